/*
 * Lists account records, one row each, showing the record's type label, its amount with a currency
 * unit, and its creation time formatted to the minute. getView reuses a recycled row when one is
 * passed in and takes its cached views from the view's tag instead of looking them up again.
 * getTypeName turns the numeric record type into the label shown in the first column. The record
 * list is kept by reference, so the rows reflect whatever the caller later puts in that list.
 */
package com.jalvelio.dianzhuan.view.adapter.redpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.record.RecordEntity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;

import java.util.List;

/**
 * 我的账户详情Adapter
 */

public class AccountDetailsAdapter extends BaseAdapter {

    /**
     * Backing rows for getCount and getView; a null list fails as soon as getCount reads its size.
     */
    List<RecordEntity.Record> records;
    Context context;

    public AccountDetailsAdapter(List<RecordEntity.Record> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder viewHolder;
        // A new row is inflated and its four text views are found once and stored in a holder on
        // the view's tag; a recycled row skips that lookup.
        if (convertView == null) {
            viewHolder = new AccountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_details, null);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.acc_type);
            viewHolder.numText = (TextView) convertView.findViewById(R.id.acc_num);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.acc_time);
            viewHolder.unitText = (TextView) convertView.findViewById(R.id.acc_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) convertView.getTag();
        }
        RecordEntity.Record record = records.get(position);
        int type = record.getType();
         viewHolder.typeText.setText(getTypeName(type));
        // Coin type 1 shows the amount as returned, with the unit 元. Coin type 2 casts it to int
        // first, so 12.5 points shows as 12. Any other value sets neither text.
        int coin_type = record.getCoin_type();//货币类型:元,点币
         if(coin_type ==1){//元
             viewHolder.unitText.setText("元");
             viewHolder.numText.setText(record.getNum() + "");
        }else if(coin_type ==2){//点币
             viewHolder.unitText.setText("点币");
             viewHolder.numText.setText((int)record.getNum() + "");
         }
        // create_time goes to the formatter unscaled, unlike start_time in the red-package rows.
        long longTime = record.getCreate_time();
        String dateStr = CommonUtils.formatMinute(longTime);
        viewHolder.timeText.setText(dateStr);
        return convertView;
    }

    /**
     * Maps record types 1 to 20 to their display labels. Any other value returns null, which
     * TextView.setText shows as empty text.
     */
    public String getTypeName(int type) {
        String name = null;
        switch (type) {
            case 1:
                name = "新用户奖励";
                break;
            case 2:
                name = "注册红包口令奖励";
                break;
            case 3:
                name = "签到奖励";
                break;
            case 4:
                name = "推广用户奖励";
                break;
            case 5:
                name = "完成任务奖励";
                break;
            case 6:
                name = "提现";
                break;
            case 7:
                name = "1元抢宝";
                break;
            case 8:
                name = "兑换";
                break;
            case 9:
                name = "整点红包";
                break;
            case 10:
                name = "抢红包扣除点币";
                break;
            case 11:
                name = "充值";
                break;
            case 12:
                name = "兑换加点币";
                break;
            case 13:
                name = "内购点币";
                break;
            case 14:
                name = "支付宝购点币";
                break;
            case 15:
                name = "充值送红包";
                break;
            case 16:
                name = "红包活动";
                break;
            case 17:
                name = "晒单任务奖励";
                break;
            case 18:
                name = "夺宝任务奖励";
                break;
            case 19:
                name = "完善资料奖励";
                break;
            case 20:
                name = "分享奖励";
                break;
        }
        return name;
    }

    /**
     * Caches a row's four text views so that rebinding a recycled row needs no findViewById calls.
     */
    class AccountViewHolder {
        TextView typeText;
        TextView numText;
        TextView timeText;
        TextView unitText;
    }
}

/*
 * Shows a list of balance records, each row with a source label, an amount with its unit, and a
 * formatted time. getView turns the record's numeric type into a fixed Chinese label and its coin
 * type into a unit. It then formats the creation time through CommonUtils.formatMinute. Rows reuse
 * a view holder stored in the row's tag. The records list is fixed at construction, since this
 * adapter has no method to replace it.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.util.Log;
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
 * 充值明细適配器
 */
public class UserPayAdapter extends BaseAdapter{
    List<RecordEntity.Record> records;
    Context context;
    public UserPayAdapter(List<RecordEntity.Record> records,Context context){
        this.records=records;
        this.context=context;
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself rather than the record at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserPayViewHolder holder=null;
        if (convertView==null){
            holder=new UserPayViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_user_pay,null);
            holder.sourcesText=(TextView)convertView.findViewById(R.id.user_pay_sources);
            holder.balanceText=(TextView)convertView.findViewById(R.id.user_pay_baalance);
            holder.timesText=(TextView)convertView.findViewById(R.id.user_pay_times);
            holder.unitsText=(TextView)convertView.findViewById(R.id.user_pay_units);
            convertView.setTag(holder);
        }else {
            holder=(UserPayViewHolder)convertView.getTag();
        }
        RecordEntity.Record rd=records.get(position);
        // Types 1 to 20 each map to one label, covering rewards, withdrawal, exchange, red
        // packets, top-ups and purchases. Any other type leaves source null.
        String source=null;
        int type=rd.getType();
        switch (type){
            case 1:
                source="新用户奖励";
                break;
            case 2:
                source="注册红包口令奖励";
                break;
            case 3:
                source="签到奖励";
                break;
            case 4:
                source="推广用户奖励";
                break;
            case 5:
                source="完成任务奖励";
                break;
            case 6:
                source="提现";
                break;
            case 7:
                source="1元抢宝";
                break;
            case 8:
            source="兑换";
                break;
            case 9:
                source="整点红包";
                break;
            case 10:
                source="抢红包扣除点币";
                break;
            case 11:
                source="充值";
                break;
            case 12:
                source="兑换加点币";
                break;
            case 13:
                source="内购点币";
                break;
            case 14:
                source="支付宝购点币";
                break;
            case 15:
                source="充值送红包";
                break;
            case 16:
                source="红包活动";
                break;
            case 17:
                source="晒单任务奖励";
                break;
            case 18:
                source="夺宝任务奖励";
                break;
            case 19:
                source="完善资料奖励";
                break;
            case 20:
                source="分享奖励";
                break;
        }
        // Logs the type and the chosen label for every row that is bound.
        Log.i("UserPayAdapter","充值明细"+type+"  source"+ source);
        holder.sourcesText.setText(source);
       int coinType= rd.getCoin_type();
        // Coin type 1 shows the amount as it is, with the yuan unit. Coin type 2 shows the amount
        // cut to a whole number by an int cast, with the 点币 unit, so an amount of 12.7 would show
        // as 12. Any other coin type sets neither text.
        if(coinType==1){
            holder.unitsText.setText("元");
            holder.balanceText.setText(""+rd.getNum());
        }else if(coinType==2){
            holder.unitsText.setText("点币");
            holder.balanceText.setText((int)rd.getNum()+"");
        }
        String times= CommonUtils.formatMinute(rd.getCreate_time());
        holder.timesText.setText(times);
        return convertView;
    }
   /**
    * Keeps the four text views of one row so that a recycled row skips findViewById.
    */
   class UserPayViewHolder{
        TextView sourcesText;
        TextView balanceText;
        TextView timesText;
       TextView unitsText;
    }
}

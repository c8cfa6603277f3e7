/*
 * Lists SnatchGoodsEntity.Commodity entries in a ListView through item_qiangbao_wode rows, with
 * their views cached in a SnatchMyViewHolder stored as the row tag. Each row shows the round and
 * name, the reward status, the winning code, the buy count, the end time and the first goods icon.
 * The bottom text and its click action both follow send_reward_status. On a tap, FaqClickListener
 * opens FAQActivity with faq set to 0 for status 0, or BShowOffPublicActivity for status 1.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsEntity;
import com.jalvelio.dianzhuan.view.activity.BShowOffPublicActivity;
import com.jalvelio.dianzhuan.view.activity.FAQActivity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 我的抢购记录
 */
public class SnatchMyAdapter extends BaseAdapter {

    Context context;

    List<SnatchGoodsEntity.Commodity> commodities;

    public SnatchMyAdapter(Context context) {
        this.context = context;
    }

    public SnatchMyAdapter(Context context, List<SnatchGoodsEntity.Commodity> commodities) {
        this.context = context;
        this.commodities = commodities;
    }

    /**
     * A null or empty list is ignored, so the previous rows stay and no refresh happens.
     */
    public void setCommodities(List<SnatchGoodsEntity.Commodity> commodities) {
        if (commodities == null || commodities.size() == 0) {
            return;
        }
        this.commodities = commodities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list from the constructor or setCommodities, because size() is
        // called directly.
        return commodities.size();
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SnatchMyViewHolder viewHolder;
        // The holder is built once per inflated row and kept as its tag, so a recycled row skips
        // the findViewById lookups.
        if (convertView == null) {
            viewHolder = new SnatchMyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qiangbao_wode, null);
            viewHolder.goodsInfoText = (TextView) convertView.findViewById(R.id.qiang_wode_goodsinfo);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.qiangbao_wode_jiangpin_zhuangtai);
            viewHolder.luckyCodeText = (TextView) convertView.findViewById(R.id.qiangbao_wode_xingyunn_umber);
            viewHolder.buyCountText = (TextView) convertView.findViewById(R.id.qiangbao_wode_buy_number);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.qiangbao_wode_time);
            viewHolder.actionText = (TextView) convertView.findViewById(R.id.qiangbao_wode_chakan);
            viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.qiangbao_wode_goods_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SnatchMyViewHolder) convertView.getTag();
        }

        final SnatchGoodsEntity.Commodity commodity = commodities.get(position);

        // For example, round 12 and name X give "[12期]  X", with two spaces before the name.
        viewHolder.goodsInfoText.setText("[" + commodity.getTime() + "期]  " + commodity.getName());

        //状态
        int sts = commodity.getSend_reward_status();

        // Only statuses 0 and 1 set this text. Any other value keeps whatever a recycled row
        // showed before.
        if (sts == 0) {
            viewHolder.statusText.setText("未发放");
        } else if (sts == 1) {
            viewHolder.statusText.setText("已发放");
        }

        //幸运号码
        viewHolder.luckyCodeText.setText("" + commodity.getWin_code());

        //购买人次
        viewHolder.buyCountText.setText("购买人次：" + commodity.getBuy_num());

        //时间
        long time = commodity.getEnd_time();
        viewHolder.timeText.setText("开奖时间：" + CommonUtils.formatMinute(time));

        // A null icon list skips the load and shows the placeholder. An empty list passes an empty
        // path instead of the first entry.
        if (commodity.getGoods_icon() != null) {
            //物品图片
            Glide.with(context)
                    .load(commodity.getGoods_icon().size() > 0 ? commodity.getGoods_icon().get(0) : "")
                    .crossFade().placeholder(R.drawable.default_goods).into(viewHolder.goodsImage);
        } else {
            // Glide.clear cancels a load still pending on this recycled ImageView, so a late
            // result for an earlier row cannot replace the placeholder.
            Glide.clear(viewHolder.goodsImage);
            viewHolder.goodsImage.setImageResource(R.drawable.default_goods);
        }

        //底部文案
        int status = commodity.getSend_reward_status();
        // This reads the same getter as sts, so the value is the same. For statuses other than 0
        // and 1, the recycled label stays.
        if (status == 0) {
            viewHolder.actionText.setText("如何领取奖品");
        } else if (status == 1) {
            viewHolder.actionText.setText("我要晒单");
        }

        // A new listener on each bind ties the click to the status of the entry now shown. For any
        // status other than 0 and 1, the click does nothing.
        viewHolder.actionText.setOnClickListener(new FaqClickListener(status, this.context));
        return convertView;
    }

    class SnatchMyViewHolder {
        TextView goodsInfoText; //商品名称
        TextView statusText;    //领取状态
        TextView luckyCodeText; //幸运号码
        TextView buyCountText;  //购买人次
        TextView timeText;      //开奖时间
        TextView actionText;    //底部文案
        ImageView goodsImage;   //物品图片
    }

    /**
     * Holds the status value rather than the entry, so its action is fixed when the row is bound.
     */
    public class FaqClickListener implements View.OnClickListener {

        int type;
        Context context;

        public FaqClickListener(int type, Context context) {
            this.type = type;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // startActivity is called on the stored Context. A Context that is not an Activity
            // would need FLAG_ACTIVITY_NEW_TASK for either branch to start.
            if (type == 0) {
                //faq_type
                Intent intent = new Intent(context, FAQActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("faq", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (type == 1) {
                Intent intent = new Intent(context, BShowOffPublicActivity.class);
                context.startActivity(intent);
            }
        }
    }
}

/*
 * Lists SnatchGoodsEntity.Commodity entries in a ListView through item_qiangbao_kaijiang rows,
 * with their views cached in a SnatchWinViewHolder tag. A row shows the round and name, the reward
 * user name and the winning code, with fixed pending text while the code is blank. It also shows
 * the buy count, the end time and the first goods icon. Tapping the action text gathers the codes
 * from all of the entry's user_code groups and shows them in a lucky-number popup, or a message
 * popup when there are none.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsEntity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.widget.PopupDialogs;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖揭晓
 */
public class SnatchWinAdapter extends BaseAdapter {

    Context context;

    List<SnatchGoodsEntity.Commodity> commodities;

    public SnatchWinAdapter(Context context) {
        this.context = context;
    }

    public SnatchWinAdapter(Context context, List<SnatchGoodsEntity.Commodity> commodities) {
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
        SnatchWinViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SnatchWinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qiangbao_kaijiang, null);
            viewHolder.goodsInfoText = (TextView) convertView.findViewById(R.id.qiang_kaijiang_goodsinfo);
            viewHolder.winnerNameText = (TextView) convertView.findViewById(R.id.qiangbao_kaijiang_user_name);
            viewHolder.luckyCodeText = (TextView) convertView.findViewById(R.id.qiangbao_kaijiang_xingyunn_umber);
            viewHolder.buyCountText = (TextView) convertView.findViewById(R.id.qiangbao_kaijiang_buy_number);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.qiangbao_kaijiang_time);
            viewHolder.actionText = (TextView) convertView.findViewById(R.id.qiangbao_kaijiang_chakan);
            viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.qiangbao_kaijiang_goods_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SnatchWinViewHolder) convertView.getTag();
        }

        final SnatchGoodsEntity.Commodity commodity = commodities.get(position);

        viewHolder.goodsInfoText.setText("[" + commodity.getTime() + "期]  " + commodity.getName());
        // Concatenating with an empty string turns a null name into the text "null" rather than an
        // empty field.
        viewHolder.winnerNameText.setText("" + commodity.getRewardUserName());

        //幸运号码
        String winCode = commodity.getWin_code();
        // When CommonUtils.isWhitespace reports the code as blank, fixed pending text is shown in
        // place of an empty field.
        if (CommonUtils.isWhitespace(winCode)) {
            viewHolder.luckyCodeText.setText("即将揭晓");
        } else {
            viewHolder.luckyCodeText.setText(winCode);
        }

        //购买人次
        viewHolder.buyCountText.setText("已购人次：" + commodity.getBuy_num());

        //时间
        long time = commodity.getEnd_time();
        viewHolder.timeText.setText("开奖时间：" + CommonUtils.formatMinute(time));

        // The listener captures the final commodity and reads user_code only when clicked. The
        // popup therefore reflects the entry's codes at click time.
        viewHolder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<SnatchGoodsEntity.BCode> bCodes = commodity.getUser_code();

                // Flattens the nested lists in order: groups [a, b] and [c] become [a, b, c],
                // which formatInColumns lays out as the popup text.
                ArrayList<String> codes = new ArrayList<>();
                for (int i = 0; i < bCodes.size(); i++) {
                    ArrayList<String> entryCodes = bCodes.get(i).getCode();
                    for (int j = 0; j < entryCodes.size(); j++)
                        codes.add(entryCodes.get(j));
                }
                if (codes.size() > 0) {
                    String msg = CommonUtils.formatInColumns(codes);
                    PopupDialogs.show(context, PopupDialogs.TYPE_LUCKY_NUMBER, msg, false);
                } else {
                    PopupDialogs.show(context, PopupDialogs.TYPE_MESSAGE, "您好,现在您还没有购买幸运号码", false);
                }
            }
        });

        // A null icon list skips the load and shows the placeholder. An empty list passes an empty
        // path instead of the first entry.
        if(commodity.getGoods_icon() != null){
            //物品图片
            Glide.with(context)
                    .load(commodity.getGoods_icon().size() > 0 ? commodity.getGoods_icon().get(0) : "")
                    .crossFade().placeholder(R.drawable.default_goods).into(viewHolder.goodsImage);
        }else{
            // Glide.clear cancels a load still pending on this recycled ImageView, so a late
            // result for an earlier row cannot replace the placeholder.
            Glide.clear(viewHolder.goodsImage);
            viewHolder.goodsImage.setImageResource(R.drawable.default_goods);
        }

        return convertView;
    }

    class SnatchWinViewHolder {
        TextView goodsInfoText;
        TextView winnerNameText;
        TextView luckyCodeText;
        TextView buyCountText;
        TextView timeText;
        TextView actionText;
        ImageView goodsImage;
    }
}

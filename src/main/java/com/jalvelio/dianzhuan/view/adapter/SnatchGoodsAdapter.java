/*
 * Binds ongoing snatch goods to list rows. Each row shows the round number and name, the required
 * and bought counts, a percentage with a progress bar, the first goods image, and a button that
 * pops up the user's codes for that item. Data comes from the constructor or from
 * updateCommodities, which tells the list to rebind. Rows reuse a view holder taken from the row's
 * tag. Every bind sets the texts, the image and the click listener again, so a recycled row shows
 * only its current item.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsEntity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.widget.PopupDialogs;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SnatchGoodsAdapter extends BaseAdapter {
    List<SnatchGoodsEntity.Commodity> commodities;
    Context context;

    public SnatchGoodsAdapter(Context context,List<SnatchGoodsEntity.Commodity> commodities) {
        this.context=context;
        this.commodities=commodities;
    }

    /**
     * This constructor leaves the list unset, so a non-empty list must arrive through
     * updateCommodities before the list view calls getCount.
     */
    public SnatchGoodsAdapter(Context context) {
        this.context = context;
    }

    public void updateCommodities(List<SnatchGoodsEntity.Commodity> commodities) {
        // Only a non-empty list replaces the data and refreshes the view. A null or empty list
        // leaves the current rows as they are.
        if (commodities==null|| commodities.size()==0){
            return;
        }
        this.commodities = commodities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        SnatchViewHolder holder=null;
        if(convertView==null){
            holder=new SnatchViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_qiangbao_jinxing,null);
            holder.goodsName=(TextView)convertView.findViewById(R.id.qingbao_jinxing_goods_name);
            holder.totalNumText=(TextView)convertView.findViewById(R.id.qiangbao_jinxing_allnumber);
            holder.progressText=(TextView)convertView.findViewById(R.id.qiangbao_jinxing_jindu);
            holder.buyNumText=(TextView)convertView.findViewById(R.id.qiangbao_jinxing_buynum);
            holder.progressBar=(ProgressBar)convertView.findViewById(R.id.qiangbao_jinxing_progress);
            holder.goodsImage=(ImageView)convertView.findViewById(R.id.qiangbao_jinxing_goods_img);
            holder.detailButton=(TextView)convertView.findViewById(R.id.qiangbao_jinxing_chakan);
            convertView.setTag(holder);
        }else {
            holder=(SnatchViewHolder)convertView.getTag();
        }
        final SnatchGoodsEntity.Commodity commodity= commodities.get(position);
        // Puts the round in brackets before the name, so round 12 of "Phone" gives "[12期]  Phone".
        holder.goodsName.setText("["+commodity.getTime()+"期]  "+commodity.getName());
        holder.totalNumText.setText(""+commodity.getNeed_num());
        int totalNum=commodity.getNeed_num();
        Float  buyNum=(float)(commodity.getBuy_num());
        float percent;
        // The percentage is bought divided by needed, times 100. For example, 37 bought of 200
        // gives 18.5, shown as "18.50%" and set on the bar as 18 after truncation. With no
        // purchases the value is 0 and no division is done.
        if (buyNum>0){
           percent=100*buyNum/totalNum;

        }else{
            percent=0f;
        }

        holder.progressText.setText(String.format("%.2f%%",percent));
        holder.buyNumText.setText(""+commodity.getBuy_num());
        holder.progressBar.setProgress((int)percent);
        // Only the first icon URL is loaded, and an empty icon list shows the placeholder.
        if (commodity.getGoods_icon().size()!=0){
            String url=commodity.getGoods_icon().get(0);
            Glide.with(context).load(url).crossFade().placeholder(R.drawable.default_goods).into(holder.goodsImage);
        }else {
            // Clearing first cancels any load still aimed at this recycled image view, so it
            // cannot overwrite the placeholder.
            Glide.clear(holder.goodsImage);
            holder.goodsImage.setImageResource(R.drawable.default_goods);
        }
        //查看有没有购买码
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SnatchGoodsEntity.BCode> bCodes=commodity.getUser_code();
               ArrayList<String> codes=  new ArrayList<>();
                for (int i=0;i<bCodes.size();i++){
                    ArrayList<String> entryCodes=bCodes.get(i).getCode();
                    for (int j=0;j<entryCodes.size();j++){
                        codes.add(entryCodes.get(j));
                    }
                }
                if (codes.size()>0){
                    String code= CommonUtils.formatInColumns(codes);
                    PopupDialogs.show(context,PopupDialogs.TYPE_LUCKY_NUMBER,code,false);
                }else {
                    PopupDialogs.show(context,PopupDialogs.TYPE_MESSAGE,"您好,现在您还没有购买幸运号码",false);
                }
            }
        });

        return convertView;
    }
    /**
     * Caches the seven child views of one row so that a recycled row skips findViewById.
     */
    class SnatchViewHolder{
        TextView goodsName;
        TextView totalNumText;
        TextView progressText;
        TextView buyNumText;
        ProgressBar progressBar;
        ImageView goodsImage;
        TextView detailButton;
    }
}

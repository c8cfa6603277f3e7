/*
 * Drives a RecyclerView of red-package time rows followed by up to two extra rows: a show-order
 * row that shows a randomly chosen snatch-goods item, and a speak row that shows a randomly chosen
 * speak message. Time rows come first, then the show-order row if snatch goods exist, then the
 * speak row if speak entities exist. getItemCount and getItemViewType both follow this order, and
 * onBindViewHolder indexes timeEntities directly by position. Time entries are added one at a time
 * with targeted notifications, while the two extra lists are replaced whole and refresh every row.
 */
package com.jalvelio.dianzhuan.view.adapter.redpackage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.redpackage.RPSpeakEntity;
import com.jalvelio.dianzhuan.model.redpackage.RedPackageTimeEntity;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsShowEntity;
import com.jalvelio.dianzhuan.view.activity.redpackage.RPGroupActivity;
import com.jalvelio.dianzhuan.view.util.ScreenUtils;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.ViewUtils;
import com.jalvelio.dianzhuan.view.widget.CircleCropTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class RedPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_RED_PACKAGE = 0;
    private static final int TYPE_SHOW_ORDER = 1;
    private static final int TYPE_SPEAK = 2;
    private OnPageCallback listener;
    /**
     * Holds the count last computed by getItemCount, which recomputes it on every call.
     */
    private int itemCount;

    /**
     * Created empty in the constructor and never reassigned here, so getItemViewType can read its
     * size without a null check.
     */
    private List<RedPackageTimeEntity> timeEntities;

    private List<SnatchGoodsShowEntity.SnatchGoods> snatchGoods;

    private List<RPSpeakEntity> speakEntities;

    public RedPackageAdapter(Context context) {
        this.context = context;
        this.timeEntities = new ArrayList<>();
    }

    /**
     * Inserting at the head moves every existing time row down by one, so besides the insert the
     * moved time rows are reported as changed (their click listeners hold their positions).
     */
    public void addTimeAtHead(RedPackageTimeEntity redPackageTimeEntity) {
        // Rows 1 to n-1 are the time rows shifted by the insert. For example, with four entries
        // after the insert, rows 1 to 3 are reported changed: notifyItemRangeChanged(1, 3).
        if (timeEntities != null) {
            timeEntities.add(0, redPackageTimeEntity);
            notifyItemInserted(0);
            notifyItemRangeChanged(1, timeEntities.size() - 1);
        }
    }

    public void addTimeIfAbsent(RedPackageTimeEntity redPackageTimeEntity) {
        if (timeEntities != null) {
            // Linear scan comparing getTime with equals; a time that is already present leaves
            // both the list and the view untouched.
            for (RedPackageTimeEntity existing : timeEntities) {
                if (existing.getTime().equals(redPackageTimeEntity.getTime())) {
                    return;
                }
            }
            // The new entry becomes the last time row, which sits before any show-order or speak
            // row, so index size-1 is also its adapter position.
            timeEntities.add(timeEntities.size(), redPackageTimeEntity);
            notifyItemInserted(timeEntities.size() - 1);
        }
    }

    /**
     * Replaces the whole list and redraws every row, because the show-order row may appear or
     * disappear.
     */
    public void setSnatchGoods(List<SnatchGoodsShowEntity.SnatchGoods> snatchGoods) {
        this.snatchGoods = snatchGoods;
        notifyDataSetChanged();
    }

    public void setSpeakEntities(List<RPSpeakEntity> speakEntities) {
        this.speakEntities = speakEntities;
        notifyDataSetChanged();
    }

    /**
     * position indexes timeEntities directly, so it is valid only for time rows. An empty list
     * returns null, but an out-of-range position on a non-empty list still throws.
     */
    public RedPackageTimeEntity getTimeEntity(int position) {
        if (timeEntities != null && timeEntities.size() != 0) {
            return timeEntities.get(position);
        }
        return null;
    }


    public boolean hasSnatchGoods() {
        return this.snatchGoods != null && snatchGoods.size() > 0;
    }


    public boolean hasSpeakEntities() {
        return this.speakEntities != null && speakEntities.size() > 0;
    }

    @Override
    public int getItemCount() {
        // Counts the time rows plus one row for each non-empty extra list; for example, 3 times, 5
        // snatch goods and 2 speak entries give 5 rows.
        itemCount = (timeEntities == null ? 0 : timeEntities.size()) + (snatchGoods == null || snatchGoods.size() == 0 ? 0 : 1) + (speakEntities == null || speakEntities.size() == 0 ? 0 : 1);
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 time entries and both extras, positions 0–2 are red-package rows, 3 is the
        // show-order row and 4 is the speak row. Without snatch goods, the speak row is at 3.
        if (timeEntities != null && position < timeEntities.size()) {
            return TYPE_RED_PACKAGE;
        }
        if (snatchGoods != null && snatchGoods.size() > 0 && position < timeEntities.size() + 1) {
            return TYPE_SHOW_ORDER;
        } else if (speakEntities != null && ((snatchGoods != null && position < timeEntities.size() + 2) || position < timeEntities.size() + 1)) {
            return TYPE_SPEAK;
        }
        // The fallback from RecyclerView.Adapter is 0, the same code as TYPE_RED_PACKAGE.
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_RED_PACKAGE:
                View redPackage = LayoutInflater.from(context).inflate(R.layout.item_rp, parent, false);
                holder = new RedPackageViewHolder(redPackage, context);
                break;
            case TYPE_SHOW_ORDER:
                View showOffView = LayoutInflater.from(context).inflate(R.layout.item_showoff, parent, false);
                holder = new ShowOrderViewHolder(showOffView, context);
                break;
            case TYPE_SPEAK:
                View speakView = LayoutInflater.from(context).inflate(R.layout.item_rpspeak, parent, false);
                holder = new SpeakViewHolder(speakView, context);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class; onCreateViewHolder creates exactly one holder class
        // for each view type.
        if (holder instanceof RedPackageViewHolder) {
            final RedPackageTimeEntity rpTime = timeEntities.get(position);
            RedPackageViewHolder rpHolder = (RedPackageViewHolder) holder;
            // start_time is multiplied by 1000 before formatting, so a value of 1500 is passed on
            // as 1500000.
            rpHolder.tvTime.setText(CommonUtils.formatHourMinute(rpTime.getStart_time() * 1000));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Because time rows come first, the captured position equals the entity's
                        // index in timeEntities.
                        listener.onPageSelected(position);
                    }
                }
            });
            // Every time row loads the same bundled drawable as its avatar.
            Glide.with(context).load(R.drawable.rp_admin).crossFade().centerCrop().placeholder(R.drawable.default_user).into(rpHolder.rpUserPic);

        } else if (holder instanceof ShowOrderViewHolder) {
            ShowOrderViewHolder showHolder = (ShowOrderViewHolder) holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context instanceof  RPGroupActivity){
                        ((RPGroupActivity)context).goToMainTab();
                    }
                }
            });

            // A fresh random item is picked on every bind, so scrolling back to this row, or any
            // notifyDataSetChanged, can show a different show order.
            int snatchPosition = new Random().nextInt(snatchGoods.size());
            SnatchGoodsShowEntity.SnatchGoods goods = snatchGoods.get(snatchPosition);
            showHolder.tvShowoffContent.setText(goods.getContent());
            Glide.with(context).load(goods.getUser_icon()).crossFade().centerCrop().placeholder(R.drawable.default_user).transform(new CircleCropTransformation(context)).into(showHolder.showoffUserPic);
            // Removes the thumbnails left by an earlier bind of this recycled holder before the
            // new ones are added.
            showHolder.llPicParent.removeAllViews();
            for (int i = 0; i < goods.getShow_pic().size(); i++) {
                // Each thumbnail is a square one sixth of the screen width, for example 180 px on
                // a 1080 px screen. Every thumbnail except the last gets a 20 px right margin.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (int) (ScreenUtils.getScreenWidth(context) * 0.16666666666666666),
                        (int) (ScreenUtils.getScreenWidth(context) * 0.16666666666666666));
                ImageView imageView = new ImageView(context);
                if (i < goods.getShow_pic().size() - 1) {
                    params.setMargins(0, 0, 20, 0);
                }
                imageView.setLayoutParams(params);
                imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_shape));
                Glide.with(context).load(goods.getShow_pic().get(i)).placeholder(R.drawable.default_goods).centerCrop().crossFade().into(imageView);
                showHolder.llPicParent.addView(imageView);
            }
        } else if (holder instanceof SpeakViewHolder) {
            SpeakViewHolder speakHolder = (SpeakViewHolder) holder;
            // The speak message is also chosen at random on each bind, just as the show-order item
            // is.
            int rpSpeakPosition = new Random().nextInt(speakEntities.size());
            final RPSpeakEntity entity = speakEntities.get(rpSpeakPosition);
            // A null content sets empty text so that a recycled holder does not keep the previous
            // message.
            if (entity.getContent() != null) {
                speakHolder.tvSecretaryContent.setText(entity.getContent());
            } else {
                speakHolder.tvSecretaryContent.setText("");
            }
            // A null image list hides the picture strip; a non-null empty list leaves the strip
            // visible with no children.
            if(entity.getImg()!=null) {
                speakHolder.llSecretaryPic.setVisibility(View.VISIBLE);
                speakHolder.llSecretaryPic.removeAllViews();
                for (int i = 0; i < entity.getImg().size(); i++) {
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            (int) (ScreenUtils.getScreenWidth(context) * 0.16666666666666666),
                            (int) (ScreenUtils.getScreenWidth(context) * 0.16666666666666666));
                    ImageView imageView = new ImageView(context);
                    if (i < entity.getImg().size() - 1) {
                        params.setMargins(0, 0, 20, 0);
                    }
                    imageView.setLayoutParams(params);
                    imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_shape));
                    Glide.with(context).load(entity.getImg().get(i)).placeholder(R.drawable.default_goods).centerCrop().crossFade().into(imageView);
                    speakHolder.llSecretaryPic.addView(imageView);
                }
            }else{
                speakHolder.llSecretaryPic.setVisibility(View.GONE);
            }


            speakHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jump type 1 opens the commodity detail only when goods_id is non-empty, 2
                    // opens the user's orders, and 3 opens a URL only when link is non-null. Other
                    // types, or a context that is not RPGroupActivity, do nothing. The entity used
                    // is the one picked at this bind.
                    if(context instanceof RPGroupActivity){
                        int jump_type = entity.getJump_type();
                        RPGroupActivity rpContext = (RPGroupActivity)context;
                        switch (jump_type){
                            case 1://跳转至商品详情
                                if(!TextUtils.isEmpty(entity.getGoods_id())){
                                   rpContext.openCommodityDetail();
                                }
                                break;
                            case 2://跳至订单
                                rpContext.openUserOrder();
                                break;
                            case 3:
                                if(entity.getLink()!=null){
                                    rpContext.openRecentUrl();
                                }
                                break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Receives the position of a clicked time row; while it is null, clicks on time rows do
     * nothing.
     */
    public void setOnItemClickListener(OnPageCallback listener) {
        this.listener = listener;
    }


    /**
     * Row for one red-package time; the constructor binds the fields first because it then reads
     * rlRp's layout params.
     */
    protected static class RedPackageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_rp)
        RelativeLayout rlRp;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.rp_user_pic)
        ImageView rpUserPic;

        @BindView(R.id.iv_rb_icon)
        ImageView ivRbIcon;

        public RedPackageViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Width is the smaller screen dimension times 0.6527777777777778, for example 470 px
            // when that dimension is 720 px; height wraps the content.
            ViewGroup.LayoutParams params = rlRp.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = (int) (ViewUtils.getMinScreenDimension(context)*0.6527777777777778);
            rlRp.setLayoutParams(params);
        }
    }

    /**
     * Show-order row: a user avatar, content text, and a strip of thumbnails that onBindViewHolder
     * rebuilds on each bind.
     */
    protected static class ShowOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_pic_parent)
        LinearLayout llPicParent;
        @BindView(R.id.showoff_user_pic)
        ImageView showoffUserPic;
        @BindView(R.id.tv_showoff_content)
        TextView tvShowoffContent;
        @BindView(R.id.ll_show_order)
        LinearLayout llShowOrder;

        public ShowOrderViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Applies the same width rule as the red-package row, this time to the ll_show_order
            // container.
            ViewGroup.LayoutParams params = llShowOrder.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = (int) (ViewUtils.getMinScreenDimension(context)*0.6527777777777778);
            llShowOrder.setLayoutParams(params);
        }
    }


    /**
     * Speak row: a secretary picture, message text, and an optional strip of pictures that
     * onBindViewHolder fills or hides.
     */
    protected static class SpeakViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.showoff_secretary_pic)
        ImageView showoffSecretaryPic;
        @BindView(R.id.tv_secretary_content)
        TextView tvSecretaryContent;
        @BindView(R.id.ll_show_date)
        LinearLayout llShowDate;
        @BindView(R.id.ll_secretary_pic)
        LinearLayout llSecretaryPic;

        public SpeakViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Applies the same width rule to ll_show_date, so all three row kinds share one card
            // width.
            ViewGroup.LayoutParams params = llShowDate.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = (int) (ViewUtils.getMinScreenDimension(context)*0.6527777777777778);
            llShowDate.setLayoutParams(params);
        }
    }
}

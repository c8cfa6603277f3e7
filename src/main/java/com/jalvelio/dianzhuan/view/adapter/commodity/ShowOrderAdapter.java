/*
 * Shows posted order reviews in a RecyclerView, each row holding the poster's circular avatar,
 * name, time, text and a strip of photo thumbnails. setOrders hands the adapter a list that
 * onBindViewHolder reads by position, and the holder's bindImages rebuilds the thumbnail strip on
 * each bind. Tapping a thumbnail starts TurntableImageActivity with every photo URL of that review
 * and the tapped index. A second holder type, with no data bound, shares the same row layout.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsShowEntity;
import com.jalvelio.dianzhuan.view.activity.TurntableImageActivity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.ScreenUtils;
import com.jalvelio.dianzhuan.view.widget.CircleCropTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setOrders runs; getItemCount treats null as zero rows.
     */
    private List<SnatchGoodsShowEntity.SnatchGoods> orders;
    private Context context;

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    public ShowOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter keeps the caller's list object itself, not a copy. Later changes the caller
     * makes to it, and clearOrders emptying it, therefore affect both sides. Passing null leaves
     * zero rows.
     */
    public void setOrders(List<SnatchGoodsShowEntity.SnatchGoods> orders) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Does nothing before the first setOrders call or after setOrders(null).
     */
    public void clearOrders() {
        if (orders != null) {
            orders.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: TYPE_ITEM whenever the list has rows, and TYPE_EMPTY
        // only when the count is zero.
        return getItemCount() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both types inflate item_shaidan_listview; only TYPE_ITEM wraps it in a holder that binds
        // the review fields.
        switch (viewType) {
            case TYPE_EMPTY:
                viewHolder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shaidan_listview, parent, false));
                break;
            case TYPE_ITEM:
                viewHolder = new ShowOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shaidan_listview, parent, false), context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, and EmptyViewHolder rows get no data.
        if (holder instanceof ShowOrderViewHolder) {
            ShowOrderViewHolder showOrderViewHolder = (ShowOrderViewHolder) holder;
            SnatchGoodsShowEntity.SnatchGoods order = orders.get(position);
            showOrderViewHolder.shaidanItemUsername.setText(order.getNick_name());
            showOrderViewHolder.shaidanItemTime.setText(CommonUtils.formatMinute(order.getCreate_time()));
            showOrderViewHolder.shaidanItemContent.setText(order.getContent());
            // CircleCropTransformation crops the avatar to a circle, and default_user stays
            // visible until the load finishes.
            Glide.with(context).load(order.getUser_icon()).placeholder(R.drawable.default_user).centerCrop().bitmapTransform(new CircleCropTransformation(context)).crossFade().into(showOrderViewHolder.shaidanItemUserimg);
            // getShow_pic must return an ArrayList, because bindImages and the thumbnail click
            // intent both take that type.
            showOrderViewHolder.bindImages(order.getShow_pic());
        } else if (holder instanceof EmptyViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    static class ShowOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shaidan_item_userimg)
        ImageView shaidanItemUserimg;
        @BindView(R.id.shaidan_item_username)
        TextView shaidanItemUsername;
        @BindView(R.id.shaidan_item_time)
        TextView shaidanItemTime;
        @BindView(R.id.shaidan_item_content)
        TextView shaidanItemContent;
        @BindView(R.id.ll_imgs)
        LinearLayout llImgs;

        /**
         * Used for layout sizes, drawables and starting the image viewer from thumbnail taps.
         */
        private Context context;

        public ShowOrderViewHolder(View view, Context context) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = context;
        }

        /**
         * A null list leaves the row with no thumbnails.
         */
        public void bindImages(ArrayList<String> imgs) {
            // Holders are recycled between reviews, so the previous review's thumbnails are
            // removed first. Without this, each bind would add to the old ones.
            llImgs.removeAllViews();
            if (imgs != null) {
                for (int i = 0; i < imgs.size(); i++) {
                    // Each thumbnail is a square 22.5% of the screen width. On a 1080 px wide
                    // screen that is 243 px, and four photos with three 10 px gaps take 4*243 +
                    // 3*10 = 1002 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(context) * 0.225), (int) (ScreenUtils.getScreenWidth(context) * 0.225));
                    ImageView imgView = new ImageView(context);
                    // Only thumbnails before the last one get a right margin, so spacing appears
                    // between images but not after the final one.
                    if (i < imgs.size() - 1) {
                        //设置imgView之间的距离
                        params.setMargins(0, 0, 10, 0);
                    }
                    imgView.setLayoutParams(params);
                    // Each thumbnail gets its own listener holding its index i and the whole URL
                    // list, so the viewer opens at the tapped photo.
                    imgView.setOnClickListener(new ImageClickListener(i, imgs, context));
                    imgView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_shape));
                    // Glide fills the thumbnail asynchronously and shows default_goods until the
                    // image arrives.
                    Glide.with(context).load(imgs.get(i)).placeholder(R.drawable.default_goods).centerCrop().crossFade().into(imgView);
                    llImgs.addView(imgView);
                }
            }
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Carries what a thumbnail tap needs to open the viewer: the review's full URL list and the
     * position within it.
     */
    static class ImageClickListener implements View.OnClickListener {

        private int index;
        private ArrayList<String> urls;
        private Context context;

        public ImageClickListener(int index, ArrayList<String> urls, Context context) {
            this.index = index;
            this.urls = urls;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // Passes the URL list under the key imgurls and the tapped position under index.
            Intent intent = new Intent(context, TurntableImageActivity.class);
            intent.putStringArrayListExtra("imgurls", urls);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }
}

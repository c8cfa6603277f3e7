/*
 * Lists purchase entries in a RecyclerView, one row per SnatchCodeEntity, showing a circular
 * avatar, nickname, purchase count and purchase time. Callers append pages with addItems and reset
 * with clearItems, and each change calls notifyDataSetChanged so every row is rebound. A row tap
 * calls the OnPageCallback from setOnItemClickListener with the row's position.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.commodity.SnatchCodeReqEntity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SnatchCurrentJoinAdapter extends RecyclerView.Adapter<SnatchCurrentJoinAdapter.CurrentJoinViewHolder> {

    private Context context;
    private OnPageCallback listener;
    /**
     * Allocated in the constructor and only appended to or cleared, so it never becomes null here.
     */
    private List<SnatchCodeReqEntity.SnatchCodeEntity> items;

    public SnatchCurrentJoinAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<SnatchCodeReqEntity.SnatchCodeEntity>();
    }

    /**
     * Adds to the end of the existing rows. A null argument leaves both the list and the display
     * untouched.
     */
    public void addItems(List<SnatchCodeReqEntity.SnatchCodeEntity> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Has no bounds check, so an index outside the list throws IndexOutOfBoundsException.
     */
    public SnatchCodeReqEntity.SnatchCodeEntity getItem(int index) {
        return items.get(index);
    }

    public void setOnItemClickListener(OnPageCallback listener) {
        this.listener = listener;
    }


    @Override
    public CurrentJoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, and with attachToRoot
        // false so that the RecyclerView attaches the row itself.
        return new CurrentJoinViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_benqi, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(final CurrentJoinViewHolder holder, final int position) {
        // Replaced on each bind because the holder may have shown another entry before. The tap
        // reports the position passed to this bind call and is ignored while no callback is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
        SnatchCodeReqEntity.SnatchCodeEntity entity = items.get(position);
        holder.tvUserName.setText(entity.getNick_name());
        // String.format with %d requires getTotal_num to return an integral type; otherwise it
        // throws at bind time.
        holder.tvUserNum.setText(String.format("购买%d人次", entity.getTotal_num()));
        holder.tvUserDate.setText(String.format("购买时间 :%s", CommonUtils.formatMinute(entity.getBuy_time())));
        // asBitmap makes Glide deliver a Bitmap to setResource, which the circular drawable needs.
        // default_user is shown while the image loads.
        Glide.with(context).load(entity.getIcon()).asBitmap().centerCrop().placeholder(R.drawable.default_user).into(new BitmapImageViewTarget(holder
                .ivUserIcon) {
            @Override
            protected void setResource(Bitmap resource) {
                // Wrapping the bitmap in a RoundedBitmapDrawable with setCircular(true) draws the
                // avatar clipped to a circle instead of as a square bitmap.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context
                        .getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.ivUserIcon.setImageDrawable(circularBitmapDrawable);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class CurrentJoinViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_icon)
        ImageView ivUserIcon;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_num)
        TextView tvUserNum;
        @BindView(R.id.tv_user_date)
        TextView tvUserDate;

        /**
         * ButterKnife.bind assigns the four annotated fields from itemView before any bind reads
         * them.
         */
        public CurrentJoinViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}

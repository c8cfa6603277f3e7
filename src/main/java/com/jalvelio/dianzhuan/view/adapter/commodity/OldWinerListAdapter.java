/*
 * Feeds a RecyclerView with past winner records, one row per entry in an internal list that
 * callers grow with addItems and empty with clearItems. onCreateViewHolder inflates
 * item_lucky_guy, and the holder fills its view fields through ButterKnife. onBindViewHolder then
 * writes the title, a circular avatar loaded by Glide, the buy count, the winning code and the
 * draw time. A row tap is forwarded to the OnPageCallback set by setOnItemClickListener, if one is
 * set.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.commodity.OldWinerReqEntity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OldWinerListAdapter extends RecyclerView.Adapter<OldWinerListAdapter.OldWinerViewHolder> {

    private Context context;
    private OnPageCallback listener;
    /**
     * Created empty in the constructor and only appended to or cleared, so it is never null inside
     * this class.
     */
    private List<OldWinerReqEntity.OldWinerEntity> items;

    public OldWinerListAdapter(Context context) {
        this.items = new ArrayList<OldWinerReqEntity.OldWinerEntity>();
        this.context = context;
    }

    /**
     * Appends rather than replaces, so successive pages accumulate. A null list is ignored and
     * triggers no refresh.
     */
    public void addItems(List<OldWinerReqEntity.OldWinerEntity> list) {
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
     * Throws IndexOutOfBoundsException for an index outside 0..size-1.
     */
    public OldWinerReqEntity.OldWinerEntity getItem(int index) {
        return items.get(index);
    }

    public void setOnItemClickListener(OnPageCallback listener) {
        this.listener = listener;
    }

    @Override
    public OldWinerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OldWinerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lucky_guy, parent,
                        false));
    }


    @Override
    public void onBindViewHolder(final OldWinerViewHolder holder, final int position) {
        // A new listener is set on every bind because holders are recycled. It passes the position
        // this row was bound with, and taps do nothing while no callback is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });

        OldWinerReqEntity.OldWinerEntity entity = getItem(position);
        // The %d conversion needs an integral value from getTime(); any other type would make
        // String.format throw while the row is bound.
        holder.tvWinerTitle.setText(String.format("[%d期]获奖者:%s", entity.getTime(), entity.getNick_name()));
        Glide.with(context).load(entity.getIcon()).asBitmap().placeholder(R.drawable.default_user).centerCrop().into(new BitmapImageViewTarget(holder
                .                                                                                 ivWinerIcon) {

            @Override
            protected void setResource(Bitmap resource) {
                // Glide hands the decoded bitmap to this override instead of setting it directly.
                // Wrapping it in a RoundedBitmapDrawable with setCircular(true) shows the avatar
                // as a circle, while the placeholder is shown unchanged.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create
                        (context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.ivWinerIcon.setImageDrawable(circularBitmapDrawable);
            }
        });

        holder.tvWinerRenci.setText(String.format("购买%d人次", entity.getBuy_times()));
        // Html.fromHtml turns the font tag into a colour span, so only the win code is drawn in
        // #353535 and the label keeps the TextView's own colour.
        holder.tvWinerCoin.setText(Html.fromHtml(String.format("中奖幸运号码:<font color = '#353535'>%s" +
                "</font>", entity.getWin_code())));

        holder.tvWinerDate.setText(String.format("开奖时间:%s", CommonUtils.formatMinute(entity.getEnd_time())));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty or null list, so the RecyclerView draws no rows.
        return items == null ? 0 : items.size();
    }

    static class OldWinerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_winer_title)
        TextView tvWinerTitle;
        @BindView(R.id.iv_winer_icon)
        ImageView ivWinerIcon;
        @BindView(R.id.tv_winer_renci)
        TextView tvWinerRenci;
        @BindView(R.id.tv_winer_coin)
        TextView tvWinerCoin;
        @BindView(R.id.tv_winer_date)
        TextView tvWinerDate;

        /**
         * ButterKnife.bind fills the five annotated fields from itemView, so they are set before
         * onBindViewHolder reads them.
         */
        public OldWinerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}

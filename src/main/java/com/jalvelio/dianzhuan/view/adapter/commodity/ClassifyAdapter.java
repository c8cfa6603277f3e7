/*
 * Shows a list of categories in a RecyclerView, one icon and name per row, and reports which row
 * was tapped. onCreateViewHolder and onBindViewHolder pass the work to createClassifyViewHolder
 * and bindClassifyViewHolder, and each holder binds its views through ButterKnife. A tap passes
 * the row's position to the OnPageCallback given through setListener, if one has been set.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.content.Context;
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
import com.jalvelio.dianzhuan.model.commodity.ClassifyEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter {

    /**
     * Read at click time, so a listener set after binding still receives taps.
     */
    private OnPageCallback listener;//点击监听回调
    private Context context;
    private List<ClassifyEntity> classifies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createClassifyViewHolder, so this cast always holds.
        bindClassifyViewHolder((ClassifyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassifyViewHolder(parent, viewType);
    }

    public ClassifyAdapter(Context context, List<ClassifyEntity> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    /**
     * view封装
     */
    static class ClassifyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_classify_icon)
        ImageView ivClassifyIcon;
        @BindView(R.id.tv_classify_name)
        TextView tvClassifyName;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * view 创建view holder
     */
    public ClassifyViewHolder createClassifyViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row the parent's layout params without
        // adding it to the parent twice.
        return new ClassifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_classify, parent, false));
    }

    /**
     * 设置 view holder
     */
    public void bindClassifyViewHolder(ClassifyViewHolder holder, final int position) {
        // position is used directly as a list index, because this list has no header row.
        final ClassifyEntity classify = classifies.get(position);
        holder.tvClassifyName.setText(classify.getCategoryName());
        Glide.with(context).load(classify.getCategoryIcon())
                .placeholder(R.drawable.default_icon_gray)
                .centerCrop()
                .into(holder.ivClassifyIcon);
        // Each bind sets a new listener, which replaces the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return classifies == null ? 0 : classifies.size();
    }

    /**
     * 设置监听器
     */
    public void setListener(OnPageCallback listener) {
        this.listener = listener;
    }

}

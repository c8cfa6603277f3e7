/*
 * Drives a RecyclerView of coin tasks, turning each IconEntity into an item_earn_icon row whose
 * views ButterKnife binds in EarnIconViewHolder. onBindViewHolder builds a description prefix from
 * the task type. It then sets the button label, icon, reward text and colours from the task
 * status. Button taps are passed to the OnCountCallback with the row position, so setListener must
 * be called before a button can be tapped. The entity list is held by reference and changed in
 * place by removeEntity and addEntities, each followed by a full refresh.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.callback.OnCountCallback;
import com.jalvelio.dianzhuan.model.icontask.IconsEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚币任务TaskListAdapter
 */
public class EarnIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Stays null when the one-argument constructor is used. getItemCount then reports zero and
     * getEntity returns null.
     */
    private List<IconsEntity.IconEntity> entities;
    private OnCountCallback listener;

    public EarnIconAdapter(Context context) {
        this.context = context;
    }

    public EarnIconAdapter(Context context, List<IconsEntity.IconEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Returns null for a null or empty list. Otherwise the position must be in range, since
     * List.get throws for an index outside it.
     */
    public IconsEntity.IconEntity getEntity(int position) {
        if (entities == null || 0 == entities.size()) return null;
        return entities.get(position);
    }

    /**
     * Removes from the held list itself, which is the same list passed to the constructor. The
     * refresh runs even when nothing was removed.
     */
    public void removeEntity(int position) {
        if (entities != null && entities.size() > 0) entities.remove(position);
        notifyDataSetChanged();
    }

    /**
     * A null argument becomes an empty list, so the call only refreshes. The items are appended to
     * the held list, which must already exist.
     */
    public void addEntities(List<IconsEntity.IconEntity> entities) {
        if (entities == null) entities = new ArrayList<>();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void setListener(OnCountCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its RecyclerView layout
        // params without adding it; the RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_earn_icon, parent, false);
        return new EarnIconViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (null != holder) {
            EarnIconViewHolder tHolder = (EarnIconViewHolder) holder;
            IconsEntity.IconEntity entity = entities.get(position);
            tHolder.tvEarniconTaskname.setText(entity.getName());
            // Both stateName and describe start as null. A type outside 1 to 5 leaves describe
            // null, and String.format then prints the word null before the reward.
            String stateName = null;
            String taskName = entity.getName();
            String describe = null;
            // Types 1 to 3 embed the first two characters of the task name. A name shorter than
            // two characters makes substring throw StringIndexOutOfBoundsException.
            switch (entity.getType()) {
                case 1:
                    describe = "每日完成" + taskName.substring(0, 2) + ",";
                    break;
                case 2:
                    describe = "中奖后完成" + taskName.substring(0, 2) + ",";
                    break;
                case 3:
                    describe = "每日首次参加" + taskName.substring(0, 2) + ",";
                    break;
                case 4:
                    describe = "每日分享到QQ空间或微信朋友圈";
                    break;
                case 5:
                    describe = "完善头像、昵称、电话号码、真实姓名、收获地址后";
                    break;
            }
            // A recycled row may have shown a completed task, so the button and the reward text
            // start as for an open one.
            tHolder.tvEarniconState.setEnabled(true);
            tHolder.tvEarniconRewardnum.setTextColor(context.getResources().getColor(R.color.color_user_icons_text));
            // Statuses 0 and 1 differ only in the button label, while status 2 disables the button
            // and greys both the reward line and the amount. Any other status leaves stateName
            // null, so the button shows no text. In that case the icon and reward text stay as a
            // recycled row left them.
            switch (entity.getStatus()) {
                case 0:
                    stateName = "去完成";
                    Glide.with(context).load(entity.getIcon()).asBitmap().centerCrop()
                            .placeholder(R.drawable.default_coin_task).into(tHolder.imgEarnIcon);
                    // Html.fromHtml turns the font tag into a coloured span. For example, a reward
                    // of 5 shows the description, then an orange "+ 5" followed by the unit text.
                    tHolder.tvEarniconRewardnum.setText(Html.fromHtml(String.format("%s立即获得<font color='#fca600'>%s</font>",
                            describe, "+ " + entity.getReward_num() + "点币")));
                    break;
                case 1:
                    if (1 == entity.getStatus()) {
                        stateName = "领取奖励";
                        Glide.with(context).load(entity.getIcon()).asBitmap().centerCrop()
                                .placeholder(R.drawable.default_coin_task).into(tHolder.imgEarnIcon);
                        tHolder.tvEarniconRewardnum.setText(Html.fromHtml(String.format("%s立即获得<font color='#fca600'>%s</font>",
                                describe, "+ " + entity.getReward_num() + "点币")));
                    }
                    break;
                case 2:
                    stateName = "已完成";
                    tHolder.tvEarniconState.setEnabled(false);
                    tHolder.tvEarniconRewardnum.setTextColor(context.getResources().getColor(R.color.color_999999));
                    Glide.with(context).load(entity.getIcon()).asBitmap().centerCrop()
                            .placeholder(R.drawable.default_coin_task).into(tHolder.imgEarnIcon);
                    tHolder.tvEarniconRewardnum.setText(Html.fromHtml(String.format("%s立即获得<font color='#999999'>%s</font>",
                            describe, "+ " + entity.getReward_num() + "点币")));
                    break;
            }
            tHolder.tvEarniconState.setText(stateName);
            // The position is captured at bind time. removeEntity and addEntities refresh every
            // row, so each row is rebound with a listener that carries its new position.
            tHolder.tvEarniconState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCountChanged(position);
                }
            });
            // Once a type 5 task is completed, its whole row is hidden; any other row is shown.
            if (5 == entity.getType() && 2 == entity.getStatus()) tHolder.rvCoinTask.setVisibility(View.GONE);
            else tHolder.rvCoinTask.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    class EarnIconViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_coin_task)
        RelativeLayout rvCoinTask;
        @BindView(R.id.img_earn_icon)
        ImageView imgEarnIcon;
        @BindView(R.id.tv_earnicon_taskname)
        TextView tvEarniconTaskname;
        @BindView(R.id.tv_earnicon_rewardnum)
        TextView tvEarniconRewardnum;
        @BindView(R.id.tv_earnicon_state)
        TextView tvEarniconState;

        private Context context;

        public EarnIconViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * RecyclerView adapter for a home list whose row 0 is a header card and whose later rows each show
 * one Festivals entry. getItemCount always adds one to the list size, so the entry at list index i
 * sits at adapter position i + 1. The header row shows the current user's coin and cash. Its own
 * Handler loop refreshes a time message every second from the application's clock and the shared
 * PacketRuleEntity. Row taps report the adapter position through OnPageCallback, and taps on
 * header parts report the tapped view's id through OnCountCallback.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.callback.OnCountCallback;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.festivals.Festivals;
import com.jalvelio.dianzhuan.model.redpackage.PacketRuleEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.view.util.RedPackageTimeUtils;
import com.jalvelio.dianzhuan.view.util.ScreenUtils;
import com.jalvelio.dianzhuan.view.widget.CircleCropTransformation;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The header row exists only while headerView or footerView is non-null. Otherwise every position,
 * 0 included, is typed as an item.
 */
public class AdapterEntrance extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only these two view types are produced.
     */
    public static final int TYPE_HEADER = 0;//说明是带有Header的
    public static final int TYPE_ITEM = 2;  //说明是不带有header和footer的
    Context context;
    private List<Festivals> festivals;
    private View headerView;
    /**
     * Shared by all header holders. It is read in the constructor, in each header holder
     * constructor and on each header bind, so a rule that changes in the application is picked up
     * on the next bind.
     */
    private PacketRuleEntity packetRule;
    private View footerView;
    JalvelioApplication app;
    private OnPageCallback onItemClickListener;
    private OnCountCallback onViewClickListener;

    /**
     * The festivals list is kept by reference; addFestivals appends to this same list.
     */
    public AdapterEntrance(List<Festivals> festivals, Context context, JalvelioApplication application) {
        this.festivals = festivals;
        this.context = context;
        this.app = application;
        packetRule = this.app.getPacketRule();
    }

    /**
     * Appends and redraws the whole list. An empty list changes nothing visible, and a null
     * argument makes addAll throw.
     */
    public void addFestivals(List<Festivals> moreFestivals) {

        festivals.addAll(moreFestivals);
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Only whether headerView is non-null matters. The header row inflates its own layout and
     * never shows this view.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The footer view takes part only in the position-0 check in getItemViewType; no row displays
     * it.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // A position other than 0 is always TYPE_ITEM, whatever views are set.
        if ((headerView != null || footerView != null) && position == 0) {
            return TYPE_HEADER;

        } else {
            return TYPE_ITEM;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        //进行判断显示类型，来创建返回不同的View
        if (headerView != null && viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fragment_mains_header, parent, false);
            return new MainHeadersHolder(view, context);
        }
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fragment_mains, parent, false);
            return new FestivalViewHolder(view, context);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //在这里进行赋值和设置监听:position需要-1，因为增加了header
        if (getItemViewType(position) == TYPE_ITEM) {
            if (holder instanceof FestivalViewHolder) {
                FestivalViewHolder festivalViewHolder = (FestivalViewHolder) holder;
                // Subtracts one for the header row: position 1 shows festivals.get(0).
                Festivals festivalsBean = festivals.get(position - 1);
                festivalViewHolder.tvMainscontent.setText(festivalsBean.getContent());
                festivalViewHolder.tvMainstitle.setText(festivalsBean.getTitle());
                // A type other than "0" or "1" loads no image, so a recycled row keeps the
                // previous row's picture. A null type throws here.
                String type = festivalsBean.getType();
                if (type.equals("0")) {

                    Glide.with(context)
                            .load(festivalsBean.getIcon())
                            .crossFade()
                            .centerCrop()
                            .placeholder(R.drawable.default_user)
                            .transform(new CircleCropTransformation(context))
                            .into(festivalViewHolder.ivMainsicon);
                } else if (type.equals("1")) {
                    Glide.with(context)
                            .load(festivalsBean.getDrawable())
                            .crossFade()
                            .centerCrop()
                            .placeholder(R.drawable.default_user)
                            .transform(new CircleCropTransformation(context))
                            .into(festivalViewHolder.ivMainsicon);
                }
                // The listener receives the adapter position, not the list index. A tap on
                // position 3 reports 3 for festivals.get(2), so callers subtract one.
                festivalViewHolder.rvFestival.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPageSelected(position);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            if (holder instanceof MainHeadersHolder) {
                MainHeadersHolder mainHeadersHolder = (MainHeadersHolder) holder;
                // Cash goes through "##0.00": 5 becomes "5.00", 1234.5 becomes "1234.50" with no
                // grouping, and 0.456 becomes "0.46". The coin value is shown unformatted.
                if (app != null) {
                    UserEntity userEntity = app.getCurrentUser();
                    if (app != null && userEntity != null) {
                        mainHeadersHolder.tvDianCoin.setText(String.valueOf(userEntity.getCoin()));
                        DecimalFormat df = new DecimalFormat("##0.00");
                        String money = df.format(userEntity.getCash());
                        mainHeadersHolder.tvCash.setText(money);
                    }
                }
                // Refreshed before startUpdating so that the header's money and time use the
                // latest rule.
                packetRule = app.getPacketRule();
                mainHeadersHolder.startUpdating();
                // All three header views share one listener, which reports the tapped view's id.
                mainHeadersHolder.btnIntoRedGroup.setOnClickListener(clickListener);
                mainHeadersHolder.llUserssCash.setOnClickListener(clickListener);
                mainHeadersHolder.llUserssCoins.setOnClickListener(clickListener);
            }

        }

    }

    /**
     * Forwards the tapped view's id; it does nothing while no OnCountCallback is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onViewClickListener != null) {
                onViewClickListener.onCountChanged(v.getId());
            }
        }
    };


    /**
     * A header row back on the window starts its timer again, which stops while the row is off it.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MainHeadersHolder) {
            ((MainHeadersHolder) holder).startUpdating();
        }
    }

    @Override
    public int getItemCount() {
        // With festivals null the count is 1, and with 4 entries it is 5. The extra row is the
        // header slot.
        int count = (festivals == null ? 0 : festivals.size());
        count++;
        return count;
    }

    /**
     * An inner class, so it reads and writes the adapter's packetRule and app fields directly.
     */
    public class MainHeadersHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_into_red_group)
        TextView btnIntoRedGroup;
        @BindView(R.id.tv_cash)
        TextView tvCash;
        @BindView(R.id.tv_dian_coin)
        TextView tvDianCoin;
        @BindView(R.id.ll_userss_cash_he)
        LinearLayout llUserssCash;
        @BindView(R.id.ll_userss_coins_he)
        LinearLayout llUserssCoins;
        @BindView(R.id.ll_header)
        LinearLayout llHeader;
        Context context;
        /**
         * Created on the thread that builds the holder, and posts updateTimeTask back to that
         * thread's Looper.
         */
        private Handler handler = new Handler();

        public MainHeadersHolder(View view, Context context) {
            super(view);
            this.context = context;
            // ButterKnife.bind must run before setupHeaderLayout and startUpdating, because both
            // use bound views.
            packetRule = app.getPacketRule();
            ButterKnife.bind(this, view);
            setupHeaderLayout();
            startUpdating();
        }

        private void setupHeaderLayout() {
            // The cast requires llHeader's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHeader.getLayoutParams();
            // The height is this fixed fraction of the screen width: a width of 1080 gives (int)
            // 806.4, which is 806.
            double heightRatio = 0.7466666666666667;
            params.height = (int) (heightRatio * ScreenUtils.getScreenWidth(context));
            params.width = ScreenUtils.getScreenWidth(context);
            llHeader.setLayoutParams(params);
        }

        public void startUpdating() {
            // Does nothing while packetRule is null. Removing callbacks before posting keeps at
            // most one pending loop per holder, though this runs from the constructor, each bind
            // and each attach.
            if (packetRule != null) {
                float amount = packetRule.getHigh_1();
                // Shows getHigh_1 with two decimals. String.format uses the default locale, so the
                // decimal separator follows it.
                tvMoney.setText(Html.fromHtml(String.format("<big><big><big><big><big><font color='#FF400D'>%.2f</font></big></big></big></big></big><font color='#FF400D'>元</font>", amount)));
                handler.removeCallbacks(updateTimeTask);
                handler.post(updateTimeTask);
            }
        }

        // 每秒刷新一次红包时间提示
        Runnable updateTimeTask = new Runnable() {
            // Each created header holder runs its own loop, while its row is on the window.
            public void run() {
                if (packetRule != null && ViewCompat.isAttachedToWindow(itemView)) {
                    // The message is built from the application's current seconds and the rule's
                    // start hour, minute, end hour and cycle.
                    tvTime.setText(RedPackageTimeUtils.getRedPackageMessage(app.getTimeSeconds(),
                            packetRule.getStart_hour(),
                            packetRule.getMinute(),
                            packetRule.getEnd_hour(),
                            packetRule.getCycle()));
                    // Reschedules itself every 1000 ms, stopping once packetRule is null or the row
                    // has left the window (a recycled holder, a list set up anew).
                    handler.postDelayed(this, 1000);
                }
            }
        };

    }

    /**
     * Binds its five views through Butter Knife; onBindViewHolder fills them.
     */
    public class FestivalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_mainsicon)
        ImageView ivMainsicon;
        @BindView(R.id.tv_mainstitle)
        TextView tvMainstitle;
        @BindView(R.id.tv_mainscontent)
        TextView tvMainscontent;
        @BindView(R.id.imageView_go2)
        ImageView imageViewGo2;
        @BindView(R.id.rv_festival)
        RelativeLayout rvFestival;

        public FestivalViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (itemView == headerView) {

            }
        }
    }

    /**
     * A null argument is ignored, so a listener once set cannot be cleared this way.
     */
    public void setOnItemClickListener(OnPageCallback onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * A null argument is ignored here too, keeping any earlier OnCountCallback.
     */
    public void setOnViewClickListener(OnCountCallback onViewClickListener) {
        if (onViewClickListener != null) {
            this.onViewClickListener = onViewClickListener;
        }
    }

}

/*
 * Shows a commodity list in a RecyclerView, optionally topped by one header row that holds an
 * auto-scrolling banner pager, its dot indicators and four navigation buttons. When hasHeader is
 * set, adapter position 0 is the header, and toDataPosition shifts every other position down by
 * one to index commodities. addCommodities appends to that list and clearCommodities empties it.
 * Each commodity row shows a picture, a name with its period, head counts and a purchase
 * percentage. Row taps reach itemListener as data indices and header button taps reach
 * clickListener as view ids, while the swipe-refresh layout given through setRefreshLayout is
 * switched off during a banner drag.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.callback.OnCountCallback;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.commodity.BannerEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityEntity;
import com.jalvelio.dianzhuan.view.util.ScreenUtils;
import com.jalvelio.dianzhuan.view.widget.AutoScrollViewPager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommodityEntity> commodities;//商品集合
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_COMMODITY = 1;  //说明是正常的商品
    /**
     * setHasHeader does not notify the RecyclerView, so set this before the list is shown.
     */
    private boolean hasHeader = false;  //默认是不用Header；
    private Context context;
    private OnPageCallback itemListener; //回调
    /**
     * Held here and handed to the header holder each time position 0 is bound.
     */
    private List<BannerEntity> banners; //header数据集合

    private SwipeRefreshLayout refreshLayout;//下拉刷新控件
    // 1元购二级导航事件
    private OnCountCallback clickListener;
    /**
     * One listener serves all four header buttons; the id of the tapped view tells the callback
     * which button it was.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onCountChanged(v.getId());
            }
        }
    };

    public CommodityListAdapter(Context context) {
        this.context = context;
    }

    public void addCommodities(List<CommodityEntity> data) {
        // The list is created on the first add, so getCommodities returns null until then; data
        // itself must not be null.
        if (commodities == null) {
            commodities = new ArrayList<>();
        }
        commodities.addAll(data);
        notifyDataSetChanged();
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void clearCommodities() {
        // The notify below runs even when there was nothing to clear.
        if (commodities != null && commodities.size() > 0) {
            commodities.clear();
        }
        notifyDataSetChanged();
    }

    public void setBanners(List<BannerEntity> banners) {
        // A null list is ignored while a header is shown, so the banners already on screen stay;
        // any other value is stored and the view refreshed.
        if (!(banners == null && hasHeader)) {
            this.banners = banners;
            notifyDataSetChanged();
        }
    }

    /**
     * RecyclerView 相关
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns only TYPE_HEADER or TYPE_COMMODITY, so one of these cases builds
        // the holder.
        switch (viewType) {
            case TYPE_HEADER:
                View header = LayoutInflater.from(context).inflate(R.layout.layout_yiyuan_head, parent, false);
                holder = new HeaderViewHolder(header, context);
                break;
            case TYPE_COMMODITY:
                View child = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
                holder = new CommodityViewHolder(child);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The touch and click listeners below are set again on every bind of the header.
            headerViewHolder.updateBanners(banners);
            //轮播图避免滑动冲突
            headerViewHolder.vpBanner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: //按下
                            break;
                        case MotionEvent.ACTION_MOVE: //滑动
                            // Turning pull-to-refresh off while the finger moves keeps a sideways
                            // banner drag from being taken as a pull; it is turned back on at lift
                            // or cancel.
                            if (refreshLayout != null) {
                                refreshLayout.setEnabled(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:  //抬起
                        case MotionEvent.ACTION_CANCEL:
                            if (refreshLayout != null) {
                                refreshLayout.setEnabled(true);
                            }
                            break;
                    }
                    // Returning false leaves the event to the pager, so it still scrolls.
                    return false;
                }
            });
            headerViewHolder.btnGoodsQuestion.setOnClickListener(headerClickListener);
            headerViewHolder.btnGoodsType.setOnClickListener(headerClickListener);
            headerViewHolder.btnGoodsTen.setOnClickListener(headerClickListener);
            headerViewHolder.btnGoodsShowOrder.setOnClickListener(headerClickListener);
        } else {
            CommodityViewHolder commodityViewHolder = (CommodityViewHolder) holder;
            final CommodityEntity commodity = commodities.get(toDataPosition(position));
            int need_num = commodity.getNeed_num();
            int times_num = commodity.getBuy_times();
            // Share of required purchases already made, e.g. need 200 and bought 50 gives 100 * 50
            // / 200 = 25.0; with no purchases it stays 0.
            float percent = times_num > 0 ? 100 * (float) times_num / (float) need_num : 0;

            // The bar takes the percentage cut to an int, while the text below shows it to two
            // decimals, e.g. 25.00%.
            commodityViewHolder.goodsProgress.setProgress((int) percent);  //设置进度
            // With a null or empty icon list an empty string is loaded, so the placeholder shows.
            Glide.with(context).load(commodity.getGoods_icon() != null && commodity.getGoods_icon().size() > 0 ? commodity.getGoods_icon().get(0) : "")
                    .crossFade()
                    .placeholder(R.drawable.default_goods)
                    .into(commodityViewHolder.ivGoodsPic);
            commodityViewHolder.tvGoodsName.setText(String.format("[%s期]%s", commodity.getTime(), commodity.getName()));
            commodityViewHolder.goodsPeoples.setText(String.format("总需%d人次 已购%d人次", need_num, times_num));
            commodityViewHolder.goodsProgressText.setText(String.format("抢宝进度%.2f%%", percent));
            commodityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Reports the data index, not the adapter position, e.g. with a header
                        // row, position 3 gives commodity 2.
                        itemListener.onPageSelected(toDataPosition(position));
                    }
                }
            });
        }
    }

    /**
     * @param position 当前item的位置
     */
    private int toDataPosition(int position) {
        // Removes the header row from the count; without a header, positions and data indices are
        // the same.
        return hasHeader ? position - 1 : position;
    }

    public CommodityEntity getCommodity(int position) {
        // Takes a data index, not an adapter position.
        return commodities == null ? null : commodities.get(position);
    }

    public List<CommodityEntity> getCommodities() {
        return this.commodities;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_COMMODITY;
    }

    @Override
    public int getItemCount() {
        int c = commodities == null ? 0 : commodities.size();
        // The header row is counted even when there are no commodities, so the header still shows
        // on an empty list.
        return hasHeader == false ? c : c + 1;
    }

    public void setItemListener(OnPageCallback listener) {
        // A null listener is ignored, so a listener once set cannot be removed through this
        // method.
        if (listener != null) {
            this.itemListener = listener;
        }
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * 点击事件
     */
    public void setClickListener(OnCountCallback listener) {
        // As with setItemListener, a null listener leaves the current one in place.
        if (listener != null) {
            this.clickListener = listener;
        }
    }

    /**
     * header view封装
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vp_banner)
        AutoScrollViewPager vpBanner;
        @BindView(R.id.rg_point)
        RadioGroup rgPoint;
        @BindView(R.id.yiyuan_radiogroup)
        RadioGroup yiyuanRadiogroup;
        @BindView(R.id.btn_goods_type)
        RadioButton btnGoodsType;
        @BindView(R.id.btn_goods_ten)
        RadioButton btnGoodsTen;
        @BindView(R.id.btn_goods_show_order)
        RadioButton btnGoodsShowOrder;
        @BindView(R.id.btn_goods_question)
        RadioButton btnGoodsQuestion;
        private BannerAdapter bannerAdapter;
        Context context;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            // Sizing has to run after ButterKnife.bind, because it needs vpBanner.
            adjustBannerSize();
        }

        /**
         * 适配
         */
        private void adjustBannerSize() {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.vpBanner.getLayoutParams();
            // Keeps a 900:480 width to height ratio at full screen width, e.g. 1080 px wide gives
            // 1080 * 480 / 900 = 576 px high.
            lp.height = (int) (ScreenUtils.getScreenWidth(context) * (480 / 900.0));
            lp.width = ScreenUtils.getScreenWidth(context);
            this.vpBanner.setLayoutParams(lp);
        }

        /**
         * 设置header
         */
        private void updateBanners(final List<BannerEntity> banners) {
            // A null or empty list returns early and leaves the dots and banners from the last
            // call in place.
            if (banners == null || banners.size() == 0) {
                return;
            }
            rgPoint.removeAllViews();
            // With a single banner no dots are added and the pager does not loop.
            if (banners.size() > 1) {
                for (int i = 0; i < banners.size(); i++) {
                    RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radiobutton, null);
                    rgPoint.addView(radioButton);
                }
                ((RadioButton) rgPoint.getChildAt(0)).setChecked(true);
            }
            // The pager adapter and its page listener are made once per holder; later calls only
            // swap the list and keep the loop setting chosen the first time.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter(context, banners);
                vpBanner.setAdapter(banners.size() > 1 ? bannerAdapter.setLoop(true) : bannerAdapter.setLoop(false));
                bannerAdapter.notifyDataSetChanged();
                vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The dots are rebuilt for each banner list, so the page maps onto the dots
                        // shown, not onto the first list.
                        if (rgPoint.getChildCount() > 1) {
                            // e.g. with 3 dots, page 7 checks dot 7 % 3 = 1.
                            int index = position % rgPoint.getChildCount();
                            ((RadioButton) rgPoint.getChildAt(index)).setChecked(true);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                bannerAdapter.setBanners(banners);
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * view封装
     */
    static class CommodityViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods_pic)
        ImageView ivGoodsPic;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.goods_peoples)
        TextView goodsPeoples;
        @BindView(R.id.goods_progress_text)
        TextView goodsProgressText;
        @BindView(R.id.goods_progress)
        ProgressBar goodsProgress;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}

/*
 * Shows one commodity: it fetches its details by id, then fills a looping image banner, name and
 * progress, the last winner's card and a quantity picker. initData registers with EventBus and
 * starts the request. The response runs on the main thread, where it stores the commodity, enables
 * the buttons and makes the content visible. Purchase events posted on EventBus raise the stored
 * buy count and redraw progress and picker limits. The click handlers open the description,
 * current-round, history or payment screens, passing data taken from the stored commodity.
 * onDestroy unregisters from EventBus and cancels the request.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityReq;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.rxbusmodel.CommodityUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.adapter.commodity.GoodsImageAdapter;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.ScreenUtils;
import com.jalvelio.dianzhuan.view.widget.AutoScrollViewPager;
import com.jalvelio.dianzhuan.view.widget.NumberSwitcher;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its click listeners are attached only after a successful load, so onClick can rely on commodity
 * being set.
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sv_commodity)
    ScrollView SvCommodity;

    @BindView(R.id.do_)
    RelativeLayout rlDo;

    /**
     * Sized at runtime in initViews from the screen width, not by the layout.
     */
    @BindView(R.id.vp_banner)
    AutoScrollViewPager vpBanner;
    /**
     * Holds one radio button per banner image, used as page dots that follow the banner's current
     * page.
     */
    @BindView(R.id.rg_point)
    RadioGroup rgPoint;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;

    @BindView(R.id.detail_progress_text)
    TextView detailProgressText;
    @BindView(R.id.detail_progress_bar)
    ProgressBar detailProgressBar;

    @BindView(R.id.btn_tuwen)
    RelativeLayout btnTuwen;
    @BindView(R.id.btn_detail_benqi)
    RelativeLayout btnDetailBenqi;
    @BindView(R.id.ll_winers)
    LinearLayout llOldWiner;
    @BindView(R.id.btn_detail_wangqi)
    RelativeLayout btnDetailWangqi;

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
     * Its step, minimum, initial value and maximum come from showCommodity, and the pay button
     * reads its current number as the purchase quantity.
     */
    @BindView(R.id.numberSwitcher)
    NumberSwitcher numberSwitcher;
    @BindView(R.id.btn_pay)
    TextView btnPay;

    /**
     * Null until the first successful response. It is shared by the click handlers, the banner and
     * the update handler.
     */
    private CommodityEntity commodity;
    /**
     * Created on the first banner load only. Later loads reuse it with new URLs so the page
     * listener is not added twice.
     */
    private GoodsImageAdapter goodsImageAdapter;
    /**
     * Read from the "commodity" intent extra and sent as the goods_id query value.
     */
    private String commodityId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_detail;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        commodityId = getIntent().getStringExtra("commodity");
        loadCommodity();
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.goods_title));
        AutoScrollViewPager viewPager = vpBanner;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // Height is a fixed fraction of the screen width. For example, 1080 px wide gives
        // (int)(0.6111… × 1080) = 660 px. The cast above requires the pager's parent to be a
        // FrameLayout, otherwise it throws ClassCastException.
        layoutParams.height = (int) (0.6111111111111112 * ScreenUtils.getScreenWidth(this));
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        viewPager.setLayoutParams(layoutParams);
    }

    private UserEntity user;
    /**
     * Kept so onDestroy can cancel the request. It is set only by loadCommodity, which initData
     * calls.
     */
    private rx.Subscription detailSubscription;

    private void loadCommodity() {
        showLoading();
        // Builds a single key=value condition, for example "goods_id=42". A missing extra becomes
        // the text "goods_id=null".
        String condition = "goods_id" + "=" + commodityId;
        // The network call runs on the IO scheduler, and the results are delivered on the main
        // thread, so handleResponse may touch views directly.
        detailSubscription = ApiClient.getInstance().apiService.getCommodityDetail(condition)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<BaseEntity<CommodityReq>>() {
                    @Override
                    public void onNext(BaseEntity<CommodityReq> entity) {
                        handleResponse(entity);
                    }
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // The loading indicator is hidden on both completion and error, so a
                        // failed request does not leave it showing.
                        hideLoading();
                        throwable.printStackTrace();
                        showToast("数据请求失败,请稍后再试");
                    }
                    public void handleResponse(BaseEntity<CommodityReq> entity) {
                        // Code 0 means success. Any other code shows the server's message and
                        // leaves the content and buttons untouched.
                        if (entity.code == 0) {
                            // Listeners are attached here, just before commodity is assigned on
                            // the same main-thread call. Taps that happen before a successful load
                            // therefore do nothing.
                            bindClickListeners();
                            commodity = entity.data.snatch_goods_info;
                            showBanner(commodity.getGoods_pic());
                            showCommodity(commodity);

                            // The winner card appears only when the last reward exists and has a
                            // non-empty nickname. Otherwise llOldWiner keeps its layout
                            // visibility.
                            if (commodity.getLast_reward() != null && !TextUtils.isEmpty(commodity.getLast_reward().getNick_name())) {
                                tvWinerTitle.setText(String.format("[%d期]获奖者:%s", commodity.getLast_reward().getTime(), commodity.getLast_reward().getNick_name()));
                                Glide.with(CommodityDetailActivity.this)
                                        .load(commodity.getLast_reward().getIcon())
                                        .asBitmap()
                                        .placeholder(R.drawable.default_user)
                                        .centerCrop()
                                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(ivWinerIcon) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                super.setResource(resource);
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                circularBitmapDrawable.setCircular(true);
                                                ivWinerIcon.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                tvWinerRenci.setText(String.format("购买%d人次", commodity.getLast_reward().getBuy_times()));
                                tvWinerCoin.setText(String.format("中奖幸运号码%s", commodity.getLast_reward().getWin_code()));
                                tvWinerDate.setText(String.format("开奖时间:%s", CommonUtils.formatMinute(commodity.getLast_reward().getSend_reward_time())));
                                llOldWiner.setVisibility(View.VISIBLE);
                            }

                            // The scroll content and the bottom layout are made visible only after
                            // a successful response.
                            SvCommodity.setVisibility(View.VISIBLE);
                            rlDo.setVisibility(View.VISIBLE);
                        } else {
                            showToast(entity.message);
                        }
                    }
                });
    }

    private void showCommodity(CommodityEntity commodity) {
        tvGoodsName.setText(String.format("[%d]期%s", commodity.getTime(), commodity.getName()));
        int total = commodity.getNeed_num();
        int spend = commodity.getBuy_times();
        // Worked example: need 200, bought 50, gives 25.00%, and the progress bar gets 25. The int
        // cast truncates, so 33.33 becomes 33. A need of 0 would give Infinity, or NaN when bought
        // is also 0.
        float percent = 100f * spend / total;
        detailProgressText.setText(String.format("进度%.2f%% 总需%d人次 已购%d人次", percent, total, spend));
        detailProgressBar.setProgress((int) percent);
        int remain = total - spend;
        // Sold out: every picker limit is set to 0, so the pay button's zero check shows the
        // sold-out toast.
        if (remain == 0) {
            numberSwitcher.setAddValue(0);
            numberSwitcher.setmMinValue(0);
            numberSwitcher.setmInitialValue(0);
            numberSwitcher.setMax(0);
        } else if (commodity.getCategory().contains("1")) {
            numberSwitcher.setAddValue(10);
            numberSwitcher.setmMinValue(10);
            numberSwitcher.setmInitialValue(10);
            numberSwitcher.setMax(remain);
        } else {
            // The initial quantity is the smaller of 5 and the remaining count. For example, 3
            // remaining starts at 3, while 40 remaining starts at 5 with step 1.
            if (remain < 5) {
                numberSwitcher.setmInitialValue(remain);
            } else {
                numberSwitcher.setmInitialValue(5);
            }
            numberSwitcher.setAddValue(1);
            numberSwitcher.setMax(remain);
        }
    }

    private void bindClickListeners() {
        btnTuwen.setOnClickListener(this);
        btnDetailBenqi.setOnClickListener(this);
        btnDetailWangqi.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tuwen:
                Bundle bundleInfo = new Bundle();
                // The description screen receives the list of description entries under the
                // "commodity" key.
                bundleInfo.putStringArrayList("commodity", commodity.getGoods_desc());
                openActivityWithExtras(CommodityTuwenActivity.class, bundleInfo);
                break;
            case R.id.btn_detail_benqi:
                Bundle bundleBenqi = new Bundle();
                // The current-round screen gets the commodity id. The history screen below gets
                // goods_id instead, under the same "commodity.id" key.
                bundleBenqi.putString("commodity.id",  commodity.getId());
                openActivityWithExtras(CommodityBenqiActivity.class, bundleBenqi);
                break;
            case R.id.btn_detail_wangqi:
                Bundle bundleHistory = new Bundle();
                bundleHistory.putString("commodity.id",  commodity.getGoods_id());
                openActivityWithExtras(CommodityWangqiActivity.class, bundleHistory);
                break;
            case R.id.btn_pay:
                int buyNum = numberSwitcher.getNumber();
                // A quantity of 0 happens when showCommodity found nothing remaining. In that case
                // no order screen is opened.
                if (buyNum == 0) {
                    showToast("抢包总需人数已达上限,请参与其他商品抢宝吧");
                } else {
                    Bundle bundleBuy = new Bundle();
                    // The order screen receives the quantity, the commodity id and its name as
                    // "BUY_NUM", "commodity.id" and "commodity".
                    bundleBuy.putInt("BUY_NUM", buyNum);
                    bundleBuy.putString("commodity.id", commodity.getId());
                    bundleBuy.putString("commodity", commodity.getName());
                    openActivityWithExtras(CommodityPayOrderActivity.class, bundleBuy);
                }
                break;
        }
    }

    private void showBanner(final ArrayList<String> images) {
        // A null or empty list leaves the banner and any existing dots as they are.
        if (images != null && images.size() != 0) {
            // Old dots are removed first, so a reload always ends with exactly one dot per image.
            rgPoint.removeAllViews();
            for (int i = 0; i < images.size(); i++) {
                RadioButton radioButton = (RadioButton) (LayoutInflater.from(CommodityDetailActivity.this).inflate(R.layout.radiobutton, null));
                rgPoint.addView(radioButton);
            }
            ((RadioButton) rgPoint.getChildAt(0)).setChecked(true);
            if (goodsImageAdapter == null) {
                goodsImageAdapter = new GoodsImageAdapter(CommodityDetailActivity.this, images);
                // The adapter is set to loop, so page positions can go beyond the image count.
                // That is why onPageSelected takes them modulo the size.
                vpBanner.setAdapter(goodsImageAdapter.setLoop(true));
                vpBanner.startAutoScroll();
                vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                        // Maps a looping position to its dot. For example, with 3 images, position
                        // 7 selects dot 1.
                        int newPosition = position % images.size();
                        ((RadioButton) rgPoint.getChildAt(newPosition)).setChecked(true);
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else {
                goodsImageAdapter.setImageUrls(images);
                goodsImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onCommodityUpdate(CommodityUpdateEntity commodityUpdate) {
        // Ignores null events, non-positive counts, updates before the detail has loaded and updates
        // for other commodity ids.
        if (commodityUpdate != null && commodityUpdate.buyNum > 0 && commodity != null && commodity.getId().equals(commodityUpdate.getId())) {
            // Updates the stored count in place and redraws without a new request. For example, 50
            // bought plus an event of 5 shows 55, and the remaining count drops by 5.
            commodity.setBuy_times(commodity.getBuy_times() + commodityUpdate.buyNum);
            showCommodity(commodity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops update events from reaching a destroyed activity. Unsubscribing
        // stops a pending response from touching its views.
        EventBus.getDefault().unregister(this);
        detailSubscription.unsubscribe();
    }

}

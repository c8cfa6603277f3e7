/*
 * Shows the snatch tab: a paged goods list with a banner header, a search button and shortcut
 * buttons. onActivityCreated starts the first load. loadData requests page currentPage, and
 * handleResponse replaces the rows when currentPage is 1 and appends them otherwise, then
 * recomputes totalPages and advances currentPage. As a result, currentPage names the next page to
 * fetch. Pull-to-refresh resets to page 1, and the endless scroll listener fetches further pages
 * until currentPage passes totalPages. Between onCreate and onDestroy, EventBus delivers buy-count
 * updates that patch the matching row in place.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnCountCallback;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.ClassifyEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityListReq;
import com.jalvelio.dianzhuan.rxbusmodel.CommodityUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.BSearchActivity;
import com.jalvelio.dianzhuan.view.activity.BShowOffActivity;
import com.jalvelio.dianzhuan.view.activity.FAQActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityClassifyActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityListActivity;
import com.jalvelio.dianzhuan.view.adapter.commodity.CommodityListAdapter;
import com.jalvelio.dianzhuan.view.util.FooterStateUtils;
import com.jalvelio.dianzhuan.view.util.MathUtils;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.EndlessRecyclerOnScrollListener;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class FragmentYiyuan extends BaseFragment implements View.OnClickListener,OnCountCallback,OnPageCallback {

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(R.id.commodity_title)
    TextView commodityTitle;
    @BindView(R.id.back)
    ImageView back;

    private LinearLayoutManager layoutManager;
    private WrapperAdapter wrapperAdapter;
    private CommodityListAdapter adapter;
    /**
     * The next page to request; it starts at 1 and advances only after a successful reply.
     */
    private int currentPage = 1;
    /**
     * Starts at 1 so that a scroll-triggered load of page 1 is allowed before any reply has
     * arrived.
     */
    private int totalPages = 1;
    /**
     * Set once a load completes; until then, showing the hidden fragment reloads from page 1.
     */
    private boolean loadedOnce = false;

    /**
     * Items per page as reported by the server, also passed to the footer helpers; it stays 10
     * until the first successful reply.
     */
    public int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. This keeps the @Subscribe method tied to
        // the fragment's create/destroy span.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yiyuan, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }


    private void setupViews() {
        commodityTitle.setText(getString(R.string.main_yiyuan));
        back.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageDrawable(getResources().getDrawable(R.drawable.yiyuan_search));
        btnRight.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new CommodityListAdapter(activity);
        adapter.setHasHeader(true);
        adapter.setRefreshLayout(mSwipeRefreshLayout);
        // The RecyclerView holds the wrapper, while rows are still added, read and notified
        // through adapter.
        wrapperAdapter = new WrapperAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setItemListener(this);
        mRecyclerView.setAdapter(wrapperAdapter);

        mRecyclerView.addOnScrollListener(scrollListener);

        MobclickAgent.onEvent(getActivity(),"tabBarSnatch");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next reply clear the old rows instead of appending to
                // them.
                currentPage = 1;
                loadData();
            }
        });
    }

    private void setRefreshing(final boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator shown here is hidden in onCompleted or onError.
        showLoading();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads on becoming visible only while no load has completed yet.
        if (!hidden && !loadedOnce) {
            currentPage = 1;
            loadData();
        }
    }

    private void loadData() {
        // The form-encoded body carries only the page number.
        String data = "page=" + currentPage;
        ApiClient.getInstance().apiService.getCommodityList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleResponse((BaseEntity<CommodityListReq>) object);
                    }

                    @Override
                    public void onCompleted() {
                        loadedOnce = true;
                        hideLoading();
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        setRefreshing(false);
                        FooterStateUtils.showFooterState(activity,mRecyclerView,pageSize, LoadingFooter.State.NetWorkError,retryClickListener);
                    }

                    public void handleResponse(BaseEntity<CommodityListReq> baseEntity) {
                        if (baseEntity.code == 0) {
                            // Banners are updated only when the server reports page 1 and sends a
                            // focus list; otherwise the current banners stay.
                            if(baseEntity.data.snatch_goods_page == 1){
                                if(baseEntity.data.focus != null){
                                    adapter.setBanners(baseEntity.data.focus);
                                }
                            }
                            // Clearing is decided by the local page counter, not by the page
                            // number the server reports.
                            if(currentPage == 1){
                                adapter.clearCommodities();
                            }
                            adapter.addCommodities(baseEntity.data.snatch_goods);

                            pageSize = baseEntity.data.snatch_goods_limit;
                            // totalPages is recomputed from the server's limit and total on every
                            // page. onLoadNextPage keeps loading while currentPage <= totalPages.
                            totalPages = MathUtils.ceilDivide(pageSize, baseEntity.data.snatch_goods_total);
                            // For example, with totalPages 1, page 1 succeeds and currentPage
                            // becomes 2, so the next scroll-triggered call sees 2 > 1 and shows
                            // TheEnd.
                            currentPage++;

                            FooterStateUtils.setFooterState(mRecyclerView,LoadingFooter.State.Normal);
                        } else {
                            showToast(baseEntity.message);
                            // currentPage is not advanced here, so a retry requests the same page
                            // again.
                            FooterStateUtils.showFooterState(activity,mRecyclerView,pageSize, LoadingFooter.State.NetWorkError,retryClickListener);
                        }
                    }

                });

    }


    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Loading footer is shown before the request; onLoadNextPage returns early while
            // the footer is Loading, so scrolling does not start a second request.
            FooterStateUtils.showFooterState(activity, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            loadData();
        }
    };

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View currentView) {
            super.onLoadNextPage(currentView);

            LoadingFooter.State state = FooterStateUtils.getFooterState(mRecyclerView);
            // The footer state doubles as the in-flight flag for page loads.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Haoran", "the state is Loading, just wait..");
                return;
            }
            if (currentPage <= totalPages) {
                // loading more
                FooterStateUtils.showFooterState(activity, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                loadData();
            } else {
                //the end
                FooterStateUtils.showFooterState(activity, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the search button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_right:
                openActivity(BSearchActivity.class);
                break;
        }
    }

    @Override
    public void onCountChanged(int viewId) {
        // Routes by the view id passed in to the category, ten-yuan area, show-off and FAQ
        // screens, logging an analytics event for each; any other id does nothing.
        switch (viewId) {
            case R.id.btn_goods_type:
                openActivity(CommodityClassifyActivity.class);
                trackEvent(getActivity(),"snatchCategoryClick");

                break;
            case R.id.btn_goods_ten:
                Bundle bundle = new Bundle();
                // The ten-yuan list is opened with a category built here, id "1", rather than one
                // read from the server.
                bundle.putParcelable("category", new ClassifyEntity("1", "10元专区", R.drawable.fenlei_shi));
                openActivityWithExtras(CommodityListActivity.class, bundle);
                trackEvent(getActivity(),"snatchTenYuanClick");

                break;
            case R.id.btn_goods_show_order:
                openActivity(BShowOffActivity.class);
                trackEvent(getActivity(),"snatchGetShowClick");

                break;
            case R.id.btn_goods_question:
                Bundle faq = new Bundle();
                faq.putInt("faq", 1);
                openActivityWithExtras(FAQActivity.class, faq);
                trackEvent(getActivity(),"snatchFAQClick");

                break;
        }
    }



    @Override
    public void onPageSelected(int position) {
        // position indexes the adapter's goods as getCommodity resolves it; the matching goods_id
        // goes under "commodity".
        CommodityEntity commodity = adapter.getCommodity(position);
        Bundle bundle = new Bundle();
        bundle.putString("commodity", commodity.getGoods_id());
        openActivityWithExtras(CommodityDetailActivity.class, bundle);
        MobclickAgent.onEvent(getActivity(),"snatchBannerClick");
    }

    @Subscribe
    public void onCommodityUpdate(CommodityUpdateEntity updateEntity) {
        List<CommodityEntity> commodities = adapter.getCommodities();
        // With no rows loaded there is nothing to patch.
        if (commodities == null || commodities.size() == 0) {
            return;
        }
        for (int i = 0; i < commodities.size(); i++) {
            // Only the first row whose id matches gains buyNum on its buy count; the loop then
            // stops.
            if (commodities.get(i).getId().equals(updateEntity.getId())) {
                commodities.get(i).setBuy_times(commodities.get(i).getBuy_times() + updateEntity.buyNum);
                // Row i is notified at position i + 1 because the adapter was set to have a header
                // before the goods.
                adapter.notifyItemChanged(i + 1);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Hides the loading indicator in case a load was still running.
        hideLoading();
    }
}

/*
 * Shows a paged list of commodities for the category passed in the intent, and opens the detail
 * screen for a tapped item. initData starts the first fetch. loadData requests the current page,
 * and on success appends the rows, recomputes the page count and advances page, so later calls
 * from the scroll and retry listeners ask for whatever page is next. The footer state, read and
 * set through FooterStateUtils, is the in-flight flag that keeps loads from overlapping. Buy
 * counts on shown rows follow CommodityUpdateEntity events posted by the pay screen.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.ClassifyEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityListReq;
import com.jalvelio.dianzhuan.rxbusmodel.CommodityUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.adapter.commodity.CommodityListAdapter;
import com.jalvelio.dianzhuan.view.util.FooterStateUtils;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.MathUtils;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.EndlessRecyclerOnScrollListener;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommodityListActivity extends BaseActivity implements OnPageCallback {


    @BindView(R.id.tv_commodity_num)
    TextView tvCommodityNum;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * The RecyclerView is given this wrapper rather than the list adapter itself, while adapter is
     * still used directly for data and per-row updates.
     */
    private WrapperAdapter wrapperAdapter;

    private CommodityListAdapter adapter;

    private String categoryId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity;
    }

    @Override
    public void initViews() {
        setTitle("");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommodityListAdapter(this);
        wrapperAdapter = new WrapperAdapter(adapter);
        adapter.setItemListener(this);
        mRecyclerView.setAdapter(wrapperAdapter);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void initData() {
        ClassifyEntity classify;
        // Without a category extra, nothing is fetched and the activity does not register for
        // update events, so the list stays empty.
        classify = getIntent().getParcelableExtra("category");
        if (classify != null) {
            setTitle(classify.getCategoryName());
            categoryId = classify.getCategoryId();
            showLoading();
            loadData();
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes the adapter's commodity list, and only the goods id is passed on, under
        // the key commodity.
        CommodityEntity commodity = adapter.getCommodity(position);
        Bundle bundle = new Bundle();
        bundle.putString("commodity", commodity.getGoods_id());
        openActivityWithExtras(CommodityDetailActivity.class, bundle);
    }

    /**
     * page is the next page to request, starting at 1. It moves forward only after a successful
     * response, so a failed request is retried with the same number. totalPages and pageSize are
     * replaced by each successful response.
     */
    private int page = 1;
    private int totalPages = 1;
    private int pageSize = 10;

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("category", categoryId);
        ApiClient.getInstance().apiService.getSnatchGoodsList(CommonUtils.buildQueryString(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<CommodityListReq>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        FooterStateUtils.showFooterState(CommodityListActivity.this, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
                    }

                    @Override
                    public void onNext(BaseEntity<CommodityListReq> commodityListReqBaseEntity) {
                        handleResponse(commodityListReqBaseEntity);
                    }

                    public void handleResponse(BaseEntity<CommodityListReq> o) {
                        if (o.code == 0) {
                            // The first page replaces any rows already shown, and later pages
                            // append to them.
                            if (page == 1) {
                                adapter.clearCommodities();
                            }
                            adapter.addCommodities(o.data.snatch_goods);
                            pageSize = o.data.snatch_goods_limit;
                            // totalPages is recomputed from each response, so the end check in
                            // scrollListener always uses the latest totals.
                            totalPages = MathUtils.ceilDivide(pageSize, o.data.snatch_goods_total);
                            // Example: after the first page loads, page becomes 2. With totalPages
                            // 3, scrolling fetches pages 2 and 3; then page is 4, which exceeds
                            // totalPages, and the footer switches to TheEnd.
                            page++;
                            tvCommodityNum.setText(String.format("共%d件商品", o.data.snatch_goods_total));
                            FooterStateUtils.setFooterState(mRecyclerView, LoadingFooter.State.Normal);
                        } else {
                            // A non-zero code is handled like a network failure: the server
                            // message is shown, the footer offers retry, and page is left
                            // unchanged.
                            showToast(o.message);
                            FooterStateUtils.showFooterState(CommodityListActivity.this, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
                        }
                    }
                });
    }

    /**
     * Shows the Loading footer before refetching, so the scroll listener ignores further scroll
     * triggers while this request runs.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FooterStateUtils.showFooterState(CommodityListActivity.this, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            loadData();
        }
    };

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View currentView) {
            super.onLoadNextPage(currentView);
            LoadingFooter.State state = FooterStateUtils.getFooterState(mRecyclerView);
            // A Loading footer means a request is already in flight, and returning here keeps the
            // same page from being requested twice.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Pager", "the state is Loading, just wait..");
                return;
            }

            if (page <= totalPages) {
                // loading more
                FooterStateUtils.showFooterState(CommodityListActivity.this, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                loadData();
            } else {
                //the end
                FooterStateUtils.showFooterState(CommodityListActivity.this, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Adds the purchased count to the matching row's buy_times and redraws only that row. Only the
     * first row with a matching id changes, and an empty or null list is skipped.
     */
    @Subscribe
    public void onCommodityUpdate(CommodityUpdateEntity update) {
        List<CommodityEntity> commodityEntities = adapter.getCommodities();
        if (commodityEntities == null || commodityEntities.size() == 0) return;

        for (int i = 0; i < commodityEntities.size(); i++) {
            if (commodityEntities.get(i).getId().equals(update.getId())) {
                commodityEntities.get(i).setBuy_times(commodityEntities.get(i).getBuy_times() + update.buyNum);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

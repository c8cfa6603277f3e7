/*
 * Searches goods by keyword and pages through the results in a list with a loading footer. A
 * search starts from the keyboard's search or Enter action or from the right title button. It
 * resets to page 1 and calls requestSearch, which fetches one page on an IO thread and handles it
 * on the main thread. Each successful page is appended and advances page. Near the list end the
 * scroll listener asks for the next page while page does not exceed totalPages, and the retry
 * listener repeats a failed page.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityListReq;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.adapter.commodity.CommodityListAdapter;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.FooterStateUtils;
import com.jalvelio.dianzhuan.view.util.MathUtils;
import com.jalvelio.dianzhuan.view.widget.AutoClearEditText;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.EndlessRecyclerOnScrollListener;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BSearchActivity extends BaseActivity implements View.OnClickListener ,OnPageCallback {

    @BindView(R.id.commodity_title)
    AutoClearEditText etSearch;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;

    private CommodityListAdapter commodityAdapter;
    private LinearLayoutManager layoutManager;
    private WrapperAdapter loadingAdapter;
    /**
     * Set while a request runs; only search() checks it, so a new keyword search is ignored until
     * the current request ends.
     */
    boolean searching = false;
    /**
     * Next page to request: search() resets it to 1, each successful page raises it by one, and a
     * failure leaves it unchanged so a retry asks for the same page.
     */
    private int page = 1;
    private int totalPages=1;
    /**
     * Passed to the footer helper; after each successful page it is replaced by the server's
     * snatch_goods_limit.
     */
    private int pageSize =10;
    /**
     * Captured by search() and reused by every later page and retry, so editing the text box alone
     * does not change the results being paged.
     */
    private String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        commodityAdapter = new CommodityListAdapter(this);
        loadingAdapter = new WrapperAdapter(commodityAdapter);
        commodityAdapter.setItemListener(this);
        mRecyclerView.setAdapter(loadingAdapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and an Enter key event; event may be null,
                // hence the check before reading its key code. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        searching=false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                search();
                break;
        }
    }

    /**
     * 搜索商品
     */
    private void search() {
        // While a request is in flight this does nothing; an empty keyword shows a toast and sends
        // no request.
        if (!searching){
            keyword=etSearch.getText().toString();
            if (TextUtils.isEmpty(keyword)){
                showToast("请输入您要搜索的内容");
                return;
            }
            // Starting at page 1 makes handleEntity clear the old results before adding the new
            // ones.
            page=1;
            showLoading();
            requestSearch();
        }
    }

    private void requestSearch() {
        searching = true;
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("keyWord", keyword);
        String params = CommonUtils.buildQueryString(map);
        ApiClient.getInstance()
                .apiService
                .searchCommodities(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<CommodityListReq>>() {
                    @Override
                    public void onCompleted() {
                        searching = false;
                        // Runs after onNext on success and hides the loading shown by search().
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        searching = false;
                        // A failed call leaves page unchanged and shows the error footer, whose
                        // retry listener requests the same page again.
                        FooterStateUtils.showFooterState(BSearchActivity.this, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);

                    }

                    @Override
                    public void onNext(BaseEntity<CommodityListReq> entity) {
                        handleEntity(entity);
                    }

                    public void handleEntity(BaseEntity<CommodityListReq> entity) {
                        searching = false;
                        if (entity.code == 0) {
                            // Only page 1 replaces the list; later pages append to it.
                            if (page == 1) commodityAdapter.clearCommodities();
                            // For example, keyword "phone" with a total of 35 gives
                            // "phone,共35件商品".
                            tvSearchResult.setText(String.format("%s,共%d件商品",keyword,entity.data.snatch_goods_total));
                            commodityAdapter.addCommodities(entity.data.snatch_goods);
                            pageSize = entity.data.snatch_goods_limit;
                            totalPages = MathUtils.ceilDivide(pageSize,entity.data.snatch_goods_total);
                            // After page 1 succeeds, page becomes 2, and the scroll listener
                            // compares that value with totalPages before loading more.
                            page++;
                            FooterStateUtils.setFooterState(mRecyclerView, LoadingFooter.State.Normal);
                        }else {
                            showToast(entity.message);
                            FooterStateUtils.showFooterState(BSearchActivity.this, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError,retryListener);
                        }
                    }
                });
    }
    private View.OnClickListener retryListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FooterStateUtils.showFooterState(BSearchActivity.this, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            requestSearch();
        }
    };
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A Loading footer means a page request is already under way, so reaching the end
            // again does nothing.
            if (FooterStateUtils.getFooterState(mRecyclerView) == LoadingFooter.State.Loading) {
                Log.d("@Loader", "the state is Loading, just wait..");
                return;
            }
            // page is the next page to fetch, so a request goes out only while it is within
            // totalPages; otherwise the footer switches to TheEnd.
            if (page <= totalPages) {
                FooterStateUtils.showFooterState(BSearchActivity.this, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                requestSearch();
            } else {
                FooterStateUtils.showFooterState(BSearchActivity.this, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    @Override
    public void onPageSelected(int position) {
        CommodityEntity commodityEntity = commodityAdapter.getCommodity(position);
        Bundle bundle = new Bundle();
        bundle.putString("commodity",commodityEntity.getGoods_id());
        openActivityWithExtras(CommodityDetailActivity.class,bundle);
    }
}

/*
 * Lists the participants of one commodity's current or named period, loaded page by page from the
 * server. initViews sets the title and wraps the list adapter in a load-more wrapper driven by an
 * endless scroll listener, and initData reads the commodity id and starts the first fetch. Every
 * fetch goes through loadData, whether from startup, scrolling or the retry footer. loadData
 * requests currentPage on an IO thread and handles the reply on the main thread, where it appends
 * rows, updates the paging counters and sets the footer state. Tapping a row shows that
 * participant's codes in a popup.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.SnatchCodeReqEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.adapter.commodity.SnatchCurrentJoinAdapter;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.FooterStateUtils;
import com.jalvelio.dianzhuan.view.util.MathUtils;
import com.jalvelio.dianzhuan.view.widget.DividerItemDecoration;
import com.jalvelio.dianzhuan.view.widget.PopupDialogs;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.EndlessRecyclerOnScrollListener;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class CommodityBenqiActivity extends BaseActivity implements OnPageCallback {
    /**
     * Both come from intent extras, "commodity.id" and "time"; commodityId is sent to the server
     * as snatch_goods_id.
     */
    String commodityId, time;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private WrapperAdapter loadMoreAdapter;
    private SnatchCurrentJoinAdapter adapter;
    /**
     * The 1-based page that the next request will ask for; it advances only after a successful
     * response, so a failed page is requested again.
     */
    private int currentPage = 1;
    /**
     * Recomputed from each successful response; starting at 1 lets the first scroll check pass.
     */
    private int totalPage = 1;
    /**
     * Starts at 10 and is then replaced by the server's snatch_code_limit; it is handed to every
     * footer update.
     */
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_benqi;
    }

    @Override
    public void initData() {
        commodityId = getIntent().getStringExtra("commodity.id");
        showLoading();
        loadData();
    }

    @Override
    public void initViews() {
        time = getIntent().getStringExtra("time");
        // A null or empty time gives "本期参与者", while time "12" gives "12期参与者".
        setTitle(String.format("%s期参与者", TextUtils.isEmpty(time) ? "本" : time));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SnatchCurrentJoinAdapter(this);
        // The wrapper shows the footer row, but items are still added to and read from the inner
        // adapter.
        loadMoreAdapter = new WrapperAdapter(adapter);
        mRecyclerView.setAdapter(loadMoreAdapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter.setOnItemClickListener(this);
    }

    /**
     * The footer switches to Loading and the same currentPage is fetched again, because it was not
     * advanced on failure.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FooterStateUtils.showFooterState(CommodityBenqiActivity.this, mRecyclerView, pageSize, LoadingFooter.State.Loading,
                    null);
            loadData();
        }
    };
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = FooterStateUtils.getFooterState(mRecyclerView);
            // A Loading footer means a request is still in flight; skipping here avoids a second
            // request for the same page.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Morvan", "the state is Loading, just wait..");
                return;
            }
            // After three successful pages with totalPage 3, currentPage is 4, so the TheEnd
            // footer is shown instead of a fetch.
            if (currentPage <= totalPage) {
                FooterStateUtils.showFooterState(CommodityBenqiActivity.this, mRecyclerView, pageSize,
                        LoadingFooter.State.Loading, null);
                loadData();
            } else {
                //the end
                FooterStateUtils.showFooterState(CommodityBenqiActivity.this, mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };


    private void loadData() {
        Map<String, String> param = new HashMap<>();
        param.put("token", app.getToken());
        param.put("snatch_goods_id", commodityId);
        param.put("page", String.valueOf(currentPage));
        ApiClient.getInstance().apiService.getSnatchCodeList(CommonUtils.buildQueryString(param))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so the element is cast unchecked to the expected
                        // response type.
                        handleResponse((BaseEntity) o);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onCompleted is not called after onError, so the loading
                        // indicator must be hidden here as well.
                        hideLoading();
                        FooterStateUtils.showFooterState(CommodityBenqiActivity.this, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
                    }

                    public void handleResponse(BaseEntity<SnatchCodeReqEntity> response) {
                        // Only code 0 is treated as success; any other code shows the server
                        // message and a retry footer.
                        if (response.code == 0) {
                            // Only page 1 decides between the empty text and the list, and clears
                            // earlier rows so that a page-1 reload replaces them rather than
                            // appending.
                            if (currentPage == 1) {
                                if (response.data.snatch_code == null || response.data.snatch_code.size() == 0) {
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                                adapter.clearItems();
                            }
                            adapter.addItems(response.data.snatch_code);
                            pageSize = response.data.snatch_code_limit;
                            // Page count is derived from the server's per-page limit and total
                            // code count through MathUtils.ceilDivide.
                            totalPage = MathUtils.ceilDivide(pageSize, response.data.snatch_code_total);
                            // Advanced only here, after the rows were added, so the next scroll
                            // requests the following page.
                            currentPage++;
                            FooterStateUtils.setFooterState(mRecyclerView, LoadingFooter.State.Normal);
                        } else {
                            showToast(response.message);
                            FooterStateUtils.showFooterState(CommodityBenqiActivity.this, mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
                        }

                    }
                });
    }

    @Override
    public void onPageSelected(int position) {
        // The position comes from the inner adapter's click callback and indexes its item list.
        SnatchCodeReqEntity.SnatchCodeEntity item = adapter.getItem(position);
        // A row with codes shows them laid out in columns in a lucky-number popup; a null or empty
        // list shows a message that no lucky numbers were bought yet.
        if (item.getCode() != null && item.getCode().size() > 0) {
            PopupDialogs.show(this, PopupDialogs.TYPE_LUCKY_NUMBER, CommonUtils.formatInColumns(item.getCode()), false);
        } else {
            PopupDialogs.show(this, PopupDialogs.TYPE_MESSAGE, "您好,现在您还没有购买幸运号码", false);
        }
    }
}

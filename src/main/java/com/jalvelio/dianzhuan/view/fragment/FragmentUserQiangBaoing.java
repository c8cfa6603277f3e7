/*
 * Lists the snatches the user currently has in progress, fetched with the session token, with
 * pull-to-refresh and a tap to open product details. Like the won-goods tab, it keeps its inflated
 * view in a weak reference and re-runs initViews on each onCreateView. Each initViews call makes a
 * new adapter and loads when connected. Here a tap opens the detail screen whatever the row's
 * status, and the request callbacks also call hideLoading.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsEntity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.adapter.SnatchGoodsAdapter;
import com.jalvelio.dianzhuan.view.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FragmentUserQiangBaoing extends BaseFragment {

    protected WeakReference<View> viewRef;

    protected ListView listView;
    protected SnatchGoodsAdapter adapter;
    protected TextView emptyText;

    SwipeRefreshLayout swipeRefreshLayout;

    List<SnatchGoodsEntity.Commodity> commodities;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused while the weak reference still holds it. A view
        // that is reused is detached from its previous parent first, because a View may have only
        // one parent.
        if (viewRef == null || viewRef.get() == null) {
            View view = inflater.inflate(R.layout.fragment_user_qiangbao_jinxing, null);
            viewRef = new WeakReference<>(view);
        } else {
            ViewGroup viewGroup = (ViewGroup) viewRef.get().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(viewRef.get());
            }
        }
        initViews(viewRef.get());
        ButterKnife.bind(this, viewRef.get());
        return viewRef.get();
    }

    private void initViews(View view) {
        // The adapter is recreated on every initViews, and the list is handed it only after a
        // successful non-empty load.
        commodities = new ArrayList<>();

        listView = (ListView) view.findViewById(R.id.qiangbao_jinxing_listview);
        emptyText = (TextView) view.findViewById(R.id.tv_qiangbao_no);

        adapter = new SnatchGoodsAdapter(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout_qiangbao);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright
                , R.color.holo_green_light
                , R.color.holo_orange_light
                , R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);

        // The first load runs only when connected. Offline, the user has to pull to fetch.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            setRefreshing(true);
        }
    }

    /**
     * true triggers loadData and then shows the spinner, while false only hides it. The change is
     * posted so it applies after the layout is attached.
     */
    private void setRefreshing(final boolean refreshing) {
        if (swipeRefreshLayout != null) {
            if (refreshing) {
                loadData();
            }
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Makes sure the refresh layout is visible.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            loadData();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Bundle b = new Bundle();
            // No status check is made, so every row opens its detail screen, passing goods_id
            // under the "commodity" key.
            b.putString("commodity", ((SnatchGoodsEntity.Commodity) adapterView.getItemAtPosition(position)).getGoods_id());
            openActivityWithExtras(CommodityDetailActivity.class, b);
        }
    };

    private void loadData() {
        // The body is "token=" followed by the raw session token.
        String postData = "token=" + app.getToken();
        ApiClient.getInstance().apiService.getSnatchingGoods(postData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error clear any loading indicator and stop the
                        // spinner. onNext has already run by the time onCompleted fires, so the
                        // rows are set before the spinner goes.
                        hideLoading();
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        setRefreshing(false);
                        showToast("数据请求失败,请稍后再试");
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleSnatchResponse((BaseEntity<SnatchGoodsEntity>) obj);
                    }
                });
    }

    private void handleSnatchResponse(BaseEntity<SnatchGoodsEntity> baseEntity) {
        if (baseEntity.code == 0) {
            // On code 0 the list replaces the field; clicks read the rows the list shows. An
            // empty list hides the list and shows the empty text, keeping the refresh layout for
            // a pull. Other codes only toast the server's message and leave the shown list as it
            // was.
            commodities = baseEntity.data.getSnatch_goods();
            if (commodities.size() > 0) {
                // updateCommodities gives the adapter the new rows, and setAdapter then attaches
                // it, so the first successful load is what first shows the list.
                adapter.updateCommodities(commodities);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            showToast(baseEntity.message);
        }
    }
}

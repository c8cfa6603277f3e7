/*
 * Lists the goods the user has won through a snatch, fetched with the session token, with
 * pull-to-refresh and a tap to open a product's details. The inflated view is held weakly and
 * reused on later onCreateView calls while it is still reachable. Each call still runs initViews,
 * which makes a new adapter and starts a load when the network is connected. A successful
 * non-empty reply gives the adapter its rows, and an empty one swaps the list for an empty-state
 * text.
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

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsEntity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.adapter.SnatchMyAdapter;
import com.jalvelio.dianzhuan.view.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FragmentUserQiangBaoWoDe extends BaseFragment {

    /**
     * The weak reference lets the collector reclaim the view once nothing else holds it, and
     * onCreateView then inflates a fresh one.
     */
    protected WeakReference<View> viewRef;

    protected ListView listView;
    protected SnatchMyAdapter adapter;
    protected TextView emptyText;

    protected SwipeRefreshLayout swipeRefreshLayout;

    List<SnatchGoodsEntity.Commodity> commodities;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewRef == null || viewRef.get() == null) {
            View view = inflater.inflate(R.layout.fragment_user_qiangbao_wode, null);
            viewRef = new WeakReference<>(view);
        } else {
            // A View can have only one parent, and adding a still-attached view throws
            // IllegalStateException, so the reused view is detached from its old container first.
            ViewGroup viewGroup = (ViewGroup) viewRef.get().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(viewRef.get());
            }
        }
        initViews(viewRef.get());
        return viewRef.get();
    }

    public void initViews(View view) {
        // A fresh adapter is made on each initViews, and the list is given it only after a
        // successful non-empty load.
        commodities = new ArrayList<>();
        adapter = new SnatchMyAdapter(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_wode);
        listView = (ListView) view.findViewById(R.id.qiangbao_wodejiangpin_listview);
        emptyText = (TextView) view.findViewById(R.id.wode_no_goods_text);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);

        // The first load happens only when connected. Offline, the screen waits until the user
        // pulls to refresh.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            setRefreshing(true);
        }
    }

    /**
     * true starts loadData and then shows the spinner, while false only hides it. post queues the
     * change on the view's message queue, so it takes effect once the layout is attached.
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
            // The pull gesture already shows the spinner, so this only starts the request.
            loadData();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Status 0 toasts that the item is off the shelf, and status 1 opens the detail screen
            // with goods_id under the "commodity" key. Other statuses do nothing.
            switch (((SnatchGoodsEntity.Commodity) parent.getItemAtPosition(position)).getStatus()) {
                case 0:
                    showToast("该商品已下架！");
                    break;
                case 1:
                    Bundle b = new Bundle();
                    b.putString("commodity", ((SnatchGoodsEntity.Commodity) parent.getItemAtPosition(position)).getGoods_id());
                    openActivityWithExtras(CommodityDetailActivity.class, b);
                    break;
                default:
                    break;
            }
        }
    };

    public void loadData() {
        // The token is sent as a form-style body, "token=" followed by the raw token value.
        String postData = "token=" + app.getToken();
        ApiClient.getInstance().apiService.getMySnatchGoods(postData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // onNext runs before onCompleted, so the rows are in place before the
                        // spinner stops. On error the spinner stops and a generic failure toast is
                        // shown.
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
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
            // The field is replaced; clicks read the rows the list shows. An empty result hides
            // the list and shows the empty text, keeping the SwipeRefreshLayout for a pull.
            commodities = baseEntity.data.getSnatch_goods();
            if (commodities.size() > 0) {
                adapter.setCommodities(commodities);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-zero codes only toast the server message, and whatever list was shown stays.
            showToast(baseEntity.message);
        }
    }


}

/*
 * Shows the signed-in user's snatch records in a pull-to-refresh list. onCreateView reuses one
 * inflated view held through a weak reference, and initViews wires up the views and listeners,
 * then starts a load when the network is up. loadData posts the user's token to the server on an
 * io thread and handles the reply on the main thread. handleResponse either fills the adapter or
 * shows the empty text, and setRefreshing(false) stops the spinner on completion or error. Tapping
 * a row acts on that row's status.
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
import com.jalvelio.dianzhuan.view.adapter.SnatchWinAdapter;
import com.jalvelio.dianzhuan.view.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 我的抢宝界面:
 * 用户的抢宝记录,由一个接口获取
 */
public class FragmentUserQiangbaoKaiJiang extends BaseFragment {


    /**
     * Latest list from the server; each successful reply replaces it whole, and it is then handed
     * to the adapter.
     */
    List<SnatchGoodsEntity.Commodity> commodities;
    protected SnatchWinAdapter adapter;


    protected ListView kaijiangListView;
    protected TextView emptyView;

    protected SwipeRefreshLayout refreshLayout;
    /**
     * Keeps the inflated root so a later onCreateView can return the same view; because the
     * reference is weak, the view can still be collected, and then it is inflated again.
     */
    protected WeakReference<View> viewRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate only when nothing was kept or the kept view has been collected; otherwise reuse
        // it.
        if (viewRef == null || viewRef.get() == null) {
            View view = inflater.inflate(R.layout.fragment_user_qiangbao_yijing, null);
            viewRef = new WeakReference<>(view);
        } else {
            // A view can have only one parent, so the reused view must leave its old container
            // before it is returned; adding a view that still has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) viewRef.get().getParent();
            if (parent != null) {
                parent.removeView(viewRef.get());
            }
        }
        // Runs on reuse too, so every call builds a new empty list and adapter and, when online,
        // starts another load.
        initViews(viewRef.get());
        return viewRef.get();
    }


    /**
     * 初始化各控件
     *
     * @param view
     */
    public void initViews(View view) {
        commodities = new ArrayList<SnatchGoodsEntity.Commodity>();
        adapter = new SnatchWinAdapter(getActivity());

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout_kaijiang);
        kaijiangListView = (ListView)view.findViewById(R.id.qiangbao_kaijiang_listview);
        emptyView = (TextView)view.findViewById(R.id.tv_yijing_no);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(refreshListener);
        kaijiangListView.setOnItemClickListener(itemClickListener);
        // With no connection no load starts and no spinner shows, but a pull still calls loadData.
        if(NetworkUtils.isNetworkConnected(getActivity())){
            setRefreshing(true);
        }
    }




    /**
     * Passing true also starts loadData, while false only stops the spinner; the spinner change
     * itself is posted to the layout's message queue.
     */
    private void setRefreshing(final boolean refreshing) {
        if (refreshLayout != null) {
            if (refreshing) {
                loadData();
            }
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    public void loadData() {
        // The form-encoded body carries only the user's token.
        String postData = "token="+app.getToken();
        ApiClient.getInstance().apiService.getUserSnatchGoods(postData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object object) {
                        // The subscriber is untyped, so each item arrives as Object and is cast to
                        // the expected reply type here.
                        handleResponse((BaseEntity<SnatchGoodsEntity>) object);
                    }

                    @Override
                    public void onCompleted() {
                        setRefreshing(false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        setRefreshing(false);
                        showToast("数据请求失败,请稍后再试");
                    }

                    public void handleResponse(BaseEntity<SnatchGoodsEntity> baseEntity) {
                        // Code 0 means success; any other code toasts the server's message and
                        // leaves the list as it was.
                        if (baseEntity.code == 0) {
                            // A non-empty result is shown through the adapter. An empty one hides
                            // the list and shows the empty text, keeping the refresh layout for a pull.
                            commodities = baseEntity.data.getSnatch_goods();

                            if(commodities.size() > 0){
                                updateAdapter();
                            }else{
                                showEmptyView();
                            }
                        } else {
                            showToast(baseEntity.message);
                        }
                    }

                });


    }



    /**
     * 有数据的时候,显示listView,隐藏没有内容的提示View
     */
    private void updateAdapter() {
        adapter.setCommodities(commodities);
        // The adapter is attached again on every successful load.
        kaijiangListView.setAdapter(adapter);
        kaijiangListView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

    }

    /**
     * 无数据的时候,隐藏listView,显示没有内容的提示View
     */
    private void showEmptyView() {
        refreshLayout.setVisibility(View.VISIBLE);
        kaijiangListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * 重新加载数据
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Calls loadData directly, because the layout already shows its own spinner when
            // pulled; onCompleted or onError later stops it.
            loadData();
        }
    };

    /**
     * 点击跳转到商品详情页
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the rows the list shows, read from its adapter. Status 0 only
            // shows a toast, 1 opens the detail page with goods_id under "commodity", and any
            // other status does nothing.
            switch (((SnatchGoodsEntity.Commodity) parent.getItemAtPosition(position)).getStatus()){
                case 0://下架不能进入商品详情
                    showToast("该商品已下架！");
                    break;
                case 1://跳转到商品详情页
                    Bundle bundle = new Bundle();
                    bundle.putString("commodity",((SnatchGoodsEntity.Commodity) parent.getItemAtPosition(position)).getGoods_id());
                    openActivityWithExtras(CommodityDetailActivity.class,bundle);
                    break;
                default:
                    break;
            }
        }
    };

}

/*
 * Shows goods show-off orders in a pull-to-refresh list and opens a publish screen from the right
 * title button. initData sets the adapter and calls setRefreshing(true), which starts
 * loadShowOrders and turns the spinner on; a pull gesture calls loadShowOrders directly. The
 * request runs on an IO thread, its result goes to the adapter on the main thread, and completion
 * or error turns the spinner off. A successful return from the publish screen reloads the list the
 * same way.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsShowEntity;
import com.jalvelio.dianzhuan.view.adapter.commodity.ShowOrderAdapter;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.widget.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BShowOffActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to tell a return from the publish screen apart from other
     * results.
     */
    private static final int REQUEST_PUBLISH = 0x0001;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private ShowOrderAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_bshow_off;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.yiyuan_goods_show_order));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageDrawable(getResources().getDrawable(R.drawable.fabushaidan));
        rightButton.setOnClickListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light); //设置顶部正在加载的时候显示的颜色
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//当手下拉的时候 就会执行 onRefresh ()这个方法。
            @Override
            public void onRefresh() {
                loadShowOrders();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 20, getResources().getColor(R.color.color_background)));

    }

    @Override
    public void initData() {
        adapter = new ShowOrderAdapter(this);
        mRecyclerView.setAdapter(adapter);
        setRefreshing(true);
    }

    private void setRefreshing(final boolean refreshing) {
        // Without the layout, neither the load nor the spinner change happens.
        if (mSwipeRefreshLayout != null) {
            if (refreshing) {
                // Turning the spinner on also starts a load, so setRefreshing(true) serves both
                // the first load and the reload after publishing.
                loadShowOrders();
            }
            // The spinner state is posted to the view's message queue instead of being set at
            // once.
            mSwipeRefreshLayout.post(new Runnable() {
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    private void loadShowOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        // The request sends the stored token and a fixed user_flag of 1.
        params.put("user_flag","1");
        String body = CommonUtils.buildQueryString(params);
        ApiClient.getInstance().apiService.getSnatchGoodsShow(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<SnatchGoodsShowEntity>>() {
                    @Override
                    public void onCompleted() {
                        // Completion or failure of the request clears the spinner.
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setRefreshing(false);
                        showToast("数据请求失败,请稍后再试");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseEntity<SnatchGoodsShowEntity> entity) {
                        handleEntity(entity);
                    }

                    public void handleEntity(BaseEntity<SnatchGoodsShowEntity> entity) {
                        if (entity.code == 0){
                            List<SnatchGoodsShowEntity.SnatchGoods> snatchGoodsList = entity
                                    .data.getSnatch_goods_show();
                            // The whole returned list is handed to the adapter; this screen has no
                            // paging.
                            adapter.setOrders(snatchGoodsList);
                        }else {
                            // A non-zero code shows the server's message and does not touch the
                            // current list.
                            showToast(entity.message);
                        }
                    }

                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                startActivityForResult(new Intent(this,BShowOffPublicActivity.class),REQUEST_PUBLISH);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload only when the publish screen returns RESULT_OK; any other result leaves the list
        // as it is.
        if(resultCode == RESULT_OK && requestCode == REQUEST_PUBLISH){
            setRefreshing(true);
        }
    }
}

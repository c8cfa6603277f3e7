/*
 * Shows the list of past winners for one commodity and opens a detail screen for a tapped row.
 * initViews builds the adapter and attaches it to the RecyclerView. initData reads the commodity
 * id, shows loading and starts an RxJava request that runs on the io scheduler and reports back on
 * the main thread. handleResponse then shows either the list or the empty label. The adapter is
 * shared by handleResponse and onPageSelected, so it must exist before a response or tap arrives.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.OldWinerReqEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.adapter.commodity.OldWinerListAdapter;
import com.jalvelio.dianzhuan.view.widget.DividerItemDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 往期获奖者名单列表
 */

public class CommodityWangqiActivity extends BaseActivity implements OnPageCallback{

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private OldWinerListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_wangqi;
    }

    @Override
    public void initData() {
        // getStringExtra gives null when the extra is absent, and string concatenation then puts
        // the text "null" into the query.
        String goodsId = getIntent().getStringExtra("commodity.id");
        showLoading();
        requestWinners(goodsId);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.goods_old_joinin));
        adapter = new OldWinerListAdapter(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
    }


    private void requestWinners(final String goodsId){
        // The server gets one form-style string, e.g. id 42 becomes goods_id=42.
        String params = "goods_id=" + goodsId;
        ApiClient.getInstance().apiService.getOldWinners(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<OldWinerReqEntity>>() {
                    @Override
                    public void onCompleted() {
                        // Loading is hidden here rather than in onNext, so it stays visible until
                        // the stream finishes.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides loading and tells the user; neither the list nor
                        // tvEmpty is made visible.
                        hideLoading();
                        showToast("数据请求失败,请稍后再试");
                    }

                    @Override
                    public void onNext(BaseEntity<OldWinerReqEntity> entity) {
                        handleResponse(entity);
                    }
                });
    }

    private void handleResponse(BaseEntity<OldWinerReqEntity> entity){
        // Only code 0 changes the views; any other code leaves both the list and tvEmpty as the
        // layout set them.
        if (entity.code == 0){
            if (entity.data.snatch_reward == null || entity.data.snatch_reward.size() == 0){
                tvEmpty.setVisibility(View.VISIBLE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
                // addItems appends, so rows from a later response would follow the earlier ones.
                adapter.addItems(entity.data.snatch_reward);
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter reports taps here because initViews registered this activity as its item
        // click listener; position indexes the adapter's items.
        OldWinerReqEntity.OldWinerEntity entity = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("commodity.id", entity.getId());
        bundle.putString("time", String.valueOf(entity.getTime()));
        openActivityWithExtras(CommodityBenqiActivity.class, bundle);
    }
}

/*
 * Shows a fixed, locally built list of eight commodity categories, each with an id, a label and an
 * icon. Tapping a row opens CommodityListActivity with the chosen category passed as a parcelable
 * extra. initViews sets only the title, layout manager and divider. initData fills classifyList
 * and hands it to the adapter, whose click callback leads back to onPageSelected.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.commodity.ClassifyEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.adapter.commodity.ClassifyAdapter;
import com.jalvelio.dianzhuan.view.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CommodityClassifyActivity extends BaseActivity implements OnPageCallback {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ClassifyAdapter adapter;
    /**
     * The adapter displays this same list, and onPageSelected reads it by position, so each row
     * index maps directly to an entry.
     */
    List<ClassifyEntity> classifyList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_classi_fy;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.yiyuan_goods_type));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    public void initData() {
        // Ids run "1" to "8" in display order; each entry pairs a label with its icon drawable.
        classifyList.add(new ClassifyEntity("1", "10元专区", R.drawable.fenlei_shi));
        classifyList.add(new ClassifyEntity("2", "手机平板", R.drawable.fenlei_shou));
        classifyList.add(new ClassifyEntity("3", "电脑办公", R.drawable.fenlei_dian));
        classifyList.add(new ClassifyEntity("4", "影音数码", R.drawable.fenlei_ying));
        classifyList.add(new ClassifyEntity("5", "女性时尚", R.drawable.fenlei_nv));
        classifyList.add(new ClassifyEntity("6", "美食天地", R.drawable.fenlei_mei));
        classifyList.add(new ClassifyEntity("7", "潮流新品", R.drawable.fenlei_chao));
        classifyList.add(new ClassifyEntity("8", "其他商品", R.drawable.fenleiqi));
        // The adapter is built only after the list is filled, and this activity registers itself
        // as the listener that receives row clicks.
        adapter = new ClassifyAdapter(this, classifyList);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        ClassifyEntity categoryItem = classifyList.get(position);
        Bundle bundle = new Bundle();
        // The receiving activity reads the category under the key "category".
        bundle.putParcelable("category", categoryItem);
        openActivityWithExtras(CommodityListActivity.class, bundle);
    }
}

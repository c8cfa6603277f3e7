/*
 * Shows three tabs backed by a ViewPager whose pages are fragments, with a text label and a marker
 * image for each tab. initViews builds the fragment list and adapter and selects the first tab.
 * After that, tab clicks and page changes both end in one of the three select methods, which
 * recolour the labels and toggle the markers. Page changes go through a Handler message, with the
 * position field carrying the index from the listener to handleMessage.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.adapter.ViewPagerAdapterQiangbao;
import com.jalvelio.dianzhuan.view.fragment.FragmentUserQiangBaoWoDe;
import com.jalvelio.dianzhuan.view.fragment.FragmentUserQiangBaoing;
import com.jalvelio.dianzhuan.view.fragment.FragmentUserQiangbaoKaiJiang;

import java.util.ArrayList;

public class UserQiangBaoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_qingbao_jinxing)
    TextView tvQingbaoJinxing;
    @BindView(R.id.iv_selected_jinxing)
    ImageView ivSelectedJinxing;
    @BindView(R.id.tv_qiangbao_kaijiang)
    TextView tvQiangbaoKaijiang;
    @BindView(R.id.iv_selected_kaijiang)
    ImageView ivSelectedKaijiang;
    @BindView(R.id.tv_qiangbao_wode)
    TextView tvQiangbaoWode;
    @BindView(R.id.iv_selected_wodess)
    ImageView ivSelectedWodess;
    @BindView(R.id.vp_qiangbao)
    ViewPager vpQiangbao;
    /**
     * The last index reported by onPageSelected. The handler reads it when message 0 arrives.
     */
    int position;
    protected Fragment fragmentJinxing;
    protected Fragment fragmentKaijiang;
    protected Fragment fragmentWode;
    /**
     * The order of this list fixes the page indexes: fragmentJinxing is 0, fragmentKaijiang is 1
     * and fragmentWode is 2. These match the setCurrentItem calls in onClick and the cases in
     * showPage.
     */
    private ArrayList<Fragment> fragments;
    protected ViewPagerAdapterQiangbao pagerAdapter;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.user_qiangbao));
        // This must run before the click listeners are attached, because every click drives
        // vpQiangbao, which initFragments configures.
        initFragments();
        tvQingbaoJinxing.setOnClickListener(this);
        tvQiangbaoKaijiang.setOnClickListener(this);
        tvQiangbaoWode.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_qiangbao_main;
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragmentJinxing = new FragmentUserQiangBaoing();
        fragmentKaijiang = new FragmentUserQiangbaoKaiJiang();
        fragmentWode = new FragmentUserQiangBaoWoDe();
        fragments.add(fragmentJinxing);
        fragments.add(fragmentKaijiang);
        fragments.add(fragmentWode);
        pagerAdapter = new ViewPagerAdapterQiangbao(getSupportFragmentManager(), fragments);
        vpQiangbao.setAdapter(pagerAdapter);
        vpQiangbao.setOnPageChangeListener(pageChangeListener);
        // With only three pages, a limit of 3 keeps every fragment in memory instead of letting
        // the pager destroy the off-screen ones.
        vpQiangbao.setOffscreenPageLimit(3);
        // Setting the adapter highlights nothing by itself, so the first tab is marked here
        // explicitly.
        selectJinxingTab();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qingbao_jinxing:
                if (fragmentJinxing == null) {
                    fragmentJinxing = new FragmentUserQiangBaoing();
                }
                vpQiangbao.setCurrentItem(0);
                selectJinxingTab();
                break;
            case R.id.tv_qiangbao_kaijiang:
                if (fragmentKaijiang == null) {
                    fragmentKaijiang = new FragmentUserQiangbaoKaiJiang();
                }
                vpQiangbao.setCurrentItem(1);
                selectKaijiangTab();
                break;
            case R.id.tv_qiangbao_wode:
                if (fragmentWode == null) {
                    fragmentWode = new FragmentUserQiangBaoWoDe();
                }
                vpQiangbao.setCurrentItem(2);
                selectWodeTab();
                break;
        }
    }

    /**
     * Each of the three select methods makes one label red with a visible marker and the other two
     * black with hidden markers. A new tab would need changes to all three methods.
     */
    private void selectWodeTab() {
        tvQiangbaoWode.setTextColor(getResources().getColor(R.color.color_background_red));
        tvQiangbaoKaijiang.setTextColor(getResources().getColor(R.color.color_text_black));
        tvQingbaoJinxing.setTextColor(getResources().getColor(R.color.color_text_black));
        ivSelectedJinxing.setVisibility(View.INVISIBLE);
        ivSelectedKaijiang.setVisibility(View.INVISIBLE);
        ivSelectedWodess.setVisibility(View.VISIBLE);
    }

    private void selectJinxingTab() {
        tvQingbaoJinxing.setTextColor(getResources().getColor(R.color.color_background_red));
        tvQiangbaoKaijiang.setTextColor(getResources().getColor(R.color.color_text_black));
        tvQiangbaoWode.setTextColor(getResources().getColor(R.color.color_text_black));
        ivSelectedJinxing.setVisibility(View.VISIBLE);
        ivSelectedKaijiang.setVisibility(View.INVISIBLE);
        ivSelectedWodess.setVisibility(View.INVISIBLE);
    }

    private void selectKaijiangTab() {
        tvQiangbaoKaijiang.setTextColor(getResources().getColor(R.color.color_background_red));
        tvQingbaoJinxing.setTextColor(getResources().getColor(R.color.color_text_black));
        tvQiangbaoWode.setTextColor(getResources().getColor(R.color.color_text_black));
        ivSelectedJinxing.setVisibility(View.INVISIBLE);
        ivSelectedKaijiang.setVisibility(View.VISIBLE);
        ivSelectedWodess.setVisibility(View.INVISIBLE);
    }


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // The index follows the order of the fragments list. For example, swiping to the third
            // page gives 2, which leads to selectWodeTab.
            position = index;
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * The Handler is created with the activity on the main thread, so handleMessage and showPage
     * run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showPage(position);
                    break;
                default:
                    break;
            }
        }
    };

    private void showPage(int position) {
        vpQiangbao.setCurrentItem(position);
        // A position outside 0 to 2 moves the pager but leaves the highlight unchanged.
        switch (position) {
            case 0:
                selectJinxingTab();
                break;
            case 1:
                selectKaijiangTab();
                break;
            case 2:
                selectWodeTab();
                break;
        }
    }

}

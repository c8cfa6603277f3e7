/*
 * Shows a swipeable set of guide pages, inflated from fixed layouts, with an enter button on the
 * last page. Pressing the button runs the same routing as the splash screen. A logged-out user
 * goes to login; otherwise a token login fills the application object and then the main screen
 * opens. The first-open flag is written both when the button is pressed and whenever the activity
 * pauses. A pause also finishes the activity, so leaving the guide by any route marks it as seen
 * and closes it. getLayoutId, hasTitleBar, initViews and initData are hooks inherited from
 * BaseActivity.
 */
package com.jalvelio.dianzhuan.view.activity.welcome;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.user.LoginActivity;
import com.jalvelio.dianzhuan.view.adapter.GuideViewPagerAdapter;
import com.jalvelio.dianzhuan.view.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 引导页面
 */
public class WelcomeGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The array order is the page order. Only the last entry's layout must contain btn_loginsss.
     */
    private static final int[] GUIDE_LAYOUTS = new int[]{
            R.layout.guid_view2, R.layout.guid_view3,
            R.layout.guid_view4};
    ViewPager viewPager;
    private List<View> pageViews;// 要启动的引导页面
    private GuideViewPagerAdapter pagerAdapter;
    private Button enterButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guild;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initViews() {
        // initData uses viewPager, so it depends on this method having run first.
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
    }

    @Override
    public void initData() {
        pageViews = new ArrayList<View>();
        View view;
        for (int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            // Inflated without a parent, so the root layout params in these files are not applied
            // until the pager adds the view.
            view = LayoutInflater.from(this).inflate(GUIDE_LAYOUTS[i], null);
            // Only the last page gets the enter button. Its tag "enter" is how onClick tells it
            // apart from page-jump clicks.
            if (i == GUIDE_LAYOUTS.length - 1) {
                enterButton = (Button) view.findViewById(R.id.btn_loginsss);
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
            }
            pageViews.add(view);
        }
        pagerAdapter = new GuideViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Every method of this listener is empty, so page changes trigger nothing.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opening Login or Main pauses this activity, so this also runs after the enter button. It
        // also covers leaving by Home or any other interruption, and the guide finishes in each
        // case.
        AppPrefs.putBoolean(this, AppPrefs.FIRST_OPEN_KEY, true);
        finish();
    }

    /**
     * 跳转到指定页
     *
     * @param idx
     */
    private void goToPage(int idx) {
        // Indexes outside 0 to 2 are ignored instead of being passed to the pager.
        if (idx >= 0 && idx < GUIDE_LAYOUTS.length) {
            viewPager.setCurrentItem(idx);
        }
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    @Override
    public void onClick(View v) {
        // Calling equals on the literal tolerates a null tag. Any other clicked view must carry an
        // Integer tag, or the cast throws.
        if ("enter".equals(v.getTag())) {
            finishGuide();
        } else {
            int idx = ((Integer) v.getTag()).intValue();
            goToPage(idx);
        }
    }

    //再次访问时直接启动主页面
    private void finishGuide() {
        // enterApp only starts the next screen or an async request, so this flag write still runs
        // before the activity is paused.
        enterApp();
        AppPrefs.putBoolean(this, AppPrefs.FIRST_OPEN_KEY, true);
    }

    private void enterApp() {
        // A logged-out user goes straight to login with no request.
        if (app.isLoggedOut()) {
            openActivity(LoginActivity.class);
            finish();
        } else {
            String paramStr = "token=" + app.getToken();
            ApiClient.getInstance().apiService.loginByToken(paramStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object response) {
                            handleResponse((BaseEntity<DataEntity>) response);
                        }

                        @Override
                        public void onCompleted() {
                            // Unlike the splash flow, handleResponse never opens the main screen
                            // here. This is the single place it opens after any answer, whether
                            // the code is 0 or not.
                            enterMain();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onCompleted does not follow an error, so the main screen is also
                            // opened here, after the loading indicator is hidden.
                            hideLoading();
                            enterMain();
                            showToast("数据请求失败,请稍后再试");
                        }

                        // On code 0, navigation does not depend on what saveUser returns; the main
                        // screen waits for onCompleted either way.
                        public void handleResponse(BaseEntity<DataEntity> response) {
                            if (response.code == 0) {
                                app.setToken(response.data.token);
                                response.data.user_info.setToken(response.data.token);
                                UserManager.getInstance(getApplicationContext()).saveUser(response.data.user_info);
                                app.setPacketRule(response.data.packetrule);
                                app.setSetting(response.data.setting);
                                app.setServerTime(response.server_time);
                                app.setMainUrl(response.data.main_url);
                            } else {
                                // A non-zero code only shows the server's message.
                                showToast(response.message);

                            }
                        }
                    });
        }

    }

    /**
     * Finishing here keeps the guide out of the back stack behind the main screen.
     */
    protected void enterMain() {
        openActivity(MainActivity.class);
        finish();
    }
}

/*
 * Hosts three bottom tabs, each backed by a fragment, and checks the app version when data is
 * initialised. initViews builds the tabs from three parallel arrays. While registered on the
 * default EventBus, between initData and onDestroy, an event can switch the current tab. The
 * version request runs on the io scheduler and its reply is handled on the main thread, where it
 * may store the server time and open an update dialog. Back presses pass a two-second double-press
 * check before the process ends.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.version.VersionInfoEntity;
import com.jalvelio.dianzhuan.rxbusmodel.GoToHomePageEntity;
import com.jalvelio.dianzhuan.view.dialog.VersionUpdateDialog;
import com.jalvelio.dianzhuan.view.fragment.FragmentMains;
import com.jalvelio.dianzhuan.view.fragment.FragmentUser;
import com.jalvelio.dianzhuan.view.fragment.FragmentYiyuan;
import com.jalvelio.dianzhuan.view.config.ActivityManager;
import com.jalvelio.dianzhuan.view.util.DeviceUtils;
import com.jalvelio.dianzhuan.view.widget.TabFragmentHost;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class MainActivity extends BaseActivity {

    @BindView(android.R.id.tabs)
    TabWidget tabs;

    @BindView(android.R.id.tabcontent)
    FrameLayout tabContent;

    @BindView(android.R.id.tabhost)
    TabFragmentHost mTabHost;
    //记录返回键时间
    private long lastBackPressTime = 0;
    //fragment 设置
    private Class fragmentClasses[] = {
            FragmentMains.class,
            FragmentYiyuan.class,
            FragmentUser.class
    };
    //tab图标设置
    private int tabIcons[] = {
            R.drawable.main_selector_drawable_main,
            R.drawable.main_selector_drawable_yiyuan,
            R.drawable.main_selector_drawable_user}; //当前图片数组

    /**
     * The titles also serve as the tab tags given to newTabSpec, and entry i must line up with
     * fragmentClasses[i] and tabIcons[i].
     */
    private String tabTitles[] = {
            "首页",
            "一元抢宝",
            "我的"
    }; //图片下面的标题数组


    @Override
    public int getLayoutId() {
        return R.layout.activity_main3;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initData() {
        checkAppVersion();
        EventBus.getDefault().register(this);
    }

    /**
     * The event's index goes straight to setCurrentTab.
     */
    @Subscribe
    public void onGoToHomePage(GoToHomePageEntity goToHomePageEntity){
        selectTab(goToHomePageEntity.getIndex());
    }

    @Override
    public void initViews() {
        // setup runs before any addTab, giving the host the fragment manager and the container id
        // where the tab fragments are placed.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The loop length comes from fragmentClasses, so tabIcons and tabTitles need at least as
        // many entries for createTabView to index them.
        int count = fragmentClasses.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            mTabHost.addTab(tabSpec, fragmentClasses[i], null);
        }
    }

    /**
     * Inflates one indicator view with no parent and fills its icon and label from the arrays at
     * the same index.
     */
    private View createTabView(final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[index]);
        TextView textView = (TextView)view.findViewById(R.id.textview);
        textView.setText(tabTitles[index]);
        return view;
    }

    public void selectTab(int index){
        mTabHost.setCurrentTab(index);
    }

    /**
     * 版本检测
     */
    private void checkAppVersion(){
        ApiClient.getInstance()
                .apiService
                .getAppVersion()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<VersionInfoEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseEntity<VersionInfoEntity> versionInfoEntity) {
                        handleVersionResponse(versionInfoEntity);
                    }
                });
    }

    private void handleVersionResponse(BaseEntity<VersionInfoEntity> versionInfoEntity){
        // A code of 0 is treated as success: the server time is stored on app before the version
        // list is checked. Any other code only shows the server's message.
        if(versionInfoEntity.code == 0){
            app.setServerTime(versionInfoEntity.server_time);
            List<VersionInfoEntity.VersionInfo> versionInfos = versionInfoEntity.data.getV_list();
            showUpdateIfNeeded(versionInfos);
        }else{
            showToast(versionInfoEntity.message);
        }
    }

    /**
     * A dialog opens for each entry whose platform id is 1 and whose version code is above the
     * installed one. For example, with 12 installed, a server entry of 13 shows a dialog and an
     * entry of 12 shows none.
     */
    private void showUpdateIfNeeded(List<VersionInfoEntity.VersionInfo> versionInfos){
        for(VersionInfoEntity.VersionInfo versionInfo : versionInfos){
            //平台id为1，并且当前版本号小于服务器版本号
            if(versionInfo.getPlatform_id() == 1
                    && DeviceUtils.getVersionCode(this) < versionInfo.getVersionCode()){
                hideLoading();
                new VersionUpdateDialog(this, getString(R.string.app_name)).showVersionInfo(versionInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is not called and false is returned, so the double-press check alone
        // decides what happens.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitOnDoubleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 程序退出：如果没有点击两次将不会退出
     */
    public void exitOnDoubleBack() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. With a first
        // press at t, a second press at t+1500 exits, while one at t+2500 shows the toast again
        // and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            MobclickAgent.onKillProcess(this);
            System.exit(0);
            ActivityManager.getInstance().exitApp();
        }
    }
}

/*
 * The entry screen that routes the user. A first launch goes to the guide, a logged-out user goes
 * to login, and a logged-in user reaches MainActivity after the session is refreshed with the
 * stored token. The refresh request runs on an io thread and reports back on the main thread.
 * There, a successful response stores the new token, the user and the server settings in app
 * before the main screen opens.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.content.Intent;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.view.activity.user.LoginActivity;
import com.jalvelio.dianzhuan.view.activity.welcome.AppPrefs;
import com.jalvelio.dianzhuan.view.activity.welcome.WelcomeGuideActivity;
import com.jalvelio.dianzhuan.view.util.UserManager;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 应用入口,存储信息
 */
public class WelcomeActivity extends BaseActivity {

    boolean hasDestroyed = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // While FIRST_OPEN_KEY reads false, the guide opens and this screen finishes, so the login
        // check never runs on that launch.
        if (!AppPrefs.getBoolean(this,AppPrefs.FIRST_OPEN_KEY)){
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            finish();
        }else {
            checkLoginState();
            MobclickAgent.setDebugMode(true);
        }

    }
    private void checkLoginState() {
        if (app.isLoggedOut()) {
            openActivity(LoginActivity.class);
            finish();
        } else {
            // Sends the stored token as a single token= parameter.
            String params= "token="+app.getToken();
            ApiClient.getInstance().apiService.loginWithToken(params).subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity<DataEntity>>() {
                @Override
                public void onNext(final BaseEntity<DataEntity> entity) {
                    // onNext runs before onCompleted, so app is updated before goToMain opens
                    // MainActivity.
                    handleResponse(entity);
                }

                @Override
                public void onCompleted() {
                    goToMain();
                }

                @Override
                public void onError(Throwable e) {
                    // Even on a failed request MainActivity still opens, with whatever state app
                    // already held.
                    hideLoading();
                    goToMain();
                    showToast("数据请求失败,请稍后再试");
                }
                public void handleResponse(BaseEntity<DataEntity> entity) {
                    // Only code 0 updates app. Any other code shows the server message, and
                    // onCompleted still opens the main screen afterwards.
                    if (entity.code == 0){
                        app.setToken(entity.data.token);
                        entity.data.user_info.setToken(entity.data.token);
                        UserManager.getInstance(getApplicationContext()).saveUser(entity.data.user_info);
                        app.setPacketRule(entity.data.packetrule);
                        app.setSetting(entity.data.setting);
                        app.setServerTime(entity.server_time);
                        app.setMainUrl(entity.data.main_url);
                    }else {
                        showToast(entity.message);
                    }
                }
            });
        }
    }
    protected void goToMain(){
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!hasDestroyed){
            hasDestroyed=true;
        }
    }
}

/*
 * Chooses the first screen after launch. It shows the guide when the first-open flag has never
 * been set, and the login screen when the application reports a logged-out state. Otherwise it
 * tries to log in again with the stored token and then opens the main screen. The token login runs
 * on an IO thread and delivers its result to the main thread. There a code-0 answer copies the new
 * token, user, packet rule, settings, server time and main URL into the application object. Each
 * branch starts its target and finishes this activity, so the splash screen does not stay in the
 * back stack.
 */
package com.jalvelio.dianzhuan.view.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.user.LoginActivity;
import com.jalvelio.dianzhuan.view.util.UserManager;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class SplashActivity extends Activity {
    /**
     * Cast from getApplication() in onCreate. It holds the token and session data that later
     * screens read.
     */
    JalvelioApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (JalvelioApplication) this.getApplication();
        setContentView(R.layout.activity_splash);

        // getBoolean returns false for a missing key, so a first launch, or one after app data is
        // cleared, goes to the guide.
        if (!AppPrefs.getBoolean(this, AppPrefs.FIRST_OPEN_KEY)) {
            Intent intent = new Intent(this, WelcomeGuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            checkLoginAndLoad();
        }
    }

    private void openMainAndFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkLoginAndLoad() {
        // A logged-out user goes straight to login with no network call.
        if (application.isLoggedOut()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Sent as one form-style string; a stored token abc gives token=abc.
            String paramStr = "token=" + application.getToken();
            // The request runs on Schedulers.io(). observeOn moves onNext, onCompleted and onError
            // to the main thread, which the Toast and startActivity calls need.
            ApiClient.getInstance().apiService.loginByToken(paramStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object response) {
                            // The raw Subscriber receives Object, so this cast depends on
                            // loginByToken emitting BaseEntity<DataEntity>.
                            handleResponse((BaseEntity<DataEntity>) response);
                        }

                        @Override
                        public void onCompleted() {
                            // Any answer that opened nothing (a non-zero code or a failed save)
                            // still opens the main screen, as a failed request does.
                            if (!isFinishing()) {
                                openMainActivity();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // RxJava never calls onCompleted after onError, so this is the only
                            // way out of the splash screen when the request fails.
                            openMainActivity();
                            Toast.makeText(SplashActivity.this, "数据请求失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        public void handleResponse(BaseEntity<DataEntity> response) {
                            // Code 0 means success. data and data.user_info are read without null
                            // checks, so a code-0 answer must carry both.
                            if (response.code == 0) {
                                application.setToken(response.data.token);
                                // The token is copied into user_info before saveUser so that the
                                // stored user carries the fresh token.
                                response.data.user_info.setToken(response.data.token);
                                long result = UserManager.getInstance(getApplicationContext()).saveUser(response.data.user_info);
                                application.setPacketRule(response.data.packetrule);
                                application.setSetting(response.data.setting);
                                application.setServerTime(response.server_time);
                                application.setMainUrl(response.data.main_url);
                                // The main screen opens here when saveUser returns a positive
                                // value, and otherwise at completion.
                                if (result > 0) {
                                    openMainActivity();
                                }
                            } else {
                                // Shows the server's message; onCompleted then still opens the
                                // main screen.
                                Toast.makeText(SplashActivity.this, response.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Calling finish makes isFinishing() true. That keeps onCompleted from opening a second main
     * screen after handleResponse has already opened one.
     */
    protected void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}

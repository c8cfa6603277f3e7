/*
 * Base for the app's screens. onCreate sets the layout a subclass names, binds its annotated
 * views, wires the title bar, registers the screen with ActivityManager and stores the application
 * object. It then calls initViews and initData in that order, so subclasses can use views, the
 * title and app inside both. It also offers navigation, toast, loading dialog and analytics
 * helpers.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.config.ActivityManager;
import com.jalvelio.dianzhuan.view.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    private TextView titleView;
    private RelativeLayout titleBar;
    protected ImageView backButton;
    protected ImageView rightButton;
    private LoadingDialog loadingDialog;
    /**
     * Set in onCreate before initViews; the application must be a JalvelioApplication or the cast
     * fails.
     */
    protected JalvelioApplication app;
    private Toast toast = null;
    private String lastToastText;
    private long lastToastTime = 0;
    private long currentToastTime = 0;


    /* 子类使用*/
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind looks up the annotated views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // A subclass that returns false leaves titleView null, so it must not call setTitle.
        if (hasTitleBar()) {
            titleBar = (RelativeLayout) findViewById(R.id.rl_title);
            titleView = (TextView) findViewById(R.id.commodity_title);
            backButton = (ImageView) findViewById(R.id.back);
            rightButton = (ImageView) findViewById(R.id.btn_right);
            // The back arrow finishes this screen.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.finish();
                }
            });
        }
        // Registered here and removed in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        app = (JalvelioApplication) this.getApplication();
        initViews();
        initData();
    }

    public boolean hasTitleBar() {
        return true;
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    public void openActivity(Class<?> destinyClass) {
        startActivity(new Intent(this, destinyClass));
    }

    public void openActivityWithExtras(Class<?> destinyClass, Bundle extras) {
        Intent intent = new Intent(this, destinyClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public Bundle getIntentExtras() {
        Intent intent = getIntent();
        return intent.getExtras();
    }

    public void showToast(String text) {
        // One Toast is created and then reused: later calls change its text and show it again
        // rather than stacking new toasts.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
            lastToastTime = System.currentTimeMillis();
        } else {
            currentToastTime = System.currentTimeMillis();
            if (text.equals(lastToastText)) {
                if (currentToastTime - lastToastTime > 0) {
                    toast.show();
                }
            } else {
                lastToastText = text;
                toast.setText(text);
                toast.show();
            }
        }
        lastToastTime = currentToastTime;
    }

    public void showLoading() {
        // The dialog is made on first use; an exception from show is printed, not thrown.
        if (loadingDialog == null) loadingDialog = LoadingDialog.createDialog(this);
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                // Dropping the reference makes the next showLoading build a fresh dialog.
                loadingDialog = null;
            }
        } catch (Exception e) {

        }
    }

    public void recordEvent(Context context, String eventId) {
        // Forwards a named event to the analytics library.
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below to report this screen's sessions to the analytics library.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}

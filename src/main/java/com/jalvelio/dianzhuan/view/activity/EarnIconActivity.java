/*
 * Shows a list of coin-earning tasks and lets the user start a task or claim its reward. loadIcons
 * fetches the tasks for the current token on an IO thread. Back on the main thread it installs a
 * fresh EarnIconAdapter wired to itemClickListener. That listener reads the tapped entity's
 * status: status 0 starts the task chosen by its list position, and status 1 calls claimReward. A
 * successful claim or sign-in adds coins to the stored user and posts UserInfoUpdateEntity on
 * EventBus. The share popup's buttons arrive in buttonClickListener, and shareListener reports
 * finished shares back to the server through reportShare.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.api.ShareHelper;
import com.jalvelio.dianzhuan.callback.OnCountCallback;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.icontask.IconRewardEntity;
import com.jalvelio.dianzhuan.model.icontask.IconsEntity;
import com.jalvelio.dianzhuan.model.redpackage.SigninRewardEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.config.ActivityManager;
import com.jalvelio.dianzhuan.view.adapter.EarnIconAdapter;
import com.jalvelio.dianzhuan.view.util.UserManager;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.widget.PopupDialogs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class EarnIconActivity extends BaseActivity {

    /**
     * Filled by EarnIconActivity$$ViewBinder and set back to null on unbind, which is why
     * setRefreshing checks mRefreshIconTask for null.
     */
    @BindView(R.id.recyl_task)
    RecyclerView recylTask;
    @BindView(R.id.mrefresh_icon_task)
    SwipeRefreshLayout mRefreshIconTask;

    /**
     * Replaced on every successful load, never merged with the previous list.
     */
    List<IconsEntity.IconEntity> taskList;

    /**
     * Null until the first successful load. Click handling can still use it directly, because
     * itemClickListener is only attached to an adapter that already exists.
     */
    EarnIconAdapter adapter;

    /**
     * Both share values are set once in initViews: the image comes from the app icon drawable and
     * the URL from the application object.
     */
    private UMImage shareImage;
    String shareUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_earn_icon;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, so task states are fetched
        // again after returning from the screens that item clicks open.
        loadIcons();
    }

    @Override
    public void initViews() {
        shareImage = new UMImage(this, R.drawable.icon);
        shareUrl = app.getShareUrl();
        setTitle("");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recylTask.setLayoutManager(layoutManager);

        // The first load starts before the pull-to-refresh listener is attached, so that listener
        // only triggers later reloads.
        loadIcons();

        mRefreshIconTask.setColorSchemeResources(R.color.holo_red_light, R.color.holo_orange_light,
                R.color.holo_green_light, R.color.holo_blue_bright);
        mRefreshIconTask.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIcons();
            }
        });
    }

    @Override
    public void initData() {
        // Registers the handler for the popup button ids R.id.tv_share_weixin, R.id.tv_share_qq
        // and R.id.btn_icon.
        PopupDialogs.setShareListener(buttonClickListener);
    }

    public void loadIcons() {
        // The loading indicator is hidden in both onCompleted and onError, so every way the
        // request can end takes it down.
        showLoading();
        // The token is sent as a single hand-built "token=..." query, unlike claimReward, which
        // builds its query from a map through CommonUtils.buildQueryString.
        String query = "token=" + app.getToken();
        ApiClient.getInstance().apiService
                .getIconTasks(query)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<IconsEntity>>() {
                    @Override
                    public void onCompleted() {
                        // The refresh spinner is cleared through setRefreshing, so it only stops
                        // two seconds after the response arrives.
                        setRefreshing(false);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        setRefreshing(false);
                    }

                    @Override
                    public void onNext(BaseEntity<IconsEntity> tBaseEntity) {
                        handleResponse(tBaseEntity);
                    }

                    public void handleResponse(BaseEntity<IconsEntity> rs) {
                        // A nonzero code keeps the old list and adapter on screen and shows no
                        // message.
                        if (rs.code == 0) {
                            taskList = rs.data.getTaskList();
                            // The whole adapter is swapped rather than updated in place. Positions
                            // that callbacks received earlier therefore refer to whatever the
                            // newest list holds.
                            adapter = new EarnIconAdapter(EarnIconActivity.this, taskList);
                            recylTask.setAdapter(adapter);
                            adapter.setListener(itemClickListener);
                        }
                    }
                });
    }

    /**
     * Every call posts the change 2000 ms later on the layout's own queue, so the spinner stays
     * visible for at least two seconds after a response. Calls made after the views are unbound do
     * nothing.
     */
    private void setRefreshing(final boolean refreshing) {
        if (mRefreshIconTask != null) {
            mRefreshIconTask.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshIconTask.setRefreshing(refreshing);
                }
            }, 2000);
        }
    }

    /**
     * Sends a fire-and-forget report that a share happened. Completion, errors and the response
     * code are all ignored.
     */
    public void reportShare() {
        String query = "token=" + app.getToken();
        ApiClient.getInstance().apiService
                .reportShare(query)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseEntity s) {
                        handleResponse(s);
                    }

                    public void handleResponse(BaseEntity rs) {
                        if (rs.code == 0) {
                        }
                    }
                });
    }

    /**
     * Claims the reward for one task by sending its type with the token. The entity and position
     * are captured so that the success handler can update that exact row.
     */
    public void claimReward(final IconsEntity.IconEntity iconEntity, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("token", app.getToken());
        map.put("type", iconEntity.getType() + "");
        ApiClient.getInstance().apiService
                .getIconReward(CommonUtils.buildQueryString(map))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<IconRewardEntity.IconReward>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed request shows this toast. A response with a nonzero code
                        // is dropped silently in handleResponse.
                        showToast("数据请求失败,请稍后再试");
                    }

                    @Override
                    public void onNext(BaseEntity<IconRewardEntity.IconReward> tBaseEntity) {
                        handleResponse(tBaseEntity);
                    }

                    public void handleResponse(BaseEntity<IconRewardEntity.IconReward> rs) {
                        if (rs.code == 0) {
                            // Type 5 tasks leave the list once their reward is claimed
                            if (5 == iconEntity.getType()) {
                                PopupDialogs.showIconNumber(EarnIconActivity.this, iconEntity.getName(), iconEntity.getReward_num() + "");
                                // Type 5 entries are removed from the adapter, which shifts every
                                // later row up by one. Other types stay in the list and only their
                                // row is redrawn.
                                adapter.removeEntity(position);
                            } else {
                                PopupDialogs.showIconNumber(EarnIconActivity.this, iconEntity.getName(), iconEntity.getReward_num() + "");
                                adapter.notifyItemChanged(position);
                            }
                            // The coin total is updated locally instead of being fetched again.
                            // For example, a cached coin of 120 with a reward_num of 30 is saved
                            // as 150. The EventBus post then tells listeners that user info
                            // changed.
                            UserEntity userEntity = app.getCurrentUser();
                            userEntity.setCoin(userEntity.getCoin() + iconEntity.getReward_num());
                            UserManager.getInstance(getApplication()).saveUser(userEntity);

                            org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoUpdateEntity(true));
                        }
                    }
                });
    }

    /**
     * Switches MainActivity to tab 1 if ActivityManager still holds it, then closes this screen
     * whether or not it was found.
     */
    public void goToHome() {
        Activity act = ActivityManager.getInstance().findActivity(MainActivity.class);
        if (act instanceof MainActivity) {
            MainActivity activity = (MainActivity) act;
            activity.selectTab(1);
        }
        finish();
    }

    /**
     * Called by the adapter with the tapped row's position. Status 0 runs the action tied to that
     * position, status 1 claims the reward, and any other status or a null entity does nothing.
     */
    public OnCountCallback itemClickListener = new OnCountCallback() {
        @Override
        public void onCountChanged(final int position) {
            IconsEntity.IconEntity iconEntity = adapter.getEntity(position);
            if (null != iconEntity) {
                if (0 == iconEntity.getStatus()) {
                    if (iconEntity.getStatus() == 0) {
                        // Each task is identified by its position in the list
                        switch (position) {
                            case 0:
                                signIn(position);
                                MobclickAgent.onEvent(EarnIconActivity.this, "homeSign");
                                break;
                            case 1:
                                openActivity(BShowOffPublicActivity.class);
                                break;
                            case 2:
                                goToHome();
                                recordEvent(EarnIconActivity.this, "homeSnatch");
                                break;
                            case 3:
                                PopupDialogs.showShare(EarnIconActivity.this);
                                break;
                            case 4:
                                openActivity(UserInfoActivity.class);
                                break;
                        }
                    }
                } else if (1 == iconEntity.getStatus()) {
                    claimReward(iconEntity, position);
                }
            }

        }
    };

    /**
     * Signs the user in and, on success, credits the reward and reloads the task list so that the
     * sign-in row shows its new state. A failure code shows the server's message in the sign-in
     * dialog, and a network error shows that dialog with empty text.
     */
    private void signIn(final int position) {
        showLoading();
        String query = "token=" + app.getToken();
        ApiClient.getInstance().apiService
                .signIn(query)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<SigninRewardEntity>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        PopupDialogs.show(EarnIconActivity.this, PopupDialogs.TYPE_SIGNIN, "", false);
                    }

                    @Override
                    public void onNext(BaseEntity<SigninRewardEntity> tBaseEntity) {
                        handleResponse(tBaseEntity);
                    }

                    public void handleResponse(BaseEntity<SigninRewardEntity> rs) {
                        if (rs.code == 0) {
                            UserEntity userEntity = app.getCurrentUser();
                            int coin = userEntity.getCoin();
                            // The same int value is added to the cached coin and shown in the
                            // dialog below, so the two always match.
                            userEntity.setCoin(coin + (int) rs.data.reward.getNum());
                            UserManager.getInstance(EarnIconActivity.this).saveUser(userEntity);
                            PopupDialogs.show(EarnIconActivity.this, PopupDialogs.TYPE_SIGNIN, "" + (int) rs.data.reward.getNum(), true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoUpdateEntity(true));
                            // A new load starts after each successful sign-in, replacing the
                            // adapter as described in loadIcons.
                            loadIcons();
                        } else {
                            PopupDialogs.show(EarnIconActivity.this, PopupDialogs.TYPE_SIGNIN, rs.message, false);
                        }
                    }
                });
    }

    /**
     * The parameter carries a clicked view id rather than a count.
     */
    private OnCountCallback buttonClickListener = new OnCountCallback() {
        @Override
        public void onCountChanged(int resId) {
            switch (resId) {
                case R.id.tv_share_weixin:
                    ShareHelper.shareMedia(EarnIconActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener, "", "\u53cd\u6b63\u4e0d\u82b1\u94b1\uff0c\u8bd5\u8bd5\u5c31\u8bd5\u8bd5", shareImage, shareUrl);
                    break;
                case R.id.tv_share_qq:
                    // For QZone the share is reported before it starts, whether or not it
                    // completes. shareListener can report the same share again when it finishes or
                    // is cancelled.
                    reportShare();
                    ShareHelper.shareMedia(EarnIconActivity.this, SHARE_MEDIA.QZONE, shareListener, "", "\u53cd\u6b63\u4e0d\u82b1\u94b1\uff0c\u8bd5\u8bd5\u5c31\u8bd5\u8bd5", shareImage, shareUrl);
                    break;
                case R.id.btn_icon:
                    // The btn_icon button only reloads the task list.
                    loadIcons();
                    break;
            }
        }
    };

    /**
     * A successful share to WeChat moments or QZone is reported to the server. A cancel is
     * reported only for QZone. Other platforms are never reported from here.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
                reportShare();
            }
            if (SHARE_MEDIA.QZONE == platform) {
                reportShare();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (SHARE_MEDIA.QZONE == platform) {
                reportShare();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which the Umeng share SDK needs in order to
        // deliver results to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

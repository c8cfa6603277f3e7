/*
 * Builds the user tab: it shows the current user's ID, nickname, avatar and message read state,
 * and sends taps on each row to another screen, a QQ group link, a version check or a logout
 * prompt. initViews runs when the view is inflated, and the cached user is still null the first
 * time. onActivityCreated then fills the views through refreshUserInfo and registers on EventBus,
 * so a UserInfoUpdateEntity with isUpdate() true repaints them. The version check sends its
 * request on an IO thread and handles the reply on the main thread. onDestroyView unregisters from
 * the bus, pairing with the registration per view.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.model.version.VersionInfoEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.BShowOffPublicActivity;
import com.jalvelio.dianzhuan.view.activity.UserAboutUsActivity;
import com.jalvelio.dianzhuan.view.activity.UserIconsActivity;
import com.jalvelio.dianzhuan.view.activity.UserInfoActivity;
import com.jalvelio.dianzhuan.view.activity.UserMessageListActivity;
import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.UserPayActivity;
import com.jalvelio.dianzhuan.view.activity.UserQiangBaoActivity;
import com.jalvelio.dianzhuan.view.dialog.VersionUpdateDialog;
import com.jalvelio.dianzhuan.view.util.DeviceUtils;
import com.jalvelio.dianzhuan.view.widget.CircleCropTransformation;
import com.jalvelio.dianzhuan.view.widget.PopupDialogs;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FragmentUser extends BaseFragment implements View.OnClickListener {

    View contentView;
    ImageView backButton;
    TextView titleText;
    ImageView headImage;
    TextView msgReadStatus;
    TextView userName;
    TextView exitButton;
    TextView userIdText;
    TextView subtitleText;

    /**
     * Cached current user, assigned only by refreshUserInfo. On the first onCreateView it is still
     * null, so the user block in initViews runs only when the view is rebuilt after a refresh.
     */
    UserEntity user;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, null);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.iv_user_head);
        msgReadStatus = (TextView) view.findViewById(R.id.tv_msgread_status);

        backButton = (ImageView) view.findViewById(R.id.back);
        titleText = (TextView) view.findViewById(R.id.commodity_title);
        backButton.setVisibility(View.INVISIBLE);

        exitButton = (TextView) view.findViewById(R.id.btn_exit);

        userIdText = (TextView) view.findViewById(R.id.user_personInfo_id);

        titleText.setText("我的");
        // The ID is read straight from app.getCurrentUser() rather than the cached field, so it is
        // filled even on the first creation while user is still null.
        userIdText.setText("ID:" + app.getCurrentUser().getUser_id());

        RelativeLayout rl_account = (RelativeLayout) view.findViewById(R.id.user_account);
        RelativeLayout rl_personInfo = (RelativeLayout) view.findViewById(R.id.user_personInfo);
        RelativeLayout rl_record = (RelativeLayout) view.findViewById(R.id.user_record);
        RelativeLayout rl_shaidan = (RelativeLayout) view.findViewById(R.id.user_shaidan);
        RelativeLayout rl_pay = (RelativeLayout) view.findViewById(R.id.user_pay);
        RelativeLayout rl_exchange = (RelativeLayout) view.findViewById(R.id.user_exchange);
        RelativeLayout rl_message = (RelativeLayout) view.findViewById(R.id.user_message);
        RelativeLayout rl_aboutus = (RelativeLayout) view.findViewById(R.id.user_aboutus);
        RelativeLayout rl_qq = (RelativeLayout) view.findViewById(R.id.qq_onekeylogin);
        RelativeLayout rl_update = (RelativeLayout) view.findViewById(R.id.user_update);

        userName = (TextView) view.findViewById(R.id.user_name);

        if (user != null) {
            if (user.getNick_name() != null && user != null) {
                String nameText = user.getNick_name();
                userName.setText(nameText);
            } else {
                userName.setText("");
            }

            String msgRead = user.getNew_message();
            showMessageStatus(msgRead);
        }
        if (user != null) {
            String url = user.getIcon();
            // While the image loads, zl_tx_mr is shown, and the result is cropped to a circle.
            // refreshUserInfo loads the same URL with default_user as its placeholder.
            Glide.with(getActivity()).load(url).crossFade().centerCrop().placeholder(R.drawable.zl_tx_mr)
                    .transform(new CircleCropTransformation(getActivity())).into(headImage);
        } else {
            headImage.setImageResource(R.drawable.zl_tx_mr);
        }



        // Every row and the exit button share this fragment as their listener, and onClick tells
        // them apart by view ID.
        rl_personInfo.setOnClickListener(this);
        rl_account.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        rl_shaidan.setOnClickListener(this);
        rl_pay.setOnClickListener(this);
        rl_exchange.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        exitButton.setOnClickListener(this);


        // Logs the "tabBarMe" analytics event each time the view is built, so it fires on every
        // onCreateView.
        MobclickAgent.onEvent(getActivity(), "tabBarMe");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so userName, msgReadStatus and headImage are already
        // found. refreshUserInfo would fail on them if it ran first.
        refreshUserInfo();
        EventBus.getDefault().register(this);
    }

    /**
     * The default EventBus thread mode calls this on the posting thread, and it touches views
     * directly, so events must be posted from the main thread.
     */
    @Subscribe
    public void onUserInfoUpdated(UserInfoUpdateEntity entity) {
        if (entity.isUpdate()) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        // The user is re-read from the app on each refresh, and its getters are called directly,
        // so getCurrentUser() must not return null here.
        user = this.app.getCurrentUser();

        if (user.getNick_name() != null && user != null) {
            String nameText = user.getNick_name();
            userName.setText(nameText);
        } else {
            userName.setText("");
        }

        // new_message must be non-null, because showMessageStatus calls equals on it.
        String msgRead = user.getNew_message();
        showMessageStatus(msgRead);

        String url = user.getIcon();
        Glide.with(getActivity()).load(url).crossFade().centerCrop().placeholder(R.drawable.default_user)
                .transform(new CircleCropTransformation(getActivity())).into(headImage);
    }

    /**
     * "1" sets the unread label and "0" sets the read label. Any other value leaves the label as
     * it was.
     */
    private void showMessageStatus(String status) {
        if (status.equals("1")) {
            msgReadStatus.setText("未读");
        } else if (status.equals("0")) {
            msgReadStatus.setText("已读");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.user_personInfo: //个人信息
                // This is the only row started for a result, with request code 0. The other rows
                // go through openActivity.
                startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 0);
                break;
            case R.id.user_account: //我的账户
                openActivity(UserOrderActivity.class);
                break;
            case R.id.user_record: //我的记录
                openActivity(UserQiangBaoActivity.class);
                break;
            case R.id.user_shaidan: //我的晒单
                openActivity(BShowOffPublicActivity.class);
                break;
            case R.id.user_pay: //买币充值
                openActivity(UserPayActivity.class);
                break;
            case R.id.user_exchange: //兑换奖品
                openActivity(UserIconsActivity.class);
                // The analytics event is logged after the exchange screen is launched.
                trackEvent(getActivity(), "meBuyCoinEnter");
                break;
            case R.id.user_message: //消息中心
                openActivity(UserMessageListActivity.class);
                // The label is marked read locally as soon as the list opens. The next
                // refreshUserInfo overwrites it from the user's new_message.
                msgReadStatus.setText("已读");
                break;
            case R.id.user_aboutus: //关于我们
                openActivity(UserAboutUsActivity.class);
                break;
            case R.id.qq_onekeylogin: //一键登录qq群
                String key = "YOUR_QQ_GROUP_KEY";
                // The key is appended to the QQ join URI. The boolean result is ignored, so
                // failing to open the link shows nothing.
                openQqScanner(key);
                break;
            case R.id.user_update: //检测更新
                // The loading indicator shown here is hidden again in checkVersion's onCompleted
                // or onError, or in processVersions.
                showLoading();
                checkVersion();
                break;
            case R.id.btn_exit: //退出登录
                // Only a positive button is set, so backing out or tapping outside just closes the
                // dialog. Confirming calls app.logout().
                AlertDialog exitDialog = new AlertDialog.Builder(activity).create();
                exitDialog.setMessage("确认退出当前账号吗?");
                exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        app.logout();
                    }
                });
                exitDialog.show();
                break;
        }

    }

    private void checkVersion() {
        // The request runs on Schedulers.io() and the callbacks run on the main thread. Because
        // the Subscriber is raw, onNext has to cast the object it receives.
        ApiClient.getInstance().apiService.getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleVersionResponse((BaseEntity<VersionInfoEntity>) obj);
                    }
                });
    }

    private void handleVersionResponse(BaseEntity<VersionInfoEntity> baseEntity) {
        // Code 0 means success and its data carries the version list. Any other code toasts the
        // server message, and onCompleted still hides the loading indicator.
        if (baseEntity.code == 0) {
            VersionInfoEntity info = baseEntity.data;
            List<VersionInfoEntity.VersionInfo> versions = info.getV_list();
            processVersions(versions);
        } else {
            showToast(baseEntity.message);
        }
    }

    private void processVersions(List<VersionInfoEntity.VersionInfo> versions) {
        // Only entries with platform_id 1 are compared. For example, with installed versionCode 5,
        // an entry with 7 opens the update dialog, while an entry with 5 or less shows the
        // latest-version popup. Each matching entry acts on its own, so two such entries give two
        // messages. With none, the user sees no message at all.
        for (VersionInfoEntity.VersionInfo v : versions) {
            if (v.getPlatform_id() == 1) {
                if (DeviceUtils.getVersionCode(getActivity()) < v.getVersionCode()) {
                    hideLoading();

                    showUpdateDialog(v);
                } else {
                    hideLoading();
                    showLatestVersionToast();
                }
            }
        }
    }

    private void showUpdateDialog(VersionInfoEntity.VersionInfo v) {
        // The dialog takes the activity and the app name, and showVersionInfo passes it the chosen
        // entry.
        final VersionUpdateDialog dialog = new VersionUpdateDialog(activity, getString(R.string.app_name));
        dialog.showVersionInfo(v);
    }

    private void showLatestVersionToast() {
        PopupDialogs.show(getActivity(), PopupDialogs.TYPE_MESSAGE, "您好，目前就是最新版本，谢谢使用！", false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true when some activity accepts the intent. startActivity throws
     * ActivityNotFoundException when nothing handles the URI; that exception is caught here, and
     * the method returns false.
     */
    public boolean openQqScanner(String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}

/*
 * Signs a user in either with phone and password, or through QQ or WeChat authorization via
 * UMShareAPI. Both paths send a query string built from a params map on the io scheduler and
 * handle the BaseEntity<DataEntity> result on the main thread. On code 0 the handler stores token,
 * setting, packetrule, server time and main url in app, saves the user through UserManager and
 * opens MainActivity. On the password path, server codes 126 and 127 reveal the rvVercode row and
 * load a code image for the phone. After that, validateAndLogin adds the typed code to the next
 * request.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.api.Constants;
import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_user_phone) EditText etUserPhone;
    @BindView(R.id.et_user_pass)
    EditText etUserPass;
    @BindView(R.id.btn_forget_pass)
    TextView btnForgetPass;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.wel_text_weixin)
    TextView welTextWeixin;
    @BindView(R.id.wel_text_qq)
    TextView welTextQq;
    @BindView(R.id.et_user_vercode)
    EditText etUserVercode;
    @BindView(R.id.iv_vercode)
    ImageView ivVercode;
    @BindView(R.id.rv_vercode)
    RelativeLayout rvVercode;
    /**
     * Set the first time code 126 arrives. validateAndLogin decides whether a code is required
     * from rvVercode's visibility, not from this flag.
     */
    boolean vercodeShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.string_login));
        bindClickListeners();
    }

    @Override
    public void initViews() {

    }

    public void bindClickListeners() {
        btnForgetPass.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        welTextQq.setOnClickListener(this);
        welTextWeixin.setOnClickListener(this);
        ivVercode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vercode:
                // Tapping the code image reloads it for the typed phone. The trimmed phone must be
                // non-empty and at least 11 characters long, so 12345 is refused while any 11 or
                // more characters pass.
                String phone = etUserPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    break;
                }
                if (phone.length() < 11) {
                    showToast("您输入的手机号格式有误");
                    break;
                }
                // The phone is appended directly to CODE_PIC_URL, so each image belongs to that
                // number, and ivVercode is passed as the target of loadImage.
                String url = Constants.CODE_PIC_URL + phone;
                ApiClient.getInstance().loadImage(url, ivVercode);
                break;
            case R.id.btn_forget_pass:
                openActivity(ForgotPassWordActivity.class);
                break;
            case R.id.btn_login:
                validateAndLogin();
                break;
            case R.id.btn_register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.wel_text_weixin:
                loginWithThirdParty(SHARE_MEDIA.WEIXIN);
                // The event is recorded right after authorization starts, whatever its outcome, so
                // it counts taps rather than successful logins.
                recordEvent(this, "WeChatLogin");
                break;
            case R.id.wel_text_qq:
                loginWithThirdParty(SHARE_MEDIA.QQ);
                recordEvent(this, "QQLogin");
                break;
        }
    }

    /**
     * Works in two steps: doOauthVerify authorizes the platform, and on success getPlatformInfo
     * fetches the profile. The profile fields are then mapped into params for thirdPartyLogin. A
     * failure or cancel at either step only shows a toast, and the loading indicator is not shown
     * until the profile arrives.
     */
    private void loginWithThirdParty(final SHARE_MEDIA shareMedia) {
         UMShareAPI.get(this).doOauthVerify(this, shareMedia, new UMAuthListener() {
                @Override
                public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
                    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                        @Override
                        public void onComplete(SHARE_MEDIA infoPlatform, int infoAction, Map<String, String> info) {
                            showLoading();
                            Map<String, String> params = new HashMap<>();
                            // The outer platform, not infoPlatform, picks the mapping. QQ sends
                            // platform_type 1 with openid, and maps a gender of 男 to 1 and
                            // anything else, null included, to 0. Any other platform sends type 2
                            // with unionid and the gender text as it is, or an empty string when
                            // it is absent.
                            if (platform == SHARE_MEDIA.QQ) {
                                params.put("platform_type", "1");
                                params.put("platform_openid", info.get("openid"));
                                params.put("icon", info.get("profile_image_url"));
                                params.put("nick_name", info.get("screen_name"));
                                params.put("sex", "男".equals(info.get("gender")) ? "1" : "0");
                            } else {
                                params.put("platform_type", "2");
                                params.put("platform_openid", info.get("unionid"));
                                params.put("icon", info.get("profile_image_url"));
                                params.put("nick_name", info.get("screen_name"));
                                params.put("sex", info.get("gender") == null ? "" : info.get("gender").toString());
                            }
                            ApiClient.getInstance().apiService.thirdPartyLogin(CommonUtils.buildQueryString(params))
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber() {
                                        @Override
                                        public void onCompleted() {
                                            hideLoading();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            hideLoading();
                                            showToast("数据请求失败,请稍后再试");
                                        }

                                        @Override
                                        public void onNext(Object response) {
                                            handleThirdPartyResult((BaseEntity<DataEntity>) response);
                                        }

                                        public void handleThirdPartyResult(BaseEntity<DataEntity> result) {
                                            if (result.code == 0) {
                                                // The token is copied onto user_info before saving,
                                                // so the stored user carries it.
                                                app.setToken(result.data.token);
                                                result.data.user_info.setToken(result.data.token);
                                                long saveUser = UserManager.getInstance(getApplicationContext()).saveUser(result.data.user_info);
                                                app.setPacketRule(result.data.packetrule);
                                                app.setSetting(result.data.setting);
                                                app.setServerTime(result.server_time);
                                                app.setMainUrl(result.data.main_url);
                                                // Only a positive return from saveUser leads to
                                                // MainActivity. Zero or below leaves the user on
                                                // this screen with no message, even though app
                                                // already holds the new token.
                                                if (saveUser > 0 ) {
                                                    enterMainAndFinish();
                                                }
                                            } else {
                                                showToast(result.message + "");
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            showToast("获取用户信息失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            showToast("获取用户信息失败");
                        }
                    });
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    showToast("平台授权失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    showToast("取消授权");
                }
            });
    }

    /**
     * Finishing after opening MainActivity removes the login screen from the back stack, so
     * pressing back does not return here.
     */
    protected void enterMainAndFinish() {
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets it complete the QQ or WeChat authorization that
        // returns to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 校验并且登录
     */
    private void validateAndLogin() {
        String mobile = etUserPhone.getText().toString();
        String password = etUserPass.getText().toString();
        Map<String, String> params = new HashMap<>();

        //校验手机号
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (mobile.length() < 11) {
            showToast("您输入的手机号格式有误");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else {
            // The picture code is required only while rvVercode is visible. It is then trimmed and
            // sent as loginCheckCode, and an empty code stops the login before any request is
            // made.
            if (rvVercode.getVisibility() == View.VISIBLE) {
                String vercode = etUserVercode.getText().toString().trim();
                if (TextUtils.isEmpty(vercode)) {
                    showToast("请输入验证码");
                    return;
                }
                params.put("loginCheckCode", vercode);
            }
            params.put("mobile", mobile);
            params.put("password", password);
            submitLogin(params);
        }
    }

    /**
     * params is final because the result handler reads mobile from it again to load a fresh code
     * image for the same number.
     */
    public void submitLogin(final Map<String, String> params) {
        showLoading();
        ApiClient.getInstance().apiService.login(CommonUtils.buildQueryString(params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // hideLoading runs in onCompleted or onError, after onNext has already
                        // handled the result.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        showToast("数据请求失败,请稍后再试");
                    }

                    @Override
                    public void onNext(Object response) {
                        handleLoginResult((BaseEntity<DataEntity>) response);
                    }

                    public void handleLoginResult(BaseEntity<DataEntity> result) {
                        // Codes other than 0, 126 and 127 only show the server message.
                        switch (result.code) {
                            case 0:
                                app.setSetting(result.data.setting);
                                app.setPacketRule(result.data.packetrule);
                                app.setToken(result.data.token);
                                app.setServerTime(result.server_time);
                                app.setMainUrl(result.data.main_url);
                                // The saveUser result is not checked on this path, so MainActivity
                                // opens whatever it returns.
                                UserEntity userInfo = result.data.user_info;
                                userInfo.setToken(result.data.token);
                                UserManager.getInstance(getApplicationContext()).saveUser(userInfo);
                                openActivity(MainActivity.class);
                                finish();
                                break;
                            case 126://重新拉取验证码
                                // The first 126 makes the code row visible and sets vercodeShown.
                                // Every 126, first or later, loads a new image for the submitted
                                // mobile and shows the server message.
                                if (!vercodeShown) {
                                    if(rvVercode.getVisibility() != View.VISIBLE){
                                        rvVercode.setVisibility(View.VISIBLE);
                                    }
                                    vercodeShown = true;
                                }
                                String code_url = Constants.CODE_PIC_URL + params.get("mobile");
                                ApiClient.getInstance().loadImage(code_url, ivVercode);
                                showToast(result.message);
                                break;
                            // If the row was hidden, 127 shows it and replaces the message with
                            // 请输入验证码. It then loads an image and, having no break, falls through
                            // to default to show the message. If the row was already visible, the
                            // server's own message is shown instead.
                            case 127:
                                if (rvVercode.getVisibility() != View.VISIBLE) {
                                    rvVercode.setVisibility(View.VISIBLE);
                                    result.message = "请输入验证码";
                                }
                                ApiClient.getInstance().loadImage(Constants.CODE_PIC_URL + params.get("mobile"), ivVercode);
                            default:
                                showToast(result.message);
                                break;
                        }
                    }
                });
    }
}

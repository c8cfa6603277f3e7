/*
 * Registration screen. The user requests an SMS code for a phone number, then submits the phone,
 * password, code and an optional reward code. Every click first copies the four inputs into shared
 * fields, and the handlers read those fields. A successful code request starts a single
 * CodeCountDownTimer that locks the code button for 60 seconds. A successful registration stores
 * the returned session data on app, saves the user with its token, opens MainActivity and finishes
 * this screen.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.UserManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    @BindView(R.id.et_pass_word)
    EditText etPassWord;
    @BindView(R.id.et_order)
    EditText etOrder;
    @BindView(R.id.btn_agreement)
    TextView btnAgreement;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * These four fields are refreshed from the inputs at the start of every click, so the handlers
     * always see the current text.
     */
    String phone;
    String password;
    String rewardCode;
    String checkCode;
    /**
     * Created once in initData and reused for every code request. onDestroy cancels it without a
     * null check, so initData must have run first.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.string_register));
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void initData() {
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        phone = etUserPhone.getText().toString();
        password = etPassWord.getText().toString();
        checkCode = etCheckCode.getText().toString();
        rewardCode = etOrder.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_code://获取验证码
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else {
                    requestCode(phone);
                }
                break;
            case R.id.btn_register://注册
                // equals("") only rejects empty text, so whitespace passes. The reward code is
                // optional and is not checked.
                if (!phone.equals("") && !password.equals("") && !checkCode.equals("")) {
                    register(phone, password, checkCode, rewardCode);
                } else {
                    showToast("请把信息填写完整！");
                }
                break;
        }
    }

    /**
     * 请求验证码网络请求
     */
    public void requestCode(final String phone) {
        // Unlike register, no loading dialog is shown for the code request, and onCompleted does
        // nothing.
        Map<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        // type is fixed at "1" here, while PhoneNumberSetActivity sends "2" to the same endpoint.
        param.put("type", "1");
        ApiClient.getInstance().apiService.sendCheckCode(CommonUtils.buildQueryString(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("数据请求失败,请稍后再试");
                    }

                    @Override
                    public void onNext(Object model) {
                        handleResponse((BaseEntity) model);
                    }

                    public void handleResponse(BaseEntity model) {
                        if (model.code == 0) {
                            // The same timer instance is started on each success. Its onTick
                            // disables the button, so no further request can be made until
                            // onFinish.
                            countDownTimer.start();
                            showToast("验证码获取成功！");
                        } else {
                            // Appending "" turns a null message into the text "null" rather than
                            // passing null to showToast.
                            showToast(model.message + "");
                        }
                    }
                });
    }

    /**
     * 注册请求网络
     */
    public void register(String phone, String password, String checkCode, String rewardCode) {
        // The dialog is hidden in onNext and onError. onCompleted is empty, so a stream that
        // completed without an item would leave it showing.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", password);
        map.put("checkCode", checkCode);
        if (!rewardCode.equals("")) {
            map.put("reward_code", rewardCode);
        }
        ApiClient.getInstance().apiService.register(CommonUtils.buildQueryString(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("数据请求失败,请稍后再试");
                    }

                    @Override
                    public void onNext(Object model) {
                        handleResponse((BaseEntity) model);
                    }

                    public void handleResponse(BaseEntity<DataEntity> model) {
                        hideLoading();
                        // Success stores setting, packet rule, token, server time and main URL on
                        // app, and copies the token onto user_info before saving it. model.data
                        // and its user_info must be non-null here.
                        if (model.code == 0) {
                            showToast("注册成功！");
                            app.setSetting(model.data.setting);
                            app.setPacketRule(model.data.packetrule);
                            app.setToken(model.data.token);
                            app.setServerTime(model.server_time);
                            app.setMainUrl(model.data.main_url);
                            UserEntity user = model.data.user_info;
                            user.setToken(model.data.token);
                            UserManager.getInstance(getApplicationContext()).saveUser(user);
                            openActivity(MainActivity.class);
                            finish();
                        } else if (model.code == 124) {
                            showToast(model.message + "");
                        } else {
                            showToast(model.message);
                        }
                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * 获取验证码倒计时的类
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * Only forwards the total and step to CountDownTimer, as in 60 * 1000 ms and 1000 ms from
         * initData.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick applies the verification background, disables the button and shows seconds
            // left. For example, 12400 ms remaining displays "(12)".
            btnGetCode.setBackgroundResource(R.drawable.register_verification_btn);
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(getResources().getColor(R.color.color_999999));
            btnGetCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新获取");
        }

        @Override
        public void onFinish() {
            // The background set in onTick is not restored here. Only the text, clickability and
            // colour change.
            btnGetCode.setText("获取验证码");
            btnGetCode.setClickable(true);
            // The text turns active only when the phone field holds exactly 11 characters.
            if (etUserPhone.getText().length() == 11) {
                btnGetCode.setTextColor(getResources().getColorStateList(R.color.color_ff3c07));
            } else {
                btnGetCode.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }
}

/*
 * Screen where a signed-in user attaches a mobile number. The user requests an SMS code, types it
 * in, and submits the number with an optional reward code. Clicks route through onClick. A code
 * request calls sendCheckCode and, on success, starts a 60-second countdown that locks the code
 * button. Submission passes checkInput and then calls bindMobile. On success the number is written
 * into the cached user, saved through UserManager, and handed back in a result Intent before the
 * screen finishes. The timer field is shared by startCountDown and onDestroy, which cancels it.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.user.RewardEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.UserInfoActivity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.UserManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 绑定手机页面
 */
public class PhoneNumberSetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PhoneNumberSetActivity.class.getSimpleName();

    @BindView(R.id.phone_num)
    EditText etPhoneNum;
    /**
     * A TextView acting as the code button. Its text, clickability and colour are driven entirely
     * by the countdown callbacks.
     */
    @BindView(R.id.phone_code)
    TextView btnPhoneCode;
    @BindView(R.id.phone_code_)
    EditText etPhoneCode;
    @BindView(R.id.phone_invalid)
    EditText etPhoneInvalid;
    @BindView(R.id.phone_enter)
    Button btnPhoneEnter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_number;
    }

    @Override
    public void initViews() {
        // BaseActivity has already set app; bindPhone later reads the token and the cached user
        // from it.
        app = (JalvelioApplication) getApplication();
        btnPhoneEnter.setOnClickListener(this);
        btnPhoneCode.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.phone_num_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When checkInput returns false it has already shown a field-specific toast, and the
            // generic exception message is shown after it.
            case R.id.phone_enter://绑定手机号
                if (checkInput()) {
                    bindPhone();
                } else {
                    showToast(getString(R.string.phone_num_exception));
                }
                break;
            case R.id.phone_code://获取验证码
                // Only emptiness is checked here. Length and format are left to the server, which
                // answers code 104 for a bad number.
                String phone=etPhoneNum.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    showToast("请输入手机号");
                }else {
                   requestCode(phone);
                }
                break;
            case R.id.back:
                onBackPressed();
                AnimationUtils.makeInAnimation(this, true);
                break;
        }
    }

    private void requestCode(String phone) {
        // The loading dialog is hidden in onCompleted or onError, not in onNext, so it stays up
        // until the stream ends.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // type is fixed at "2" here, while RegisterActivity sends "1" to the same endpoint.
        map.put("type", "2");
        ApiClient.getInstance().apiService.sendCheckCode(CommonUtils.buildQueryString(map))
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
                        showToast("数据请求失败,请稍后再试");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so each item arrives as Object and is cast to
                        // BaseEntity before handling.
                        handleResponse((BaseEntity) o);
                    }

                    public void handleResponse(BaseEntity model) {
                        // Only code 0 starts the countdown. Code 104 gets a fixed message about
                        // the number, and any other code shows the server's own message.
                        if (model.code == 0) {
                            startCountDown();
                            showToast("验证码获取成功！");
                        } else if (model.code == 104) {
                            showToast("手机号码不正确");
                        } else {
                            showToast(model.message);
                        }
                    }
                });
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone() {
        showLoading();
        // The number is captured as final so the success handler saves and returns the value that
        // was submitted, even if the field is edited while the request is in flight.
        final String mobile = etPhoneNum.getText().toString();
        String rewardCode = etPhoneInvalid.getText().toString();
        String checkCode = etPhoneCode.getText().toString();
        Map<String, String> map = new HashMap<>();
        // The token comes from app.
        map.put("token", app.getToken());
        map.put("mobile", mobile);
        map.put("checkCode", checkCode);
        // The reward code is optional and is sent as reward_code only when its field is non-empty.
        if (!TextUtils.isEmpty(rewardCode))
            map.put("reward_code", rewardCode);
        ApiClient.getInstance().apiService.bindMobile(CommonUtils.buildQueryString(map))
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
                        showToast("绑定失败,请稍后再试");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseEntity) o);
                    }

                    public void handleResponse(BaseEntity<RewardEntity> model) {
                        // On success the cached user is updated and persisted before the result
                        // Intent is built. app.getCurrentUser() must return a user here, because
                        // setMobile is called on it directly.
                        if (model.code == 0) {
                            //保存电话号码
                            UserEntity userEntity = app.getCurrentUser();
                            userEntity.setMobile(mobile);
                            UserManager.getInstance(getApplicationContext()).saveUser(userEntity);
                            Intent result = new Intent();
                            //是否有奖励
                            if (model.data.getNum() != 0) {
                                result.putExtra("RECEIVE_REWARD", model.data.getNum());
                            }
                            showToast("绑定成功");
                            result.putExtra("phone", mobile);
                            // The caller receives result code REQUEST_PHONE, the code it checks,
                            // with the bound number under "phone".
                            setResult(UserInfoActivity.REQUEST_PHONE, result);
                            finish();
                        } else if (model.code == 105) {
                            showToast(model.message);
                        } else {
                            showToast(model.message);
                        }
                    }


                });
        // This animation runs right after the request is subscribed, not when the response
        // arrives.
        AnimationUtils.makeInChildBottomAnimation(this);
    }

    /**
     * 判断输入的手机号码和验证码不能为空
     */
    public boolean checkInput() {
        // The phone is checked first, so with both fields empty only the phone toast appears. The
        // reward code is never required.
        boolean isCorrect = false;
        String checkCode = etPhoneCode.getText().toString();
        String phone = etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) showToast("请输入手机号");
        else if (TextUtils.isEmpty(checkCode)) showToast("请输入验证码");
        else isCorrect = true;
        return isCorrect;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first successful code request, so the guard skips cancel when
        // no countdown was started.
        if (timer != null) {
            timer.cancel();
        }
    }

    private CountDownTimer timer;

    /**
     * 开始倒计时
     */
    protected void startCountDown() {
        // Remaining milliseconds are shown in whole seconds by integer division. For example,
        // 45300 ms left displays 45, and onFinish restores the label when the count reaches zero.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                btnPhoneCode.setText("获取验证码");
                btnPhoneCode.setClickable(true);
                // The text turns active again only when the phone field holds exactly 11
                // characters. Otherwise it stays grey.
                if (etPhoneNum.getText().length() == 11) {
                    btnPhoneCode.setTextColor(getResources().getColorStateList(R.color.color_ff3c07));
                } else {
                    btnPhoneCode.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                btnPhoneCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
                // Clickability is reset on every tick, so the button stays disabled for the whole
                // countdown.
                btnPhoneCode.setClickable(false);
                btnPhoneCode.setTextColor(getResources().getColor(R.color.color_999999));
            }
        };
        // Each successful code request creates and starts its own timer; the last one is cancelled
        // when the screen is destroyed.
        timer.start();
    }
}

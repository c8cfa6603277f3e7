/*
 * Lets a user reset the password by phone. One button requests a verification code for the typed
 * number, and another sends phone, new password and code to the reset endpoint. Both requests run
 * on the io scheduler and handle their BaseEntity result on the main thread, where code 0 counts
 * as success. A CodeCountDownTimer is created in initData and cancelled in onDestroy. It starts
 * only after a code request succeeds and keeps the get-code button disabled while it ticks.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class ForgotPassWordActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.et_user_phone)
	EditText etUserPhone;//手机号码
	@BindView(R.id.btn_get_code)
	TextView btnGetCode;
	@BindView(R.id.et_check_code)
	EditText etCheckCode;//验证码
	@BindView(R.id.et_pass_word)
	EditText etPassWord;//密码
	@BindView(R.id.btn_finish)
	Button btnFinish;//完成
	//获取手机号码
	String phone;
	//获取验证码
	String checkCode;
	//密码
	String password;

	@Override
	public int getLayoutId() {
		return R.layout.activity_forgot_pass_word;
	}

	@Override
	public void initViews() {
		btnGetCode.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setTitle(getString(R.string.password_forget));
		// 60000 ms in total with a 1000 ms interval, so onTick fires about once a second and the
		// label counts down from about 60 until onFinish re-enables the button.
		countDownTimer = new CodeCountDownTimer(60000,1000);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The phone is only checked for emptiness before a code is requested, so any non-empty
			// text is sent whatever its length.
			case R.id.btn_get_code:
				//获取手机号
				phone = etUserPhone.getText().toString();
				//判断手机号码不能为空
				if(phone.isEmpty()) {
					showToast("请输入手机号码 !");
					return;
				}
				sendVerifyCode();
				break;
			case R.id.btn_finish:
				//获取手机号码
				phone = etUserPhone.getText().toString();
				//获取密码
				password = etPassWord.getText().toString();
				//获取验证码
				checkCode = etCheckCode.getText().toString();
				// All three fields must be non-empty. Their contents and lengths are not checked
				// here.
				if( phone.isEmpty() || password.isEmpty() || checkCode.equals("") ){
					showToast("请把信息填写完整！");
					return;
				}
				resetPassword();
				break;
		}

	}
	void sendVerifyCode(){
		Map<String,String> params = new HashMap<>();
		params.put("mobile",phone);
		// type goes out as the fixed value 3 alongside the phone, and buildQueryString turns the
		// map into the request's query string.
		params.put("type","3");
		ApiClient.getInstance().apiService.getCheckCode(
				CommonUtils.buildQueryString(params))
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted(){
					}

					@Override
					public void onError(Throwable throwable) {
						throwable.printStackTrace();
						showToast("数据请求失败,请稍后再试");
					}

					@Override
					public void onNext(Object o) {
						// The raw Subscriber delivers Object, so the result is cast to BaseEntity.
						// A non-zero code shows the server message, and +"" turns a null message
						// into the text null.
						handleCodeResult((BaseEntity)o);
					}

					public void handleCodeResult(BaseEntity result){
						if(result.code == 0){
							// The countdown starts only after the server answers with code 0, so a
							// failed send leaves the button clickable.
							countDownTimer.start();
							showToast("验证码发送成功");
						}else{
							showToast(result.message+"");
						}
					}
				});
	}
	private CodeCountDownTimer countDownTimer;
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setBackgroundResource(R.drawable.register_verification_btn);
			// Setting the button unclickable on each tick blocks another code request until
			// onFinish makes it clickable again.
			btnGetCode.setClickable(false);
			btnGetCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
			btnGetCode.setTextColor(getResources().getColor(R.color.color_999999));
		}

		@Override
		public void onFinish() {
			btnGetCode.setText("获取验证码");
			btnGetCode.setClickable(true);
			// The text turns active only when the phone field holds exactly 11 characters.
			// Otherwise it stays grey after the countdown.
			if(etUserPhone.getText().length() == 11){//判断手机号码的长度
				btnGetCode.setTextColor(getResources().getColorStateList(R.color.color_ff3c07));
			}else{
				btnGetCode.setTextColor(getResources().getColor(R.color.color_999999));
			}
		}
	}
	void resetPassword(){
		// The loading indicator is hidden in onError and at the end of handleResetResult, because
		// onCompleted here does nothing.
		showLoading();
		Map<String,String> params = new HashMap<>();
		//获取手机号码
		params.put("mobile",etUserPhone.getText().toString());
		//获取密码
		params.put("password",etPassWord.getText().toString());
		//获取验证码
		params.put("checkCode",etCheckCode.getText().toString());
		ApiClient.getInstance().apiService.resetPassword(
				CommonUtils.buildQueryString(params))
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted(){
					}

					@Override
					public void onError(Throwable throwable) {hideLoading();
						throwable.printStackTrace();
						showToast("数据请求失败,请稍后再试");
					}

					@Override
					public void onNext(Object o) {
						handleResetResult((BaseEntity)o);
					}
					public void handleResetResult(BaseEntity data){
						if(data.code == 0){
							showToast("密码重置成功！");
							// On success the activity closes itself. Every other code, 124
							// included, only shows the server message and keeps the form open.
							finish();
						}else if(data.code == 124){
							showToast(data.message +"");
						}else{
							showToast(data.message +"");
						}
						hideLoading();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks, which would otherwise keep updating btnGetCode after the
		// activity is destroyed.
		countDownTimer.cancel();
	}
}

/*
 * Shows the result screen after a payment: it fills labels and button texts from the intent
 * extras, and the two buttons act according to the PAY_TYPE extra, where "2" is a purchase and "1"
 * is a recharge. initViews routes both buttons to this activity's onClick. initData stores payType
 * and user, and onClick later branches on both. A recharge also raises the stored user's cash and
 * posts EventBus events.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.rxbusmodel.AccountListEvent;
import com.jalvelio.dianzhuan.rxbusmodel.GoToHomePageEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.config.ActivityManager;
import com.jalvelio.dianzhuan.view.util.UserManager;

import org.greenrobot.eventbus.EventBus;

public class UserPaySuccActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_pay_success)
    TextView tvPaySuccess;
    @BindView(R.id.tv_amount_msg)
    TextView tvAmountMsg;
    @BindView(R.id.tv_pay_balance)
    TextView tvPayBalance;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_wey)
    TextView tvPayWey;
    @BindView(R.id.pay_wey)
    TextView payWey;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.btn_pay_succ_rob)
    Button btnPaySuccRob;
    @BindView(R.id.btn_pay_succ_record)
    Button btnPaySuccRecord;

    /**
     * Holds the PAY_TYPE extra. onClick compares it with string literals, so a null value matches
     * no branch and both buttons do nothing.
     */
    private String payType;
    /**
     * The current user from app, read once in initData. It may be null, and both initData and
     * onClick treat null the same as missing profile data.
     */
    UserEntity user;
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_pay_success;
    }

    @Override
    public void initViews() {
        setTitle("");
        btnPaySuccRecord.setOnClickListener(this);
        btnPaySuccRob.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing BUY_NUM extra yields 0. The %.2f format rounds to two places, so 12.5 is shown
        // as 12.50 followed by the yuan sign.
        float amount =  getIntent().getFloatExtra("BUY_NUM",0);
        String commodity = getIntent().getStringExtra("commodity");
        user = app.getCurrentUser();
        payType = getIntent().getStringExtra("PAY_TYPE");
        if ("2".equals(payType)){
            setTitle(getString(R.string.pay_succ_msg));
            tvAmountMsg.setText("支付金额:");
            tvPayBalance.setText(String.format("%.2f元", amount));
            tvPayType.setText("商品名称:");
            tvPayWey.setText(commodity);
            // A buyer without a saved address or mobile number sees llFriend, and the record
            // button is labelled for profile editing. Otherwise the button is labelled for the
            // purchase records.
            if (user == null || TextUtils.isEmpty(user.getAddress()) || TextUtils.isEmpty(user.getMobile())){
                llFriend.setVisibility(View.VISIBLE);
                btnPaySuccRecord.setText(getString(R.string.user_nameinfo));
            }else {
                btnPaySuccRecord.setText(getString(R.string.user_qiangbao));
            }
            btnPaySuccRob.setText(getString(R.string.pay_succ_snatch_again));
        }else if ("1".equals(payType)){
            setTitle(getString(R.string.user_pay_recharge_title));
            tvAmountMsg.setText("充值金额:");
            tvPayBalance.setText(String.format("%.2f元", amount));
            tvPayType.setText("充值方式:");
            // The cash balance is raised by UserOrderActivity.totalAmount only when the method is
            // the WeChat Pay label and a user is known. The new balance is then saved through
            // UserManager and announced on EventBus.
            if ("微信支付".equals(commodity) && user != null){
                user.setCash(user.getCash()+ UserOrderActivity.totalAmount);
                UserManager.getInstance(getApplicationContext()).saveUser(user);
                EventBus.getDefault().post(new UserInfoUpdateEntity(true));
            }
            tvPayWey.setText(commodity);
            btnPaySuccRob.setText(getString(R.string.pay_succ_treasure));
            btnPaySuccRecord.setText(getString(R.string.pay_succ_addrecords));

            // Posted on every recharge, whatever the payment method.
            EventBus.getDefault().post(new AccountListEvent(true));
        }else if ("3".equals(payType)){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay_succ_rob:
                if ("2".equals(payType)) {
                    finish();
                }else if ("1".equals(payType)){
                    EventBus.getDefault().post(new GoToHomePageEntity(1));
                    openActivity(MainActivity.class);
                    finish();
                }else if ("3".equals(payType)){

                }
                break;
            case R.id.btn_pay_succ_record:
                if ("2".equals(payType)) {
                    // Repeats the profile test from initData on the same user object, so the
                    // destination always matches the label chosen there.
                    if (user != null && !TextUtils.isEmpty(user.getAddress()) && !TextUtils.isEmpty(user.getMobile())) {
                        openActivity(UserQiangBaoActivity.class);
                    }else {
                        openActivity(UserInfoActivity.class);
                    }
                    finish();
                }else if ("1".equals(payType)){
                    // Closes the UserOrderActivity as well as this screen, so pressing back does
                    // not return to the order page.
                    ActivityManager.getInstance().finishActivity(UserOrderActivity.class);
                    finish();
                }else if ("3".equals(payType)){

                }
                break;
        }
    }

}

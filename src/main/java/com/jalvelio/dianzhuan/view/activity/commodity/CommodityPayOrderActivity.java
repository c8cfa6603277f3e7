/*
 * Lets the user pay for a commodity either from their account balance or through a WeChat payment
 * request. initData reads the amount, commodity id and description from the intent, then
 * preselects a method by comparing the amount with the user's cash. The radio group keeps
 * payMethod in step with the user's choice, and the confirm button routes through submitPay to one
 * of the two payment paths. A successful balance payment deducts the cash locally, saves the user,
 * posts update events and opens the success screen. The WeChat path only builds and sends the pay
 * request.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.PaymentType;
import com.jalvelio.dianzhuan.model.WeiXinPayEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.rxbusmodel.CommodityUpdateEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.UserPaySuccActivity;
import com.jalvelio.dianzhuan.view.util.UserManager;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommodityPayOrderActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * These are the two values payMethod can hold once a method is chosen, and submitPay switches
     * on them.
     */
    private static final int PAY_BALANCE = 1;
    private static final int PAY_WEIXIN = 3;

    /**
     * Static, so these values outlive the activity instance and are overwritten each time initData
     * runs.
     */
    public static float buyNum;
    public static String commodityId;
    public static String commodityInfo;
    public static PaymentType paymentType;

    @BindView(R.id.tv_pay_total)
    TextView tvPayTotal;

    @BindView(R.id.tv_pay_user_balance)
    TextView tvPayUserBalance;

    @BindView(R.id.btn_wpay)
    RadioButton btnWpay;
    @BindView(R.id.btn_balance)
    RadioButton btnBalance;
    @BindView(R.id.user_goods_pay_methods)
    RadioGroup userGoodsPayMethods;
    @BindView(R.id.btn_user_goods_pay_certain)
    Button btnUserGoodsPayCertain;

    private IWXAPI wxApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_payment_order;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.user_payment_order));
        btnUserGoodsPayCertain.setOnClickListener(this);
        userGoodsPayMethods.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        paymentType = new PaymentType();
        user = app.getCurrentUser();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // buyNum is read as an int extra but kept as a float. It is both compared with the cash
        // balance and displayed as the amount due.
        buyNum = getIntent().getIntExtra("BUY_NUM", 0);
        commodityId = getIntent().getStringExtra("commodity.id");
        commodityInfo = getIntent().getStringExtra("commodity");
        // With no signed-in user, neither button is checked and payMethod stays 0, so confirming
        // does nothing until a method is picked by hand.
        if (user != null) {
            // Example: cash 5.00 and buyNum 8 preselects WeChat; cash 10.00 and buyNum 8
            // preselects balance, and an exact match also goes to balance.
            if (user.getCash() < buyNum) {
                btnWpay.setChecked(true);
                payMethod = PAY_WEIXIN;
            } else {
                btnBalance.setChecked(true);
                payMethod = PAY_BALANCE;
            }
            tvPayUserBalance.setText(String.format("%.2f元", user.getCash()));
        }

        tvPayTotal.setText(String.format("%.2f元", buyNum));
    }


    UserEntity user;
    private int payMethod;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_goods_pay_certain:
                submitPay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_balance:
                payMethod = PAY_BALANCE;
                break;
            case R.id.btn_wpay:
                payMethod = PAY_WEIXIN;
                break;
        }
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // A payMethod other than the two constants matches neither case and sends nothing.
        switch (payMethod) {
            case PAY_BALANCE:
                payByBalance();
                break;
            case PAY_WEIXIN:
                payByWeixin();
                break;
        }
    }

    private void payByBalance() {
        // This is checked again at submit because balance can still be picked by hand when it is
        // too low, or when no user is signed in and there is no balance at all.
        if (user == null || buyNum > user.getCash()) {
            showToast("您的账户余额不足,请选择其他支付方式");
        } else {
            showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("token", app.getToken());
            map.put("snatch_goods_id", commodityId);
            // The count is sent as a whole number, so 3.0 becomes "3".
            map.put("num", String.valueOf((int) buyNum));
            ApiClient.getInstance().apiService.buySnatchGoods(CommonUtils.buildQueryString(map)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseEntity>() {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            handleResponse(baseEntity);
                        }

                        @Override
                        public void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            e.printStackTrace();
                            showToast("数据请求失败,请稍后再试");
                        }

                        public void handleResponse(BaseEntity o) {
                            if (o.code == 0) {
                                // The balance is reduced locally by the same amount rather than
                                // refetched, then saved and announced through UserInfoUpdateEntity
                                // before leaving the screen.
                                user.setCash(user.getCash() - buyNum);
                                UserManager.getInstance(getApplicationContext()).saveUser(user);
                                EventBus.getDefault().post(new UserInfoUpdateEntity(true));
                                navigateToSuccess();
                            } else {
                                showToast(o.message);
                            }
                        }

                    });
        }
    }


    public void payByWeixin() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", app.getToken());
        map.put("goods_type", "2");
        map.put("goods_id", commodityId);
        map.put("goods_num", String.valueOf((int) buyNum));
        ApiClient.getInstance().apiService.createWeiXinPayOrder(CommonUtils.buildQueryString(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<WeiXinPayEntity>>() {
                    @Override
                    public void onNext(BaseEntity<WeiXinPayEntity> baseEntity) {
                        handleResponse(baseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        e.printStackTrace();
                        showToast("数据请求失败,请稍后再试");
                    }

                    public void handleResponse(BaseEntity<WeiXinPayEntity> o) {
                        if (o.code != 0) {
                            showToast(o.message);
                            return;
                        }
                        showToast("获取订单中...");
                        PayReq req = new PayReq();
                        // Records "2" on this screen's static payment type, and resets
                        // UserOrderActivity's to "0" when one exists, before the request is sent.
                        paymentType.setType("2");
                        // 重置订单页的支付类型
                        if (UserOrderActivity.paymentType != null) {
                            UserOrderActivity.paymentType.setType("0");
                        }
                        // Every PayReq field, including the signature, is copied from the server's
                        // response, so nothing is signed on the client.
                        WeiXinPayEntity entity = o.data;
                        req.appId = entity.getAppid();
                        req.partnerId = entity.getPartnerid();
                        req.prepayId = entity.getPrepayid();
                        req.nonceStr = entity.getNoncestr();
                        req.timeStamp = entity.getTimestamp();
                        req.packageValue = entity.getPackage_value();
                        req.sign = entity.getSign();
                        // This path ends here: no balance change, event or navigation follows on
                        // this screen after the request is sent.
                        wxApi.sendReq(req);
                    }
                });
    }


    /**
     * Posts CommodityUpdateEntity with the whole-number count, which CommodityListActivity uses to
     * raise that item's buy_times. It then opens the success screen and finishes, so back does not
     * return to this payment page.
     */
    public void navigateToSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("commodity", commodityInfo);
        bundle.putFloat("BUY_NUM", buyNum);
        bundle.putString("PAY_TYPE", "2");
        EventBus.getDefault().post(new CommodityUpdateEntity(commodityId, (int) buyNum));
        openActivityWithExtras(UserPaySuccActivity.class, bundle);
        finish();
    }
}

/*
 * Lets the user pick a recharge package and pay for it with WeChat or Alipay. initViews sets up
 * parallel lists and loads packages from the server; the response fills the option group and
 * selects the first package, and later checks update goodsId, totalAmount and selectedAmount. The
 * confirm button creates a server order for goodsId through the chosen method. WeChat gets the
 * returned fields as a PayReq, while Alipay runs its SDK on a worker thread and hands the result
 * to a main-thread Handler. On Alipay success the server confirms, the cached balance is credited
 * and the success screen opens.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.PaymentType;
import com.jalvelio.dianzhuan.model.WeiXinPayEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.AliPayEntity;
import com.jalvelio.dianzhuan.model.payBalance.Balance;
import com.jalvelio.dianzhuan.model.payBalance.BalanceEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.UserManager;
import com.jalvelio.dianzhuan.view.util.alipay.PayResult;
import com.jalvelio.dianzhuan.view.widget.MultiLineRadioGroup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class UserOrderActivity extends BaseActivity implements View.OnClickListener, MultiLineRadioGroup.OnCheckChangedListener {
    @BindView(R.id.rdoBtn_weixin)
    RadioButton rdoBtnWeixin;
    @BindView(R.id.rdoBtn_zhifubao)
    RadioButton rdoBtnZhifubao;
    @BindView(R.id.btn_userpayorder_certain)
    Button btnUserpayorderCertain;
    @BindView(R.id.rg_choose_recharge_money)
    MultiLineRadioGroup rgChooseRechargMoney;
    @BindView(R.id.radiogroup_paymethod)
    RadioGroup radiogroupPaymethod;

    private IWXAPI wxApi;
    /**
     * 1 微信 2 支付宝
     */
    private int payType;
    private static final int DEFAULT_GOODS_INDEX = 1;
    /**
     * Package id sent as goods_id, counted from 1; it defaults to the first package and
     * onOptionChecked sets it to the checked index plus one.
     */
    private int goodsId = DEFAULT_GOODS_INDEX;
    /**
     * rechargeList, descriptions, giveFlags and giveAmounts are parallel: entry i of each
     * describes the same package, in server order.
     */
    List<Balance> rechargeList;
    List<String> descriptions;
    List<Integer> giveFlags;
    List<Float> giveAmounts;
    /**
     * Static, so it outlives the activity; it holds the package amount plus its bonus and is what
     * gets added to the cached cash after an Alipay success.
     */
    public static float totalAmount;
    /**
     * Package amount without the bonus, passed to the success screen; stays 10 until a package
     * list is bound.
     */
    public static float selectedAmount = 10;

    /**
     * Created in initViews; the WeChat path sets its type to "1" before calling the SDK, and being
     * public static it can be read from outside this activity.
     */
    public static PaymentType paymentType;
    private String alipayParam;
    private UserEntity user;


    @Override
    public void initData() {
        // Kept for the sendReq call in payWithWeixin, so it has to exist before the confirm button
        // is used.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.user_pay_order));
        // WeChat is preselected; payType changes only through paymentChangeListener, which is
        // attached once the package list is bound.
        setPayType(1);
        paymentType = new PaymentType();
        btnUserpayorderCertain.setOnClickListener(this);
        // These must exist before loadRechargeList runs, because its response appends to them.
        descriptions = new ArrayList<>();
        giveFlags = new ArrayList<>();
        giveAmounts = new ArrayList<>();


        //获取套餐列表
        loadRechargeList();
    }

    RadioGroup.OnCheckedChangeListener paymentChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current checked id rather than checkedId; ids other than the two
            // buttons leave payType unchanged.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rdoBtn_zhifubao:
                    setPayType(2);
                    break;
                case R.id.rdoBtn_weixin:
                    setPayType(1);
                    break;
                default:
                    break;
            }
        }
    };


    public void loadRechargeList() {
        showLoading();
        ApiClient.getInstance().apiService.getRechargeList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<BalanceEntity>>() {
                    // Only code 0 is handled; any other code leaves the option group empty and
                    // shows no message.
                    public void handleRechargeList(BaseEntity<BalanceEntity> baseEntity) {
                        if (baseEntity.code == 0) {
                            rechargeList = baseEntity.data.getRecharge_list();
                            for (int i = 0; i < rechargeList.size(); i++) {
                                descriptions.add(rechargeList.get(i).getDesc());
                                // Packages with a non-zero bonus get flag 1 and their bonus;
                                // others get flag 0 and 0.00, so every list keeps exactly one
                                // entry per package.
                                if (rechargeList.get(i).getGive() != 0.00f) {
                                    giveFlags.add(1);
                                    giveAmounts.add(rechargeList.get(i).getGive());
                                } else {
                                    giveFlags.add(0);
                                    giveAmounts.add(0.00f);
                                }
                            }
                            bindRechargeOptions();
                        }
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        handleRechargeList(baseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists stay empty and no options are shown.
                        hideLoading();
                        e.printStackTrace();
                        showToast("数据请求失败，请稍后再试");
                    }
                });
    }

    public void bindRechargeOptions() {

        // Nothing is shown when the server returned no packages.
        if (descriptions.size() > 0) {
            if (giveFlags.size() > 0) {
                rgChooseRechargMoney.setItems(descriptions, giveFlags);
                //默认选中第一项
                rgChooseRechargMoney.setItemChecked(0);

                // Total is amount plus bonus: a package of 50 with give 5 yields totalAmount 55
                // and selectedAmount 50; with no bonus the stored 0.00 makes the two equal.
                if(!giveAmounts.get(0).equals("0.00")){
                   float num = rechargeList.get(0).getNum();
                    totalAmount = giveAmounts.get(0) + num;
                }else{
                    totalAmount = rechargeList.get(0).getNum();
                }

                    selectedAmount = rechargeList.get(0).getNum();

                // Listeners are attached after the default check, so the first package's amounts
                // are set here directly rather than through onOptionChecked.
                rgChooseRechargMoney.setOnCheckChangedListener(this);
                radiogroupPaymethod.setOnCheckedChangeListener(paymentChangeListener);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_pay_order;
    }


    public void setPayType(int payType) {
        this.payType = payType;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_userpayorder_certain:
                showLoading();
                // payType 1 starts WeChat and 2 starts Alipay; any other value creates no order,
                // though the analytics event below is still recorded.
                switch (payType) {
                    case 1:
                        payWithWeixin();
                        break;
                    case 2:
                        payWithAlipay();
                        break;
                    default:
                        break;
                }
                recordEvent(this,"rechargeActionTwo");
                break;
            default:
                break;
        }
    }

    public void payWithWeixin() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        // Same four parameters as the Alipay path; goods_type and goods_num are fixed, so one unit
        // of the selected package is ordered.
        params.put("token", app.getToken());
        params.put("goods_type", "1");
        params.put("goods_id", String.valueOf(goodsId));
        params.put("goods_num", "1");
        ApiClient.getInstance().apiService.createWeixinOrder(CommonUtils.buildQueryString(params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<WeiXinPayEntity>>() {
                    public void handleWeixinOrder(BaseEntity<WeiXinPayEntity> baseEntity) {
                        if (baseEntity.code == 0) {
                            showToast("获取订单中...");
                            PayReq req = new PayReq();
                            // Sets this screen's marker to "1" and, when the commodity screen's
                            // marker exists, resets it to "0", all before the payment request is
                            // sent.
                            UserOrderActivity.paymentType.setType("1");
                            if (CommodityPayOrderActivity.paymentType != null) {
                                CommodityPayOrderActivity.paymentType.setType("0");
                            }
                            WeiXinPayEntity wxPayEntity = baseEntity.data;
                            // Each signed field from the server is copied unchanged into the
                            // PayReq; the balance is not changed on this path.
                            req.appId = wxPayEntity.getAppid();
                            req.partnerId = wxPayEntity.getPartnerid();
                            req.prepayId = wxPayEntity.getPrepayid();
                            req.nonceStr = wxPayEntity.getNoncestr();
                            req.timeStamp = wxPayEntity.getTimestamp();
                            req.packageValue = wxPayEntity.getPackage_value();
                            req.sign = wxPayEntity.getSign();
                            wxApi.sendReq(req);
                        } else {
                            showToast(baseEntity.message);
                        }
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        handleWeixinOrder(baseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                });
    }


    private void payWithAlipay() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        params.put("goods_type", "1");
        params.put("goods_id", String.valueOf(goodsId));
        params.put("goods_num", "1");
        ApiClient.getInstance().apiService.createAlipayOrder(CommonUtils.buildQueryString(params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<AliPayEntity>>() {
                    public void handleAlipayOrder(BaseEntity<AliPayEntity> baseEntity) {
                        if (baseEntity.code == 0) {
                            // An empty parameter string or a non-zero code starts nothing;
                            // alipayParam is kept in a field because payRunnable reads it from its
                            // own thread.
                            if (!TextUtils.isEmpty(baseEntity.data.alipay_param_str)) {
                                alipayParam = baseEntity.data.alipay_param_str;
                                // PayTask.pay blocks, so it runs off the main thread; its result
                                // comes back through payHandler.
                                new Thread(payRunnable).start();
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        handleAlipayOrder(baseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                });
    }

    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {

            PayTask alipay = new PayTask(UserOrderActivity.this);
            String result = alipay.pay(alipayParam, true);

            // The raw result string travels in msg.obj; what is set to 1 but handleMessage does
            // not check it.
            Message msg = payHandler.obtainMessage();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    };

    /**
     * Built with the activity on the main thread, so handleMessage runs there and may touch views
     * and start Rx calls.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showLoading();
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // resultStatus 为“9000”代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("token", app.getToken());
                    // The SDK result is URL-encoded so it can travel as the ali_str query
                    // parameter.
                    params.put("ali_str", URLEncoder.encode(payResult.getResult(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance().apiService.confirmAlipayPayment(CommonUtils.buildQueryString(params))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {
                            public void handlePaySuccess(BaseEntity baseEntity) {
                                if (baseEntity.code == 0) {
                                    // Credits the locally cached user with totalAmount, bonus
                                    // included: cash 20 plus a 50+5 package becomes 75. The user
                                    // is then saved and an update event posted before leaving the
                                    // screen.
                                    user = app.getCurrentUser();
                                    user.setCash(user.getCash() + totalAmount);
                                    UserManager.getInstance(getApplicationContext()).saveUser(user);
                                    EventBus.getDefault().post(new UserInfoUpdateEntity(true));
                                    navigateToSuccess();
                                }
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                handlePaySuccess(baseEntity);
                            }
                        });
            } else {
                // 8000 only shows a message; neither 8000 nor a failure changes the balance or
                // leaves the screen.
                if (TextUtils.equals(resultStatus, "8000")) {
                    showToast("支付结果确认中");
                    hideLoading();
                } else {
                    showToast("支付失败");
                    hideLoading();
                }
            }
        }
    };

    private void navigateToSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("commodity", "支付宝支付");
        // BUY_NUM is the package amount without its bonus; finish removes this screen so back does
        // not return to the paid order.
        bundle.putFloat("BUY_NUM", selectedAmount);
        bundle.putString("PAY_TYPE", "1");
        openActivityWithExtras(UserPaySuccActivity.class, bundle);
        finish();
    }


    @Override
    public void onOptionChecked(MultiLineRadioGroup group, int checkedIndex, boolean checked) {
        // Index 2 gives goods_id 3; goodsId changes for any index, but only indexes 0 to 4 refresh
        // the amounts.
        goodsId = checkedIndex + 1;
        switch (checkedIndex) {
            case 0:
                selectRechargeOption(checkedIndex);
                break;
            case 1:
                selectRechargeOption(checkedIndex);
                break;
            case 2:
                selectRechargeOption(checkedIndex);
                break;
            case 3:
                selectRechargeOption(checkedIndex);
                break;
            case 4:
                selectRechargeOption(checkedIndex);
                break;
        }
    }


    public void selectRechargeOption(int checkedIndex) {
        // Same rule as the default selection in bindRechargeOptions: totalAmount is amount plus
        // bonus and selectedAmount the amount alone; checkedIndex must be within rechargeList.
        if (!giveAmounts.get(checkedIndex).equals("0.00")) {
            float num = rechargeList.get(checkedIndex).getNum();
            totalAmount = giveAmounts.get(checkedIndex) + num;
        } else {
            totalAmount = rechargeList.get(checkedIndex).getNum();
        }
        selectedAmount = rechargeList.get(checkedIndex).getNum();
    }
}

/*
 * Shows the signed-in user's balance and a list of recharge records, and opens the recharge screen
 * from the add-balance view. Data loads when the screen initializes, and again on resume only
 * after an AccountListEvent has set the refresh flag. The activity stays on the default EventBus
 * from initData until onDestroy. Records come from the server, while the balance is read from the
 * locally cached user.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.record.RecordEntity;
import com.jalvelio.dianzhuan.rxbusmodel.AccountListEvent;
import com.jalvelio.dianzhuan.view.adapter.UserPayAdapter;
import com.jalvelio.dianzhuan.view.adapter.redpackage.AccountDetailsAdapter;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class UserPayActivity extends BaseActivity implements View.OnClickListener {
    public static final String TYPE_RECHARGE = "1";
    public static final String TYPE_REWARD = "2";
    @BindView(R.id.tv_userpay_balance)
    TextView tvUserpayBalance;
    @BindView(R.id.tv_useradd_balance)
    TextView tvUseraddBalance;
    @BindView(R.id.lv_userpay)
    ListView lvUserpay;
    protected UserPayAdapter rewardAdapter;
    String defaultType = TYPE_RECHARGE;
    String defaultSource = TYPE_RECHARGE;
    String placeholderKey;
    /**
     * Set by onAccountListEvent and consumed by onResume, so one reload happens per event that
     * carried true.
     */
    private boolean needRefresh = false ;

    @Override
    public void initViews() {
        setTitle(getString(R.string.user_pay_title));
        tvUseraddBalance.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Registering here lets events posted while the screen is alive set the refresh flag;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        loadRecordsAndBalance();
        MobclickAgent.onEvent(this, "meRechargeEnter");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_pay;
    }

    private void loadRecordsAndBalance() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        // Only recharge records are requested; the response's reward_log list feeds the adapter.
        params.put("type", TYPE_RECHARGE);
        ApiClient.getInstance().apiService.getAccountRecords(CommonUtils.buildQueryString(params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<RecordEntity>>() {
                    public void handleRecordResponse(BaseEntity<RecordEntity> baseEntity) {
                        if (baseEntity.code == 0) {
                            List<RecordEntity.Record> recordList = baseEntity.data.getReward_log();
                            // A new adapter is built on each load, replacing whatever list was
                            // shown before.
                            AccountDetailsAdapter adapter = new AccountDetailsAdapter(recordList, UserPayActivity.this);
                            lvUserpay.setAdapter(adapter);
                        } else {
                            showToast(baseEntity.message);
                        }
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        handleRecordResponse(baseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideLoading();
                        showToast("数据请求失败,请稍后再试");
                    }
                });
        // The balance is filled synchronously from the cached user, independent of the records
        // request, so it shows even if that request fails.
        if (app.getCurrentUser() != null) {
            float balance = app.getCurrentUser().getCash();
            if (balance >= 0) {
                // Always two decimals and at least one integer digit: 12.5 shows "12.50" and 0.3
                // shows "0.30"; a negative balance or no user shows "0".
                DecimalFormat df = new DecimalFormat("##0.00");
                String result = df.format(balance);
                tvUserpayBalance.setText(result);
            } else {
                tvUserpayBalance.setText("0");
            }
        } else {
            tvUserpayBalance.setText("0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新账户余额
        if(needRefresh){
            // Cleared before reloading so the next resume does nothing unless another event
            // arrives.
            needRefresh = false;
            loadRecordsAndBalance();
        }

    }


    @Subscribe
    public void  onAccountListEvent(AccountListEvent accountListEvent) {
        needRefresh = accountListEvent.isRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_useradd_balance:
                openActivity(UserOrderActivity.class);
                MobclickAgent.onEvent(this, "rechargeActionOne");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑
       EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the current user's coin count and a list of reward records fetched from the server.
 * initViews writes the coin count, or 0 when there is no current user, and listens for taps on the
 * change label. initData starts loadRewardLog, whose Rx request runs on the io scheduler and
 * delivers its result on the main thread to onRewardLogLoaded. That method either fills the list
 * with an AccountDetailsAdapter or shows the server's message. The subscription is kept in a field
 * so that onDestroy can cancel a request still in flight.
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
import com.jalvelio.dianzhuan.view.adapter.UserPayAdapter;
import com.jalvelio.dianzhuan.view.adapter.redpackage.AccountDetailsAdapter;
import com.jalvelio.dianzhuan.view.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*该页面显示用户的金币数量和打赏记录*/
public class UserIconsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(value =R.id.tv_usericons_number)
    TextView tvUsericonsNumber;
    @BindView(value =R.id.tv_usericons_change)
    TextView tvUsericonsChange;
    @BindView(value =R.id.lv_usericons_listview)
    ListView lvUsericonsListview;


    protected UserPayAdapter adapter;
    /**
     * Set by loadRewardLog and unsubscribed in onDestroy, so a late response is not delivered
     * after the activity is destroyed.
     */
    private Subscription rewardLogSubscription;

    @Override
    public void initData() {
        loadRewardLog();
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.user_icons));
        if(app.getCurrentUser()!=null){
            int coin = app.getCurrentUser().getCoin();
            // The int coin count is turned into text by concatenating it with an empty string.
            tvUsericonsNumber.setText(coin+"");
        }  else {
            tvUsericonsNumber.setText("0");
        }
        tvUsericonsChange.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_icons;
    }


    /**
     * 加载打赏记录
     */
    private void loadRewardLog(){
        Map<String, String> params = new HashMap<>();
        // The request carries the session token and a fixed type value; CommonUtils turns this map
        // into the query string passed to getRewardLog.
        params.put("token", app.getToken());
        params.put("type","2");

        rewardLogSubscription = ApiClient.getInstance()
                .apiService
                .getRewardLog(CommonUtils.buildQueryString(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<RecordEntity>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden on failure here and on a response in
                        // onRewardLogLoaded, so it never stays up after the request ends.
                        hideLoading();
                        showToast("数据请求失败,请稍后再试");
                    }
                    @Override
                    public void onNext(BaseEntity<RecordEntity> entity) {
                        onRewardLogLoaded(entity);
                    }
                });
    }

    private void onRewardLogLoaded(BaseEntity<RecordEntity> entity){
        hideLoading();
        // Only code 0 is treated as success; any other code shows the message that came with the
        // response instead of the list.
        if(entity.code == 0){
            List<RecordEntity.Record> reward_log = entity.data.getReward_log();
            AccountDetailsAdapter rewardLogAdapter = new AccountDetailsAdapter(reward_log, UserIconsActivity.this);
            lvUsericonsListview.setAdapter(rewardLogAdapter);

        }else{
            showToast(entity.message);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardLogSubscription.unsubscribe();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_usericons_change:
                // After EarnIconActivity opens, this activity finishes, so going back does not
                // return to this screen.
                openActivity(EarnIconActivity.class);
                finish();
                break;
        }
    }
}

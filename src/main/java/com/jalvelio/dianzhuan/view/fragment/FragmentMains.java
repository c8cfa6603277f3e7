/*
 * Home tab fragment that shows three fixed local entries, plus activities fetched from the server,
 * in a RecyclerView with a header view. It depends on the application object for the token, the
 * cached packet rule and the server time. When no rule is cached, it fetches user info, stores the
 * results in the application and the user store, and then rebinds adapter position 0. Adapter
 * callbacks arrive through onCountChanged for header buttons and through onPageSelected for rows.
 * Every network call subscribes on the io scheduler and handles results on the main thread, and
 * three of the four requests show the shared loading dialog.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnCountCallback;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.festivals.Festiva;
import com.jalvelio.dianzhuan.model.festivals.Festivals;
import com.jalvelio.dianzhuan.model.redpackage.PacketRuleEntity;
import com.jalvelio.dianzhuan.model.redpackage.RedPackageGroupEntity;
import com.jalvelio.dianzhuan.model.redpackage.SigninRewardEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.EarnIconActivity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.RecentActivity;
import com.jalvelio.dianzhuan.view.activity.UserIconsActivity;
import com.jalvelio.dianzhuan.view.activity.UserPayActivity;
import com.jalvelio.dianzhuan.view.activity.redpackage.RPGroupActivity;
import com.jalvelio.dianzhuan.view.adapter.AdapterEntrance;
import com.jalvelio.dianzhuan.view.widget.DividerItemDecoration;
import com.jalvelio.dianzhuan.view.util.UserManager;
import com.jalvelio.dianzhuan.view.widget.PopupDialogs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class FragmentMains extends BaseFragment implements View.OnClickListener, OnCountCallback, OnPageCallback {
    @BindView(R.id.rv_fragment_main)
    RecyclerView mRecyclerView;
    @BindView(R.id.commodity_title)
    TextView commodityTitle;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Kept across view recreation so the same inflated tree is reused; ButterKnife still rebinds
     * it on each onCreateView.
     */
    private View rootView;

    private AdapterEntrance adapter;
    private List<Festivals> festivalList;
    /**
     * Copied from the application. Null means no packet rule has been obtained yet, and
     * onHiddenChanged uses that to retry the user-info request.
     */
    private PacketRuleEntity packetRule;

    private int festivalIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mainsss, null);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Must run before setAdapter because it creates the adapter. Since initViews runs on every
        // onCreateView, each new view gets a new adapter.
        initData();
        back.setVisibility(View.GONE);
        commodityTitle.setText(getString(R.string.dz_red_package));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        addHeader(mRecyclerView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(), LinearLayoutManager.VERTICAL));
    }

    private void addHeader(RecyclerView recyclerView) {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_fragment_mains_header, recyclerView, false);
        adapter.setHeaderView(view);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // the view exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onUserInfoUpdate(UserInfoUpdateEntity event) {
        // Only events flagged as updates cause adapter position 0 to be rebound.
        if (event.isUpdate())
            refreshAdapter();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initData() {
        festivalList = new ArrayList<Festivals>();
        // The three fixed entries all carry type "1". Server entries get "0" in handleFestivals,
        // which tells the two kinds apart.
        Festivals snatchFestival = new Festivals(R.drawable.main_1, this.getResources().getString(R.string.main_yi),
                this.getResources().getString(R.string.main_yi_cont), "1");
        Festivals inviteFestival = new Festivals(R.drawable.main_friend, this.getResources().getString(R.string.main_yao),
                this.getResources().getString(R.string.main_yao_cont), "1");
        Festivals earnFestival = new Festivals(R.drawable.main_qian, this.getResources().getString(R.string.main_qian),
                this.getResources().getString(R.string.main_qian_cont), "1");

        festivalList.add(snatchFestival);
        festivalList.add(inviteFestival);
        festivalList.add(earnFestival);

        adapter = new AdapterEntrance(festivalList, this.getActivity(), app);
        // Asynchronous: the fetched entries reach adapter.addFestivals later, on the main thread,
        // after the adapter already holds the fixed entries.
        loadFestivals();
        packetRule = app.getPacketRule();
        if (packetRule != null) {
            adapter.notifyItemChanged(0);
        } else {
            loadUserInfo();
        }
        refreshAdapter();
        // Registers this fragment as the adapter's listener, so onCountChanged and onPageSelected
        // receive its callbacks.
        bindAdapterListeners();
        MobclickAgent.onEvent(this.getActivity(), "tabBarHome");
    }

    public void loadFestivals() {
        ApiClient.getInstance().apiService.getActivityList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object data) {
                        handleFestivals((BaseEntity<Festiva>) data);
                    }

                    @Override
                    public void onCompleted() {
                        // This request opens no loading dialog of its own; hideLoading does
                        // nothing when no dialog is showing.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("");
                    }

                    public void handleFestivals(BaseEntity<Festiva> baseEntity) {
                        // Only code 0 with a non-empty list changes anything, and each server
                        // entry is marked type "0" before the batch is passed to the adapter. Any
                        // other code shows the server's message.
                        if (baseEntity.code == 0) {
                            if (baseEntity.data.getActivity_list().size() > 0) {
                                List<Festivals> festivalsList = baseEntity.data.getActivity_list();
                                List<Festivals> festivalArrayList = new ArrayList<>();
                                for (int i = 0; i < festivalsList.size(); i++) {
                                    Festivals festivals = festivalsList.get(i);
                                    festivals.setType("0");
                                    festivalArrayList.add(festivals);
                                }
                                adapter.addFestivals(festivalArrayList);
                            }
                        } else {
                            showToast(baseEntity.message);
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Retries the user-info request each time the fragment becomes visible while no packet
        // rule has been obtained.
        if (!hidden && packetRule == null) {
            loadUserInfo();
        }
    }

    private void reserved() {

    }

    private void loadUserInfo() {
        showLoading();
        // The token is sent as a single "token=..." string, the same form every request in this
        // class uses.
        String mParams = "token=" + app.getToken();
        ApiClient.getInstance().apiService.getUserInfo(mParams)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object data) {
                        handleUserInfo((BaseEntity<DataEntity>) data);
                    }

                    @Override
                    public void onCompleted() {
                        // The rule is read back from the application after handleUserInfo stored
                        // it. On a non-zero code nothing was stored, so the field keeps the
                        // application's previous value, possibly null.
                        packetRule = app.getPacketRule();
                        adapter.notifyItemChanged(0);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("");
                    }

                    public void handleUserInfo(BaseEntity<DataEntity> baseEntity) {
                        if (baseEntity.code == 0) {
                            // The fresh token is copied into both the application and the user
                            // entity before the user is saved, so both hold the same value.
                            app.setToken(baseEntity.data.token);
                            baseEntity.data.user_info.setToken(baseEntity.data.token);
                            UserManager.getInstance(activity.getApplicationContext()).saveUser(baseEntity.data.user_info);
                            app.setPacketRule(baseEntity.data.packetrule);
                            app.setSetting(baseEntity.data.setting);
                            app.setServerTime(baseEntity.server_time);
                            app.setMainUrl(baseEntity.data.main_url);
                        } else
                            showToast(baseEntity.message);
                    }
                });
    }

    /**
     * Rebinds only adapter position 0; other rows are not refreshed.
     */
    public void refreshAdapter() {
        adapter.notifyItemChanged(0);
    }

    private void bindAdapterListeners() {
        adapter.setOnViewClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    // 每日签到
    private void claimSigninReward() {
        showLoading();
        String mParams = "token=" + app.getToken();
        ApiClient.getInstance().apiService.getSigninReward(mParams)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object data) {
                        handleSigninReward((BaseEntity<SigninRewardEntity>) data);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // On a network failure, the sign-in popup is shown with an empty message
                        // and the success flag false.
                        PopupDialogs.show(getActivity(), PopupDialogs.TYPE_SIGNIN, "", false);
                    }

                    public void handleSigninReward(BaseEntity<SigninRewardEntity> baseEntity) {
                        if (baseEntity.code == 0) {
                            UserEntity userEntity = app.getCurrentUser();
                            int oldCoin = userEntity.getCoin();
                            // The reward is added to the locally stored balance rather than read
                            // back from the server. With 120 coins and a reward num of 30.9, the
                            // cast keeps 30, the saved balance becomes 150 and the popup shows
                            // "30".
                            int coin = (int) baseEntity.data.reward.getNum();
                            userEntity.setCoin(coin + oldCoin);
                            UserManager.getInstance(activity.getApplication()).saveUser(userEntity);
                            adapter.notifyItemChanged(0);
                            PopupDialogs.show(getActivity(), PopupDialogs.TYPE_SIGNIN, String.valueOf(coin), true);
                        } else {
                            PopupDialogs.show(getActivity(), PopupDialogs.TYPE_SIGNIN, baseEntity.message, false);
                        }
                    }
                });
    }

    // 进入红包群
    private void openRedPacketGroup() {
        showLoading();
        String mParams = "token=" + app.getToken();
        ApiClient.getInstance().apiService.getRedPackageGroup(mParams)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object data) {
                        handleRedPacketGroup((BaseEntity<RedPackageGroupEntity>) data);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("");
                        e.printStackTrace();
                    }

                    public void handleRedPacketGroup(BaseEntity<RedPackageGroupEntity> baseEntity) {
                        if (baseEntity.code == 0) {
                            // The server time is stored before the group screen opens.
                            app.setServerTime(baseEntity.server_time);
                            openActivity(RPGroupActivity.class);
                            MobclickAgent.onEvent(getActivity(), "enterPacketClick");
                        } else
                            showToast(baseEntity.message);
                    }
                });
    }

    @Override
    public void onCountChanged(int viewId) {
        switch (viewId) {
            case R.id.btn_into_red_group:
                // Seconds from the application are converted to milliseconds for Date, and
                // getHours reads the hour in the device's default time zone. With start_hour 9, an
                // hour of 8 shows the toast, while 9 or later sends the group request. Nothing
                // happens when no packet rule is available.
                Date date = new Date(app.getTimeSeconds() * 1000L);
                int time = date.getHours();
                if (app != null && app.getPacketRule() != null) {
                    if (time < app.getPacketRule().getStart_hour()) {
                        showToast(String.format("", app.getPacketRule().getStart_hour()));
                    } else {
                        openRedPacketGroup();
                    }
                }
                break;
            case R.id.ll_userss_coins_he:
                openActivity(UserIconsActivity.class);
                break;
            case R.id.ll_userss_cash_he:
                openActivity(UserPayActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 does nothing, and position n reads festivalList index n - 1, so positions 1
        // to 3 match the fixed entries in initData order. Those three cases open their screens
        // directly, and only positions above 3 use the looked-up entry.
        Festivals festivals = position > 0 ? festivalList.get(position - 1) : null;
        switch (position) {
            case 0:
                break;
            case 1: //抢红包
                ((MainActivity) getActivity()).selectTab(1);
                trackEvent(getActivity(), "homeSnatch");
                break;
            case 2: //邀请好友
                openActivity(FriendInviteActivity.class);
                trackEvent(getActivity(), "homeSnsShare");
                break;
            case 3: //开心赚币
                openActivity(EarnIconActivity.class);
                break;
            default:
                // Entries with a null or empty link are ignored. Otherwise the link is passed to
                // RecentActivity under the key RECENTURL.
                if (festivals.getLink() != null && !festivals.getLink().equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("RECENTURL", festivals.getLink());
                    openActivityWithExtras(RecentActivity.class, bundle);
                }
                break;
        }
    }

}

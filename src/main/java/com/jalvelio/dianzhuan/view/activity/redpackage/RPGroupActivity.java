/*
 * Runs the red-packet group screen: a RecyclerView fed by a RedPackageAdapter holding time slots,
 * a goods item and a chat entry, plus a countdown label ticking once per second. initData loads a
 * sound, reads the packet rule and user from app, wires the adapter, fires three requests (time
 * slot, goods, chat) and schedules countDownTask on the main Handler. Each response is applied to
 * the adapter on the main thread. When the user selects a time slot, onPageSelected checks the
 * coin balance and may show a one-time cost notice. It then calls openRedPackage, which fetches
 * the result and opens HongBaoDetailsActivity. onDestroy stops the task and releases the
 * SoundPool.
 */
package com.jalvelio.dianzhuan.view.activity.redpackage;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnPageCallback;
import com.jalvelio.dianzhuan.model.RedPackageState;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.redpackage.PacketRuleEntity;
import com.jalvelio.dianzhuan.model.redpackage.RPDetailsEntity;
import com.jalvelio.dianzhuan.model.redpackage.RPSpeakEntity;
import com.jalvelio.dianzhuan.model.redpackage.RedPackageTimeEntity;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsShowEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.RecentActivity;
import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.adapter.redpackage.RedPackageAdapter;
import com.jalvelio.dianzhuan.view.dialog.SignInDialog;
import com.jalvelio.dianzhuan.view.config.ActivityManager;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.RedPackageTimeUtils;
import com.jalvelio.dianzhuan.view.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 群组界面.
 *
 */

public class RPGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnPageCallback {

    /**
     * Bundle keys shared with HongBaoDetailsActivity: one holds the user's own reward, the other
     * the reward list.
     */
    public static final String EXTRA_RED_PACKAGE_INFO = "REDPACKAGEINFO";
    public static final String EXTRA_RED_PACKAGE_LIST = "REDPACKAGELIST";
    @BindView(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_count_down)
    protected TextView tvCountDown;
    /**
     * Counts countdown ticks so the goods item is redrawn only every tenth second.
     */
    int tickCount = 0;
    /**
     * 声音池.
     */
    SoundPool soundPool;
    /**
     * 声音ID.
     */
    int soundId;
    /**
     * 发言列表.
     */
    List<RPSpeakEntity> speakList;
    /**
     * Kept as a field so countDownTask can ask which positions are on screen.
     */
    private LinearLayoutManager layoutManager;
    private PacketRuleEntity ruleEntity;
    private UserEntity userEntity;
    private RedPackageAdapter adapter;
    /**
     * Time key sent as the "time" parameter on pull-to-refresh. It starts as the hour key of the
     * current time and is replaced by the server's value after each successful time load.
     */
    private String time;
    private RedPackageState state;
    /**
     * Seconds left in the current countdown. 0 means the next tick asks RedPackageTimeUtils for a
     * new state; -1 means state 0 was reached and the state is not queried again.
     */
    private long countDown = 0;
    Handler handler = new Handler();
    /**
     * Set when a state-1 countdown starts, so that when it reaches zero a time slot for that
     * moment is added to the list.
     */
    private boolean pendingTimeInsert = false;
    /**
     * Runs on the main thread once a second by re-posting itself at the end.
     */
    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the re-post, so with no packet rule the loop stops for good.
            if (ruleEntity == null || app == null) {
                return;
            }

            // 如果无倒计时, 查询当前发红包时间
            if (countDown == 0) {
                // 如果查询到下次红包
                if (pendingTimeInsert) {
                    pendingTimeInsert = false;
                    // The slot's start time is in seconds, while formatHourKey is given
                    // milliseconds, hence the factor of 1000.
                    long nowSeconds = app.getTimeSeconds();
                    RedPackageTimeEntity entity = new RedPackageTimeEntity();
                    entity.setStart_time(nowSeconds);
                    entity.setTime(CommonUtils.formatHourKey(nowSeconds * 1000));
                    // addTimeIfAbsent keeps a second insert for the same slot from duplicating it.
                    // The scroll then brings the newest entry into view.
                    adapter.addTimeIfAbsent(entity);
                    mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                state = RedPackageTimeUtils.updateRedPackageState(app.getTimeSeconds(),
                        ruleEntity.getStart_hour(),
                        ruleEntity.getMinute(),
                        ruleEntity.getEnd_hour(),
                        ruleEntity.getCycle());

                // State 1 counts down and then inserts a slot. State 3 counts down without
                // inserting. State 2 only shows its message and stays at 0, so it is re-evaluated
                // on the next tick.
                switch (state.getState()) {
                    case 1:
                        pendingTimeInsert = true;
                        countDown = state.getTime();
                        break;
                    case 0:
                        tvCountDown.setText(state.getMessage());
                        // This only drops the already-queued post. countDown = -1 is what keeps
                        // the state from being queried again.
                        handler.removeCallbacks(countDownTask);
                        countDown = -1;
                        break;
                    case 2:
                        tvCountDown.setText(state.getMessage());
                        break;
                    case 3:
                        countDown = state.getTime();
                        pendingTimeInsert = false;
                        break;
                }
            }

            if (countDown > 0) {
                if (tvCountDown.getVisibility() != View.VISIBLE) {
                    tvCountDown.setVisibility(View.VISIBLE);
                }
                // The state message is a format template, and the remaining duration is filled
                // into it. For example, with 65 seconds left, formatDuration(65) is substituted
                // and countDown becomes 64.
                tvCountDown.setText(String.format(state.getMessage(), RedPackageTimeUtils.formatDuration(countDown)));
                --countDown;

                ++tickCount;
                if (tickCount >= 10) {
                    tickCount = 0;

                    if (adapter.hasSnatchGoods()) {
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        int posGoods;
                        // The goods item is the last row, or the second to last when a chat entry
                        // follows it. For example, with 5 items and one chat entry, the goods item
                        // is at position 3.
                        if (speakList.size() > 0) {
                            posGoods = adapter.getItemCount() - 1 - 1;  // index
                        } else {
                            posGoods = adapter.getItemCount() - 1;
                        }
                        // Only a visible goods row is redrawn, which avoids rebinding off-screen
                        // items.
                        if (posGoods >= firstVisiblePosition && posGoods <= lastVisiblePosition) { // in screen
                            adapter.notifyItemChanged(posGoods);
                        }
                    }
                }
            }

            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_rush_group;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the self-posting task would keep running and referencing this activity
        // after destroy.
        handler.removeCallbacks(countDownTask);
        soundPool.release();
    }

    @Override
    public void initViews() {
        // The right button opens the group member list (see onClick).
        rightButton.setImageDrawable(getResources().getDrawable(R.drawable.rp_group_mate));
        rightButton.setVisibility(View.VISIBLE);
        setTitle(getString(R.string.zhengdian));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //加载音乐
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.hongbao_video, 1);
        time = CommonUtils.formatHourKey(app.getTimeSeconds() * 1000);
        ruleEntity = app.getPacketRule();
        userEntity = app.getCurrentUser();
        adapter = new RedPackageAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
        adapter.setOnItemClickListener(this);
        // The first load sends an empty parameter string, while refresh sends "time=" plus the
        // stored key.
        loadRedPackageTime("");
        loadSnatchGoods();
        // post defers the first run until after initData returns, so loadPacketChat has already
        // created speakList when the task first reads it.
        handler.post(countDownTask);
        loadPacketChat();
    }

    private void loadSnatchGoods() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        params.put("user_flag", "0");
        // Fetches goods with the token and user_flag 0. Only a response with code 0 changes the
        // adapter.
        ApiClient.getInstance().apiService.getSnatchGoodsShow(CommonUtils.buildQueryString(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object response) {
                        handleSnatchGoods((BaseEntity<SnatchGoodsShowEntity>) response);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("");
                        hideLoading();
                        e.printStackTrace();
                    }

                    private void handleSnatchGoods(BaseEntity<SnatchGoodsShowEntity> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.code == 0) {
                            adapter.setSnatchGoods(response.data.getSnatch_goods_show());
                        }
                    }
                });
    }

    /**
     * 加载红包群发言.
     */
    private void loadPacketChat() {
        // A new list on every call; the adapter receives only entries added from this request.
        speakList = new ArrayList<>();
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        params.put("user_flag", "0");
        // Uses the same goods endpoint as loadSnatchGoods, but reads only its packet_chat part.
        ApiClient.getInstance().apiService.getSnatchGoodsShow(CommonUtils.buildQueryString(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object response) {
                        handlePacketChat((BaseEntity<SnatchGoodsShowEntity>) response);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("");
                        hideLoading();
                        e.printStackTrace();
                    }

                    private void handlePacketChat(BaseEntity<SnatchGoodsShowEntity> response) {
                        // A null response, a non-zero code or a missing chat entry leaves
                        // speakList empty. In that case the goods row counts as the last row in
                        // countDownTask.
                        if (response == null || response.code != 0 || response.data.getPacket_chat() == null) {
                            return;
                        }
                        RPSpeakEntity packetChat = response.data.getPacket_chat();
                        speakList.add(packetChat);
                        adapter.setSpeakEntities(speakList);
                    }
                });

    }

    /**
     * 加载用户红包时间.
     *
     * @param params 参数
     */
    private void loadRedPackageTime(String params) {
        ApiClient.getInstance().apiService.getRedPackageTime(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error stop the pull-to-refresh spinner. This request
                        // shows no loading indicator.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object s) {
                        handleRedPackageTime((BaseEntity<RedPackageTimeEntity>) s);
                    }

                    private void handleRedPackageTime(BaseEntity<RedPackageTimeEntity> s) {
                        if (s == null) {
                            return;
                        }
                        if (s.code == 0) {
                            // The server's time key becomes the parameter for the next refresh,
                            // and the slot is placed at the head of the list.
                            time = s.data.getTime();
                            adapter.addTimeAtHead(s.data);
                        }
                    }
                });
    }

    /**
     * 抢红包.
     *
     * @param redPackageTime 红包时间
     */
    public void openRedPackage(String redPackageTime) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("time", redPackageTime);
        params.put("token", app.getToken());
        // Sends the selected slot's time key and the token.
        ApiClient.getInstance().apiService.getRedPackageDetails(CommonUtils.buildQueryString(params))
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object s) {
                        handleRedPackageDetails((BaseEntity<RPDetailsEntity>) s);
                    }

                    private void handleRedPackageDetails(BaseEntity<RPDetailsEntity> s) {
                        if (s.code == 0) {
                            // Syncs the app clock to the server time, which app.getTimeSeconds
                            // uses in countDownTask.
                            app.setServerTime(s.server_time);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(EXTRA_RED_PACKAGE_INFO, s.data.user_reward);
                            bundle.putParcelableArrayList(EXTRA_RED_PACKAGE_LIST, s.data.reward_list);
                            // The sound plays only for a new reward, once at normal rate with no
                            // looping.
                            if (s.data.user_reward.getIs_new() == 1) {
                                soundPool.play(soundId, 1, 1, 0, 0, 1);
                            }

                            openActivityWithExtras(HongBaoDetailsActivity.class, bundle);
                        } else {
                            showToast(s.message);
                        }
                    }
                });
    }

    /**
     * 跳回主界面.
     */
    public void goToMainTab() {
        // The instanceof check also covers the case where no MainActivity is found. This activity
        // finishes in either case.
        Activity activity = ActivityManager.getInstance().findActivity(MainActivity.class);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).selectTab(1);
        }
        finish();
    }

    /**
     * 打开商品详情.
     */
    public void openCommodityDetail() {
        Bundle bundle = new Bundle();
        // Requires the chat entry to be loaded. With an empty speakList, get(0) throws
        // IndexOutOfBoundsException. The same holds in openRecentUrl.
        bundle.putString("commodity", speakList.get(0).getGoods_id() + "");
        openActivityWithExtras(CommodityDetailActivity.class, bundle);
    }

    /**
     * 打开最近浏览带url地址.
     */
    public void openRecentUrl() {
        Bundle bundle = new Bundle();
        bundle.putString("RECENTURL", speakList.get(0).getLink());
        openActivityWithExtras(RecentActivity.class, bundle);
    }

    /**
     * 打开用户订单列表.
     */
    public void openUserOrder() {
        openActivity(UserOrderActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                openActivity(RPGroupUserListActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives before initData has created the adapter sends no request.
        if (adapter != null) {
            loadRedPackageTime("time=" + time);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the selected position to its time slot; its time key is what openRedPackage sends.
        final RedPackageTimeEntity timeEntity = adapter.getTimeEntity(position);

        // Without a packet rule, selecting a slot does nothing.
        if (ruleEntity != null) {
            int cost = ruleEntity.getNeed_coin();
            // For example, with need_coin 5 and a balance of 3, the shortage dialog appears, and
            // confirming it closes this screen.
            if (cost > userEntity.getCoin()) {
                final SignInDialog dialog = new SignInDialog(this);
                dialog.setTexts(String.format("对不起 , 您的点币不足%d点\n快去赚点币吧 !", cost), "");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss errors are caught so that finish still runs.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    }
                });
                dialog.show();
            } else {
                // The cost notice appears only while app.isShown() is false. setShown is called
                // right after show, so the notice is marked as seen even if it is closed without
                // confirming.
                if (!app.isShown()) {
                    final SignInDialog dialog = new SignInDialog(this);
                    dialog.setTexts(String.format("每抢一次消耗%d点币\n抢不到不消耗哦 !", cost), "");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            openRedPackage(timeEntity.getTime());
                        }
                    });
                    dialog.show();
                    app.setShown("1");
                } else {
                    openRedPackage(timeEntity.getTime());
                }
            }
        }
    }
}

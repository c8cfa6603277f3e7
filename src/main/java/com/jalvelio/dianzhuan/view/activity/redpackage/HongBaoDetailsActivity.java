/*
 * Shows the outcome of grabbing a red packet that arrives in the intent, with a list of records
 * below it. initData reads a RewardEntity and a list through RPGroupActivity's extra keys. A
 * positive amount goes to showSuccess, and any other amount goes to showFailure with "0". Both
 * methods set the main button's text and store a tag on it, and onClick reads that tag to pick the
 * next screen.
 */
package com.jalvelio.dianzhuan.view.activity.redpackage;

import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.user.RewardEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.activity.UserPayActivity;
import com.jalvelio.dianzhuan.view.adapter.RedPacketRecordAdapter;
import com.jalvelio.dianzhuan.view.util.UserManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HongBaoDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.hongbao_jine)
    TextView hongbaoJine; //红包金额
    @BindView(R.id.hongbao_status_msg)
    TextView hongbaoStatusMsg; //红包状态
    @BindView(R.id.btn_balance)
    TextView btnBalance; //金额去向
    @BindView(R.id.btn_redP)
    TextView btnRedP; //抢红包
    @BindView(R.id.lv_hongbao_condition)
    ListView lvHongbaoCondition; //红包条件


    /**
     * These tags are stored on btnRedP to record which outcome was drawn, and onClick switches on
     * them.
     */
    private static final int TAG_ROB = 0x01;
    private static final int TAG_SHARE = 0x02;

    protected RedPacketRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hongbao_details;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.hongbao_details_msg));
        btnRedP.setOnClickListener(this);
        btnBalance.setOnClickListener(this);
    }

    @Override
    public void initData() {
        RewardEntity entity = getIntent().getParcelableExtra(RPGroupActivity.EXTRA_RED_PACKAGE_INFO);
        ArrayList list = getIntent().getParcelableArrayListExtra(RPGroupActivity.EXTRA_RED_PACKAGE_LIST);
        double num = entity.getNum();
        // The amount must be above zero to count as success, so 0 or a negative value shows the
        // failure text.
        if (num > 0){
            showSuccess(entity);
        }else{
            showFailure("0");
        }
        adapter = new RedPacketRecordAdapter(this, list);
        lvHongbaoCondition.setAdapter(adapter);

    }

    //抢红包失败
    private void showFailure(String money) {
        hongbaoJine.setText(money);
        hongbaoStatusMsg.setText(getResources().getString(R.string.hongbao_details_tip_failure));
        btnRedP.setText(getResources().getString(R.string.hongbao_details_rob));
        btnRedP.setTag(TAG_ROB);
    }

    //抢红包成功
    private void showSuccess(RewardEntity entity) {

        // The local user changes only when is_new is 1. For example, cash 5.00 with num 1.50
        // becomes 6.50, and coin drops by 10.
        if (entity.getIs_new() == 1){
            UserEntity user = app.getCurrentUser();
            user.setCash(user.getCash() + entity.getNum());
            user.setCoin(user.getCoin() - 10);
            // The user is saved and an update event is posted so that subscribers elsewhere can
            // refresh their balance.
            UserManager.getInstance(getApplicationContext()).saveUser(user);
            EventBus.getDefault().post(new UserInfoUpdateEntity(true));
        }
        hongbaoJine.setVisibility(View.VISIBLE);
        // %.2f rounds the amount to two decimals inside five nested big tags, e.g. 1.5 is shown as
        // 1.50 followed by 元.
        hongbaoJine.setText(Html.fromHtml(String.format("<big><big><big><big><big>%.2f</big></big></big></big></big>元", entity.getNum())));
        hongbaoStatusMsg.setVisibility(View.GONE);
        btnRedP.setText(getResources().getString(R.string.hongbao_details_share));
        btnRedP.setTag(TAG_SHARE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_redP:
                // The tag is unboxed to int. It was set by whichever of showSuccess or showFailure
                // ran in initData.
                switch ((int) btnRedP.getTag()) {
                    case TAG_ROB:
                        openActivity(RPGroupActivity.class);
                        break;
                    case TAG_SHARE:
                        openActivity(FriendInviteActivity.class);
                        break;
                }
                break;
            case R.id.btn_balance:
                openActivity(UserPayActivity.class);
                break;
        }
    }

}

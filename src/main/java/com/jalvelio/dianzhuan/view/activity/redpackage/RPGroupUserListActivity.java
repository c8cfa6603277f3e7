/*
 * Shows the red-packet group's members in a grid, with a switch that turns app notifications on or
 * off and a right button that opens FriendInviteActivity. initData requests the member list with
 * the user's token, off the main thread. On a response with code 0 it builds a
 * RpGroupMemberAdapter from member_list and sets it on the grid. A request error shows the
 * loading_fail toast, and the loading indicator is hidden on both completion and error.
 */
package com.jalvelio.dianzhuan.view.activity.redpackage;

import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.redpackage.RPGroupMemberListEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.adapter.RpGroupMemberAdapter;
import com.jalvelio.dianzhuan.view.widget.SwitchButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 群成员.
 *
 */
public class RPGroupUserListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.mate_gridView1)
    GridView gridView;
    /**
     * Null until a successful member-list response arrives. It is then created once per response.
     */
    RpGroupMemberAdapter memberAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rbgroup_user_list;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.qunchengyuan));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_icon));
        rightButton.setOnClickListener(this);
        // Looked up directly instead of bound; its listener forwards every change straight to app.
        SwitchButton switchButton = (SwitchButton) findViewById(R.id.wiperSwitch1);
        switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    app.enableNotification();
                } else {
                    app.disableNotification();
                }
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        // The query string is assembled by hand from the token only, not through
        // CommonUtils.buildQueryString.
        String params = "token=" + app.getToken();
        ApiClient.getInstance().apiService.getGroupMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(R.string.loading_fail));
                        hideLoading();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleMemberList((BaseEntity<RPGroupMemberListEntity>) o);
                    }

                    private void handleMemberList(BaseEntity<RPGroupMemberListEntity> o) {
                        // A null response or non-zero code leaves the grid empty with no message.
                        if (o == null || o.code != 0) {
                            return;
                        }

                        // member_list is given to the adapter as it arrives from the response, and
                        // setting the adapter replaces anything shown before.
                        memberAdapter = new RpGroupMemberAdapter(o.data.member_list, RPGroupUserListActivity.this);
                        gridView.setAdapter(memberAdapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_right is the only case, so the missing break lets nothing fall through.
            case R.id.btn_right:
                openActivity(FriendInviteActivity.class);
        }
    }
}

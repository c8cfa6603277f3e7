/*
 * Invite screen offering share buttons for WeChat, WeChat moments, QQ and QZone, plus a link to a
 * QR code card. initViews finds the views and makes this activity their click listener. initData
 * fills the reward and referral-code texts from the app's settings and creates the share image.
 * onClick sends each share through ShareHelper with shareListener, which reports completed shares
 * to the server through reportShare.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.api.ShareHelper;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class FriendInviteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are found by id in initViews. initData and onClick use them, so they depend on
     * initViews having run first.
     */
    private TextView moneyView;
    TextView codeView;
    private ImageView weixinView;
    private ImageView weixinFriendView;
    private ImageView qqFriendView;
    private ImageView qqSpaceView;
    private ImageView erCodeView;

    /**
     * Created in initData, which means a share started before initData would pass a null image.
     */
    private UMImage shareImage;
    String shareUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_invite;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.main_yao));
        shareUrl = app.getShareUrl();
        erCodeView = (ImageView) findViewById(R.id.er_code);
        moneyView = (TextView) findViewById(R.id.tv_friend_money);
        codeView = (TextView) findViewById(R.id.code);
        weixinView = (ImageView) findViewById(R.id.weixin);
        qqFriendView = (ImageView) findViewById(R.id.qq_friend);
        qqSpaceView = (ImageView) findViewById(R.id.qq_space);
        weixinFriendView = (ImageView) findViewById(R.id.weixin_friend);

        qqFriendView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weixinFriendView.setOnClickListener(this);
        qqSpaceView.setOnClickListener(this);
        erCodeView.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Both texts are filled only when settings are present, and otherwise keep their layout
        // text. The code text also needs a current user.
        if (null != app.getSetting()) {
            float bonus = app.getSetting().getReferral_reward_high();
            moneyView.setText(Html.fromHtml(String.format("", bonus)));
            codeView.setText(Html.fromHtml(String.format("", app.getCurrentUser().getReferral_code())));
        }

        shareImage = new UMImage(this, R.drawable.icon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weixin:
                ShareHelper.shareMedia(this, SHARE_MEDIA.WEIXIN, shareListener, "", "\u53cd\u6b63\u4e0d\u82b1\u94b1\uff0c\u8bd5\u8bd5\u5c31\u8bd5\u8bd5", shareImage, shareUrl);
                break;
            case R.id.weixin_friend:
                ShareHelper.shareMedia(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener, "", "\u53cd\u6b63\u4e0d\u82b1\u94b1\uff0c\u8bd5\u8bd5\u5c31\u8bd5\u8bd5", shareImage, shareUrl);
                break;
            case R.id.qq_friend:
                ShareHelper.shareMedia(this, SHARE_MEDIA.QQ, shareListener, "", "\u53cd\u6b63\u4e0d\u82b1\u94b1\uff0c\u8bd5\u8bd5\u5c31\u8bd5\u8bd5", shareImage, shareUrl);
                break;
            case R.id.qq_space:
                // As on the earn screen, QZone is reported before the share starts, and
                // shareListener may report it again when the share ends or is cancelled.
                reportShare();
                ShareHelper.shareMedia(this, SHARE_MEDIA.QZONE, shareListener, "", "\u53cd\u6b63\u4e0d\u82b1\u94b1\uff0c\u8bd5\u8bd5\u5c31\u8bd5\u8bd5", shareImage, shareUrl);
                break;
            case R.id.er_code:
                // The QR code view opens the QrCodeCard screen instead of sharing.
                openActivity(QrCodeCard.class);
                break;
            default:
                break;
        }
    }


    /**
     * Reports a share to the server. Only a success code reacts, with a toast. Errors and
     * completion are ignored.
     */
    public void reportShare() {
        String query = "token=" + app.getToken();
        ApiClient.getInstance().apiService
                .reportShare(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseEntity s) {
                        handleResponse(s);
                    }

                    public void handleResponse(BaseEntity rs) {
                        if (rs.code == 0) {
                            showToast("");
                        }
                    }
                });
    }


    /**
     * Reports completed shares to WeChat moments and QZone, and a cancelled share only for QZone.
     * Shares to WeChat and QQ friends are never reported, and errors are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
                reportShare();
            }
            if (SHARE_MEDIA.QZONE == platform) {
                reportShare();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (SHARE_MEDIA.QZONE == platform) {
                reportShare();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result to UMShareAPI so that the Umeng SDK can finish the share and
        // call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

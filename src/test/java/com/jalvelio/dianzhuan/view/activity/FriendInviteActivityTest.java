/*
 * Robolectric tests for the friend-invite screen, opened from row 2 of the home list. One test
 * taps each share target and checks the server's live `User.marks` to see that only QZone records
 * a share. The other opens the QR card. It reads the code's pixels, decodes them with ZXing, and
 * compares the text with the app's share URL and with the server address built from the user's
 * referral code. It then saves the image with a long press.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendInviteActivityTest {

    /** Sharing to WeChat, Moments and QQ answers with the stand-in's error; QZone reports the share. */
    @Test
    public void inviteSharesReportOnlyQZone() {
        String mobile = AppRun.newMobile();
        Activity invite = openInvite(AppRun.signedIn(mobile));
        User user = AppRun.server().userByMobile(mobile);
        invite.findViewById(R.id.weixin).performClick();
        invite.findViewById(R.id.weixin_friend).performClick();
        invite.findViewById(R.id.qq_friend).performClick();
        // Settling lets the three taps finish, so the null mark shows that none of them reported a
        // share.
        AppRun.settle();
        assertNull(user.marks.get("share"));
        invite.findViewById(R.id.qq_space).performClick();
        // The QZone share is reported in the background, so the test polls for the mark.
        AppRun.await(() -> user.marks.get("share") != null);
    }

    /** The QR card shows the user and a QR code holding the invite link. */
    @Test
    public void qrCardEncodesTheInviteLink() throws Exception {
        String mobile = AppRun.newMobile();
        Activity invite = openInvite(AppRun.signedIn(mobile));
        invite.findViewById(R.id.er_code).performClick();
        Activity card = AppRun.next(invite);
        assertEquals(QrCodeCard.class, card.getClass());
        assertEquals(AppRun.server().userByMobile(mobile).nick_name,
                ((TextView) card.findViewById(R.id.invited_user_nick)).getText().toString());

        // Copies the drawable's pixels into an ARGB array that `RGBLuminanceSource` can read.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.friend_invited_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the pixels into black and white before QRCodeReader decodes the
        // text. Decoding throws if no code is found.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(((JalvelioApplication) card.getApplication()).getShareUrl(), content);
        // The link is the server base URL, then `share?code=`, then this user's referral code.
        assertEquals(AppRun.server().baseUrl() + "share?code=" + AppRun.server().userByMobile(mobile).referral_code, content);

        card.findViewById(R.id.friend_invited_qrcode).performLongClick();
        assertEquals("二维码已保存(sdcard/myDZ > dz.jpg)", ShadowToast.getTextOfLatestToast());
        // The long press writes `myDZ/dz.jpg` on external storage. A non-zero length shows that
        // something was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "myDZ/dz.jpg").length() > 0);
    }

    private static Activity openInvite(Activity main) {
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_fragment_main);
        // Row 2 may be off screen, so the list scrolls and the test waits for its holder before
        // clicking.
        home.scrollToPosition(2);
        AppRun.await(() -> home.findViewHolderForAdapterPosition(2) != null);
        home.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_festival).performClick();
        Activity invite = AppRun.next(main);
        assertEquals(FriendInviteActivity.class, invite.getClass());
        return invite;
    }
}

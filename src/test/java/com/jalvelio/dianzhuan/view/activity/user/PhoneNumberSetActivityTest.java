/*
 * Tests binding a phone to an account that signed in through QQ and so has no phone. Each test
 * signs in with a fresh third-party login, opens the user info screen, and follows the for-result
 * intent that the phone row starts into PhoneNumberSetActivity. The first test completes a bind
 * with a referral code and hands the result back to the info screen by hand. It then checks the
 * profile, both users' cash at the server and the home tab. The second test walks through each
 * refusal on one screen and confirms the account still has no phone and only the new-user cash.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.app.Activity;
import android.os.Looper;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.UserInfoActivity;
import com.jalvelio.dianzhuan.view.activity.welcome.AppPrefs;
import com.jalvelio.dianzhuan.view.activity.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

import static com.jalvelio.dianzhuan.AppRun.app;
import static com.jalvelio.dianzhuan.AppRun.setText;
import static com.jalvelio.dianzhuan.AppRun.text;
import static com.jalvelio.dianzhuan.AppRun.userInfo;
import static com.jalvelio.dianzhuan.view.activity.UserInfoActivityTest.openUserInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberSetActivityTest {

    /**
     * A QQ account without a phone binds one with a type 2 SMS code and a friend's referral code; the
     * profile shows the phone, the reward is credited on the server and shown on the home tab.
     */
    @Test
    public void bindPhoneWithRewardCode() {
        // The referrer is a separate, phone-registered account. Its user info, including referral
        // code, token and starting cash, is read once before the bind.
        JsonObject referrer = AppRun.call("getUserInfo", "token=" + AppRun.register(AppRun.newMobile(), "123456"))
                .getAsJsonObject("data").getAsJsonObject("user_info");
        Activity main = signedInWithoutMobile();
        Activity info = openUserInfo(main);
        assertEquals("", text(info, R.id.tv_user_phone));
        IntentForResult request = openPhoneNumberSet(info);
        final Activity phone = AppRun.follow(request.intent);

        String mobile = AppRun.newMobile();
        setText(phone, R.id.phone_num, mobile);
        tap(phone, R.id.phone_code, "验证码获取成功！");
        // After a code is requested, the code button stops being clickable.
        assertFalse(phone.findViewById(R.id.phone_code).isClickable());
        // This is a type 2 code; the refusal test shows that a type 1 code is refused.
        setText(phone, R.id.phone_code_, AppRun.server().lastCode(mobile, 2));
        setText(phone, R.id.phone_invalid, referrer.get("referral_code").getAsString());
        tap(phone, R.id.phone_enter, "绑定成功");
        AppRun.await(() -> phone.isFinishing());

        // The phone screen's result code and intent are handed to the info screen by hand,
        // together with the request's intent, so that its result handling runs.
        shadowOf(info).receiveResult(request.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        AppRun.settle();
        assertEquals(mobile, text(info, R.id.tv_user_phone));
        JsonObject user = userInfo();
        // The new user's total is new_user_cash plus the referral reward. It is checked both at
        // the server and in the app's current user.
        double reward = setting("referral_reward");
        assertEquals(mobile, user.get("mobile").getAsString());
        assertEquals(setting("new_user_cash") + reward, user.get("cash").getAsDouble(), 0.001);
        assertEquals(setting("new_user_cash") + reward, app().getCurrentUser().getCash(), 0.001);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // After switching to the home tab, 100 ms on the main looper lets the tab show the cash
        // with two decimals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(String.format("%.2f", setting("new_user_cash") + reward), text(main, R.id.tv_cash));
        assertEquals(referrer.get("cash").getAsDouble() + reward, AppRun.call("getUserInfo", "token=" + referrer.get("token")
                .getAsString()).getAsJsonObject("data").getAsJsonObject("user_info").get("cash").getAsDouble(), 0.001);

        // Started intents are drained so that the next check sees only what the second tap on the
        // phone row starts; with a phone bound, nothing is started.
        while (shadowOf(info).getNextStartedActivity() != null) {
            continue;
        }
        info.findViewById(R.id.tv_user_phone).performClick();
        assertNull(shadowOf(info).peekNextStartedActivity());
    }

    /**
     * A malformed phone gets no code; a missing code, a register code instead of a bind code, an unknown
     * referral code and a phone of another account are refused, and the account keeps no phone.
     */
    @Test
    public void bindRefusals() {
        Activity phone = AppRun.follow(openPhoneNumberSet(openUserInfo(signedInWithoutMobile())).intent);

        // A seven-digit number is refused before any code is sent. A valid number with no code
        // typed is then refused with the app's own string.
        setText(phone, R.id.phone_num, "1380013");
        tap(phone, R.id.phone_code, "手机号码不正确");
        String mobile = AppRun.newMobile();
        setText(phone, R.id.phone_num, mobile);
        tap(phone, R.id.phone_enter, phone.getString(R.string.phone_num_exception));

        // Codes are requested straight from the server here, so each refusal can be reached with a
        // known code.
        AppRun.call("sendCheckCode", "mobile=" + mobile + "&type=1");
        setText(phone, R.id.phone_code_, AppRun.server().lastCode(mobile, 1));
        tap(phone, R.id.phone_enter, "短信验证码错误");

        AppRun.call("sendCheckCode", "mobile=" + mobile + "&type=2");
        setText(phone, R.id.phone_code_, AppRun.server().lastCode(mobile, 2));
        setText(phone, R.id.phone_invalid, "NO-SUCH-CODE");
        tap(phone, R.id.phone_enter, "邀请码不存在");

        // The last case uses a phone that is already registered, with a matching type 2 code and
        // an empty referral field, so only the phone's other owner can cause the refusal.
        String taken = AppRun.newMobile();
        AppRun.register(taken, "123456");
        AppRun.call("sendCheckCode", "mobile=" + taken + "&type=2");
        setText(phone, R.id.phone_num, taken);
        setText(phone, R.id.phone_code_, AppRun.server().lastCode(taken, 2));
        setText(phone, R.id.phone_invalid, "");
        tap(phone, R.id.phone_enter, "该手机号已绑定其他账号");

        assertFalse(phone.isFinishing());
        assertEquals("", userInfo().get("mobile").getAsString());
        assertEquals(setting("new_user_cash"), userInfo().get("cash").getAsDouble(), 0.001);
    }

    /** A signed-in start for a new QQ account, which has no phone. */
    private static Activity signedInWithoutMobile() {
        // A random openid makes each call a new QQ account. Its token is saved and the first open
        // is marked done, so the splash continues to the main screen.
        JsonObject answer = AppRun.call("thirdPartyLogin", "platform_type=1&platform_openid=" + UUID.randomUUID()
                + "&nick_name=QQ用户&icon=&sex=1");
        app().setToken(answer.getAsJsonObject("data").get("token").getAsString());
        AppPrefs.putBoolean(app(), AppPrefs.FIRST_OPEN_KEY, true);
        return AppRun.next(AppRun.launch(SplashActivity.class));
    }

    private static IntentForResult openPhoneNumberSet(final Activity info) {
        info.findViewById(R.id.tv_user_phone).performClick();
        final IntentForResult[] started = new IntentForResult[1];
        // The lambda stores each polled intent in the array, so the one that ended the wait is
        // returned; it must carry REQUEST_PHONE.
        AppRun.await(() -> (started[0] = shadowOf(info).getNextStartedActivityForResult()) != null);
        assertEquals(PhoneNumberSetActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(UserInfoActivity.REQUEST_PHONE, started[0].requestCode);
        return started[0];
    }

    /** Taps the view and waits for the toast the screen answers with. */
    private static void tap(Activity activity, int id, final String toast) {
        // Toasts are reset first, so a toast with the same text from an earlier tap cannot end the
        // wait.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        AppRun.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static double setting(String key) {
        // Reads a number such as new_user_cash or referral_reward from the setting object of the
        // server's data.
        return AppRun.server().data.getAsJsonObject("setting").get(key).getAsDouble();
    }
}

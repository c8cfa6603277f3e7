/*
 * Covers sign-in on the login screen reached through a start where the first open is already done.
 * It tests phone-and-password login, the picture captcha that follows repeated wrong passwords,
 * the server still asking for the captcha on a fresh screen, and the QQ and WeChat buttons. The
 * static helpers loginScreen and click are shared with the forgot-password and register tests in
 * this package. Most checks read the latest toast through click, so each step waits for a new
 * toast before comparing its text.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.welcome.AppPrefs;
import com.jalvelio.dianzhuan.view.activity.welcome.SplashActivity;
import com.jalvelio.dianzhuan.view.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalvelio.dianzhuan.AppRun.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Phone and password sign in and open the main screen; the input checks come first. */
    @Test
    public void signInWithPhoneAndPassword() {
        String mobile = AppRun.newMobile();
        AppRun.register(mobile, "secret1");
        Activity login = loginScreen();

        // The three input checks run in order: empty phone, then a seven-digit phone, then an
        // empty password. None of them may start another screen.
        assertEquals("请输入手机号", submit(login, "", "secret1"));
        assertEquals("您输入的手机号格式有误", submit(login, "1391234", "secret1"));
        assertEquals("请输入密码", submit(login, mobile, ""));
        assertNull(AppRun.started(login));

        fill(login, mobile, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class, AppRun.next(login).getClass());
        // A successful login leaves the server's token in the application and the signed-in phone
        // in UserManager.
        JalvelioApplication app = (JalvelioApplication) RuntimeEnvironment.getApplication();
        assertEquals(AppRun.server().userByMobile(mobile).token, app.getToken());
        assertEquals(mobile, UserManager.getInstance(app).getUser().getMobile());
    }

    /** The third wrong password brings the picture captcha; a tap reloads it; it must be solved. */
    @Test
    public void captchaAfterFailedLogins() {
        String mobile = AppRun.newMobile();
        AppRun.register(mobile, "secret1");
        Activity login = loginScreen();
        View row = login.findViewById(R.id.rv_vercode);
        ImageView picture = (ImageView) login.findViewById(R.id.iv_vercode);

        assertEquals("密码错误", submit(login, mobile, "wrong"));
        assertEquals("密码错误", submit(login, mobile, "wrong"));
        // Two wrong passwords keep the captcha row hidden; the third gives a different toast and
        // shows the row.
        assertEquals(View.GONE, row.getVisibility());
        assertEquals("密码错误,请输入图片验证码", submit(login, mobile, "wrong"));
        assertEquals(View.VISIBLE, row.getVisibility());
        // Passing null waits for any picture at all; the drawable kept here is later used to prove
        // that the tap loaded a new one.
        Drawable first = awaitPicture(picture, null);

        picture.performClick();
        awaitPicture(picture, first);

        // With the captcha row shown, the right password alone is refused until a captcha is
        // typed, and a wrong captcha is refused as well.
        assertEquals("请输入验证码", submit(login, mobile, "secret1"));
        setText(login, R.id.et_user_vercode, "0");
        assertEquals("图片验证码错误", submit(login, mobile, "secret1"));
        assertNull(AppRun.started(login));

        // The captcha the server last issued for this phone is typed in, and the same login then
        // goes through.
        setText(login, R.id.et_user_vercode, AppRun.server().lastCaptcha(mobile));
        fill(login, mobile, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class, AppRun.next(login).getClass());
    }

    /** After the failures, even the right password on a fresh screen is refused (127) until the captcha is given. */
    @Test
    public void captchaStillWantedWithRightPassword() {
        String mobile = AppRun.newMobile();
        AppRun.register(mobile, "secret1");
        // The three failed logins go straight to the server, so the screen itself has seen no
        // failures.
        for (int i = 0; i < 3; i++) {
            AppRun.call("login", "mobile=" + mobile + "&password=wrong");
        }
        Activity login = loginScreen();
        // The server still refuses the right password, and the screen responds by asking for the
        // captcha and loading the picture.
        assertEquals("请输入验证码", submit(login, mobile, "secret1"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rv_vercode).getVisibility());
        awaitPicture((ImageView) login.findViewById(R.id.iv_vercode), null);
        assertNull(AppRun.started(login));
    }

    /** QQ and WeChat sign-in answer through the Umeng stand-in's error callback. */
    @Test
    public void qqAndWeChatSignInShowFailure() {
        Activity login = loginScreen();
        assertEquals("平台授权失败", click(login, R.id.wel_text_qq));
        assertEquals("平台授权失败", click(login, R.id.wel_text_weixin));
        assertNull(AppRun.started(login));
    }

    /** The login screen of a start with nobody signed in. */
    static Activity loginScreen() {
        AppRun.server();
        // Touching the server first and marking the first open as done makes the splash lead to
        // login instead of to the guide.
        AppPrefs.putBoolean(RuntimeEnvironment.getApplication(), AppPrefs.FIRST_OPEN_KEY, true);
        Activity login = AppRun.next(AppRun.launch(SplashActivity.class));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** Clicks the view and answers the text of the toast it brings. */
    static String click(Activity activity, int id) {
        // The toast count is taken before the click, so the wait ends only on a toast this click
        // caused and not on an earlier one with the same text.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        AppRun.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void fill(Activity login, String mobile, String password) {
        setText(login, R.id.et_user_phone, mobile);
        setText(login, R.id.et_user_pass, password);
    }

    private static String submit(Activity login, String mobile, String password) {
        fill(login, mobile, password);
        return click(login, R.id.btn_login);
    }

    private static Drawable awaitPicture(ImageView picture, Drawable old) {
        // Waits for a drawable that is present and is a different object from old, so a reload
        // counts only once the picture is actually replaced.
        AppRun.await(() -> picture.getDrawable() != null && picture.getDrawable() != old);
        return picture.getDrawable();
    }
}

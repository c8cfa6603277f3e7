/*
 * Tests the register screen opened from the login screen's register button. One test registers
 * with a type 1 SMS code, a password and a referrer's code, then checks the stored user and both
 * cash balances on the server's User objects. The others check three things: a wrong code creates
 * no user, an already registered phone gets neither a code nor a second account, and the code
 * button becomes usable again when its countdown ends.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.User;

import static android.os.Looper.getMainLooper;
import static com.jalvelio.dianzhuan.AppRun.setText;
import static com.jalvelio.dianzhuan.view.activity.user.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Phone, SMS code, password and a referral code register the account; both sides get the reward. */
    @Test
    public void registerWithSmsCodeAndReferralCode() {
        String referrerMobile = AppRun.newMobile();
        AppRun.register(referrerMobile, "secret1");
        User referrer = AppRun.server().userByMobile(referrerMobile);
        // The referrer's cash is saved before registering, because the same User object is read at
        // the end and must show the reward added.
        float referrerCash = referrer.cash;
        String mobile = AppRun.newMobile();
        Activity register = registerScreen();

        assertEquals("请把信息填写完整！", click(register, R.id.btn_register));
        setText(register, R.id.et_user_phone, mobile);
        assertEquals("验证码获取成功！", click(register, R.id.btn_get_code));
        AppRun.settle();
        assertTrue(((TextView) register.findViewById(R.id.btn_get_code)).getText().toString().endsWith("秒后可重新获取"));

        setText(register, R.id.et_check_code, AppRun.server().lastCode(mobile, 1));
        setText(register, R.id.et_pass_word, "secret1");
        setText(register, R.id.et_order, referrer.referral_code);
        assertEquals("注册成功！", click(register, R.id.btn_register));
        assertEquals(MainActivity.class, AppRun.next(register).getClass());

        JsonObject setting = AppRun.server().data.getAsJsonObject("setting");
        float reward = setting.get("referral_reward").getAsFloat();
        User user = AppRun.server().userByMobile(mobile);
        assertEquals("secret1", user.password);
        // The new user starts with new_user_cash plus the referral reward, and the referrer gains
        // the same reward.
        assertEquals(setting.get("new_user_cash").getAsFloat() + reward, user.cash, 0.001);
        assertEquals(referrerCash + reward, referrer.cash, 0.001);
    }

    /** A wrong SMS code is refused and no account is made. */
    @Test
    public void wrongSmsCodeIsRefused() {
        String mobile = AppRun.newMobile();
        Activity register = registerScreen();
        setText(register, R.id.et_user_phone, mobile);
        click(register, R.id.btn_get_code);
        String code = AppRun.server().lastCode(mobile, 1);
        // Any code but the real one is typed here, switching to 654321 if the server issued
        // 123456.
        setText(register, R.id.et_check_code, code.equals("123456") ? "654321" : "123456");
        setText(register, R.id.et_pass_word, "secret1");
        assertEquals("短信验证码错误", click(register, R.id.btn_register));
        assertNull(AppRun.server().userByMobile(mobile));
        assertNull(AppRun.started(register));
    }

    /** A mobile already registered gets no code (124) and cannot register again. */
    @Test
    public void duplicateMobileIsRefused() {
        String mobile = AppRun.newMobile();
        AppRun.register(mobile, "secret1");
        Activity register = registerScreen();
        setText(register, R.id.et_user_phone, mobile);
        // The registered phone is refused when a code is requested, and the button keeps its idle
        // label, so no countdown began.
        assertEquals("该手机号已注册", click(register, R.id.btn_get_code));
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.btn_get_code)).getText().toString());

        // Registering anyway with a guessed code is refused with the same message, and the first
        // password stays on the server.
        setText(register, R.id.et_check_code, "123456");
        setText(register, R.id.et_pass_word, "other2");
        assertEquals("该手机号已注册", click(register, R.id.btn_register));
        assertNull(AppRun.started(register));
        assertEquals("secret1", AppRun.server().userByMobile(mobile).password);
    }

    /** The countdown ends while the phone field holds a partial number: the button takes requests again. */
    @Test
    public void codeButtonWorksAgainAfterCountdown() {
        Activity register = registerScreen();
        setText(register, R.id.et_user_phone, AppRun.newMobile());
        assertEquals("验证码获取成功！", click(register, R.id.btn_get_code));
        // The phone field is cut to a partial number before the countdown runs out, so the end of
        // the countdown must restore the button whatever the field holds.
        setText(register, R.id.et_user_phone, "139");
        // Running the main looper for 61 seconds carries the clock past the end of the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", AppRun.text(register, R.id.btn_get_code));
        assertTrue(register.findViewById(R.id.btn_get_code).isClickable());
    }

    private static Activity registerScreen() {
        // The test starts from the shared login screen, so the register screen under test is the
        // one the login screen's button actually starts.
        Activity login = LoginActivityTest.loginScreen();
        login.findViewById(R.id.btn_register).performClick();
        Activity register = AppRun.next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }
}

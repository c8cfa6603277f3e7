/*
 * Exercises the forgot-password screen reached from the login screen. It requests a type 3 SMS
 * code, checks the resend countdown, and submits a new password first with a wrong code and then
 * with the right one. The server's stored password and its login answers show whether the reset
 * took place. The second test builds the screen through an ActivityController so that the screen
 * can be destroyed while its countdown is running.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import android.app.Activity;
import android.widget.TextView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.jalvelio.dianzhuan.AppRun.setText;
import static com.jalvelio.dianzhuan.view.activity.user.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPassWordActivityTest {

    /** An SMS code of type 3 resets the password; a wrong code leaves it as it was. */
    @Test
    public void resetPasswordWithSmsCode() {
        String mobile = AppRun.newMobile();
        AppRun.register(mobile, "old111");
        Activity login = LoginActivityTest.loginScreen();
        login.findViewById(R.id.btn_forget_pass).performClick();
        Activity forgot = AppRun.next(login);
        assertEquals(ForgotPassWordActivity.class, forgot.getClass());

        // With the phone field empty, the code button answers only with a toast; click returns
        // that toast's text.
        assertEquals("请输入手机号码 !", click(forgot, R.id.btn_get_code));
        setText(forgot, R.id.et_user_phone, mobile);
        assertEquals("验证码发送成功", click(forgot, R.id.btn_get_code));
        AppRun.settle();
        // After settling, the button's label carries the countdown suffix in place of its idle
        // text.
        assertTrue(((TextView) forgot.findViewById(R.id.btn_get_code)).getText().toString().endsWith("秒后可重新发送"));
        String code = AppRun.server().lastCode(mobile, 3);

        setText(forgot, R.id.et_pass_word, "new222");
        // Any code but the real one is typed here: if the server happened to issue 123456, then
        // 654321 is used, so the wrong-code path is always taken.
        setText(forgot, R.id.et_check_code, code.equals("123456") ? "654321" : "123456");
        assertEquals("短信验证码错误", click(forgot, R.id.btn_finish));
        assertFalse(forgot.isFinishing());
        assertEquals("old111", AppRun.server().userByMobile(mobile).password);

        setText(forgot, R.id.et_check_code, code);
        assertEquals("密码重置成功！", click(forgot, R.id.btn_finish));
        assertTrue(forgot.isFinishing());
        // The reset is confirmed at the server: the new password logs in with code 0, and the old
        // one is answered with 102.
        assertEquals(0, AppRun.call("login", "mobile=" + mobile + "&password=new222").get("code").getAsInt());
        assertEquals(102, AppRun.call("login", "mobile=" + mobile + "&password=old111").get("code").getAsInt());
    }

    /** A reset within the code's countdown closes the screen, and its countdown stops with it. */
    @Test
    public void countdownStopsWithTheScreen() {
        String mobile = AppRun.newMobile();
        AppRun.register(mobile, "old111");
        ActivityController<ForgotPassWordActivity> screen = Robolectric.buildActivity(ForgotPassWordActivity.class).setup();
        Activity forgot = screen.get();
        setText(forgot, R.id.et_user_phone, mobile);
        click(forgot, R.id.btn_get_code);
        setText(forgot, R.id.et_pass_word, "new222");
        setText(forgot, R.id.et_check_code, AppRun.server().lastCode(mobile, 3));
        assertEquals("密码重置成功！", click(forgot, R.id.btn_finish));
        // The screen is destroyed, and the clock then runs past a full countdown. The label must
        // still read mid-countdown, which shows the timer stopped ticking once the screen went
        // away.
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AppRun.text(forgot, R.id.btn_get_code).endsWith("秒后可重新发送"));
    }
}

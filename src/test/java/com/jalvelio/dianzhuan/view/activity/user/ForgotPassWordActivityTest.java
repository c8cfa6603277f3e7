package com.jalvelio.dianzhuan.view.activity.user;

import android.app.Activity;
import android.widget.TextView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvelio.dianzhuan.AppRun.setText;
import static com.jalvelio.dianzhuan.view.activity.user.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPassWordActivityTest {

    /** Job 7: an SMS code of type 3 resets the password; a wrong code leaves it as it was. */
    @Test
    public void resetPasswordWithSmsCode() {
        String mobile = AppRun.newMobile();
        AppRun.register(mobile, "old111");
        Activity login = LoginActivityTest.loginScreen();
        login.findViewById(R.id.btn_forget_pass).performClick();
        Activity forgot = AppRun.next(login);
        assertEquals(ForgotPassWordActivity.class, forgot.getClass());

        assertEquals("请输入手机号码 !", click(forgot, R.id.btn_get_code));
        setText(forgot, R.id.et_user_phone, mobile);
        assertEquals("验证码发送成功", click(forgot, R.id.btn_get_code));
        AppRun.settle();
        assertTrue(((TextView) forgot.findViewById(R.id.btn_get_code)).getText().toString().endsWith("秒后可重新发送"));
        String code = AppRun.server().lastCode(mobile, 3);

        setText(forgot, R.id.et_pass_word, "new222");
        setText(forgot, R.id.et_check_code, code.equals("123456") ? "654321" : "123456");
        assertEquals("短信验证码错误", click(forgot, R.id.btn_finish));
        assertFalse(forgot.isFinishing());
        assertEquals("old111", AppRun.server().userByMobile(mobile).password);

        setText(forgot, R.id.et_check_code, code);
        assertEquals("密码重置成功！", click(forgot, R.id.btn_finish));
        assertTrue(forgot.isFinishing());
        assertEquals(0, AppRun.call("login", "mobile=" + mobile + "&password=new222").get("code").getAsInt());
        assertEquals(102, AppRun.call("login", "mobile=" + mobile + "&password=old111").get("code").getAsInt());
    }
}

/*
 * Covers recharges. Two tests drive UserOrderActivity through the WeChat and Alipay SDK classes,
 * whose static setPaid switches decide the payment answer. Each switch is reset in a finally block
 * so other tests see unpaid. The third test calls the stub server's Alipay order and confirm
 * endpoints directly. Balances are read from the app's current user and from the server's User,
 * and each new user starts at 10.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.widget.MultiLineRadioGroup;
import com.jalvelio.dianzhuan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.User;

import static com.jalvelio.dianzhuan.AppRun.app;
import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserOrderActivityTest {

    /**
     * The recharge packages, the first one checked; WeChat answering unpaid leaves the balance,
     * answering paid shows the success page and credits the package with its bonus once, on the server
     * too (WeChat's notice) with a 充值 record.
     */
    @Test
    public void rechargeByWeixinCreditsOnlyWhenPaid() {
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        Activity order = UserPayActivityTest.open(main, R.id.user_account);
        assertEquals(UserOrderActivity.class, order.getClass());
        final MultiLineRadioGroup packages = (MultiLineRadioGroup) order.findViewById(R.id.rg_choose_recharge_money);
        // The packages arrive from the server, so the group has no children until they load.
        AppRun.await(() -> packages.getChildCount() > 0);
        assertEquals(Arrays.asList("10元", "赠 30元送3元", "赠 50元送6元", "赠 100元送15元"), AppRun.texts(packages));
        // buttons reads the rows in order, so index 0 is the 10元 package and index 1 the 30元 one.
        List<RadioButton> buttons = buttons(packages);
        assertTrue(buttons.get(0).isChecked());
        assertTrue(((RadioButton) order.findViewById(R.id.rdoBtn_weixin)).isChecked());
        buttons.get(1).performClick();
        assertTrue(buttons.get(1).isChecked() && !buttons.get(0).isChecked());

        order.findViewById(R.id.btn_userpayorder_certain).performClick();
        // Unpaid, the order still opens WXPayEntryActivity, which toasts 支付失败, starts nothing
        // further and leaves the balance at 10.
        Activity unpaid = AppRun.next(order);
        assertEquals(WXPayEntryActivity.class, unpaid.getClass());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.started(unpaid));
        assertEquals(10f, app().getCurrentUser().getCash(), 0.001);

        WXAPIFactory.setPaid(true);
        try {
            order.findViewById(R.id.btn_userpayorder_certain).performClick();
            // Paid, the order opens WXPayEntryActivity again, and that screen opens the success
            // page; hence the two next calls.
            Activity success = AppRun.next(AppRun.next(order));
            assertEquals(UserPaySuccActivity.class, success.getClass());
            assertEquals(Arrays.asList("充值成功", "充值金额:", "30.00元", "充值方式:", "微信支付"), Arrays.asList(
                    text(success, R.id.commodity_title), text(success, R.id.tv_amount_msg), text(success, R.id.tv_pay_balance),
                    text(success, R.id.tv_pay_type), text(success, R.id.tv_pay_wey)));
            // The 30元 package plus its 3元 bonus gives 10 + 30 + 3 = 43, both in the app and on the
            // server.
            assertEquals(43f, app().getCurrentUser().getCash(), 0.001);
            User user = AppRun.server().userByToken(app().getToken());
            assertEquals(43f, user.cash, 0.001);
            assertEquals(11, user.records.get(0).get("type"));
            // The newest server record has type 11 and an amount of 33, which is the package with
            // its bonus.
            assertEquals(33f, (Float) user.records.get(0).get("num"), 0.001);
            success.findViewById(R.id.btn_pay_succ_record).performClick();
            assertTrue(success.isFinishing());
            assertTrue(order.isFinishing());
            // Leaving the success page credits nothing more, so the balance of 43 shows the
            // package was counted only once.
            assertEquals(43f, app().getCurrentUser().getCash(), 0.001);
        } finally {
            WXAPIFactory.setPaid(false);
        }
    }

    /**
     * Alipay from the balance screen; unpaid leaves the balance on both sides; paid is confirmed
     * with the server, which credits it, and the balance screen shows it when the user comes back.
     */
    @Test
    public void rechargeByAlipayIsConfirmedWithTheServer() {
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.user_pay).performClick();
        // UserPayActivity is built through a controller from the intent main started, so it can be
        // paused and resumed later.
        ActivityController<UserPayActivity> payController = Robolectric.buildActivity(UserPayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity pay = payController.get();
        pay.findViewById(R.id.tv_useradd_balance).performClick();
        final Activity order = AppRun.next(pay);
        AppRun.await(() -> ((MultiLineRadioGroup) order.findViewById(R.id.rg_choose_recharge_money)).getChildCount() > 0);
        // This switches the payment from the default WeChat to Alipay, while the first package,
        // 10元, stays checked.
        order.findViewById(R.id.rdoBtn_zhifubao).performClick();

        order.findViewById(R.id.btn_userpayorder_certain).performClick();
        // The Alipay answer comes back asynchronously, so the test waits for the failure toast
        // instead of reading it at once.
        AppRun.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.started(order));
        assertEquals(10f, AppRun.server().userByToken(app().getToken()).cash, 0.001);
        assertEquals(10f, app().getCurrentUser().getCash(), 0.001);

        PayTask.setPaid(true);
        try {
            order.findViewById(R.id.btn_userpayorder_certain).performClick();
            Activity success = AppRun.next(order);
            assertEquals(UserPaySuccActivity.class, success.getClass());
            assertEquals("10.00元", text(success, R.id.tv_pay_balance));
            assertEquals("支付宝支付", text(success, R.id.tv_pay_wey));
            assertTrue(order.isFinishing());
            success.findViewById(R.id.btn_pay_succ_rob).performClick();
            // The rob button starts MainActivity and turns the main screen to tab 1.
            assertEquals(MainActivity.class.getName(), AppRun.started(success));
            assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        } finally {
            PayTask.setPaid(false);
        }
        // 10 + 10 = 20: the 10元 package has no bonus, and the server credits it once the payment
        // is confirmed.
        assertEquals(20f, AppRun.server().userByToken(app().getToken()).cash, 0.001);
        assertEquals(20f, app().getCurrentUser().getCash(), 0.001);

        // Pausing and resuming makes the balance screen reload. Once the stub server has answered,
        // it shows 20.00 and two cash records.
        payController.pause().resume();
        AppRun.await(AppRun::answered);
        assertEquals("20.00", text(pay, R.id.tv_userpay_balance));
        assertEquals(2, ((ListView) pay.findViewById(R.id.lv_userpay)).getAdapter().getCount());
    }

    /** The server credits a confirmed Alipay order once, only to its own buyer, only when Alipay says paid. */
    @Test
    public void alipayOrderIsCreditedOnce() {
        String token = AppRun.register(AppRun.newMobile(), "123456");
        String stranger = AppRun.register(AppRun.newMobile(), "123456");
        // The order is for one unit of goods_id 4. Its answer carries the string handed to Alipay,
        // and confirm sends it back as the Alipay result.
        JsonObject created = AppRun.call("createAlipayOrder", "token=" + token + "&goods_type=1&goods_id=4&goods_num=1");
        String params = created.getAsJsonObject("data").get("alipay_param_str").getAsString();

        // Without success="true" the buyer gets 162, and the stranger gets 162 even with it. The
        // buyer's paid confirm gets 0, and repeating it gets 163.
        assertEquals(162, confirm(token, params).get("code").getAsInt());
        assertEquals(162, confirm(stranger, params + "&success=\"true\"").get("code").getAsInt());
        assertEquals(0, confirm(token, params + "&success=\"true\"").get("code").getAsInt());
        assertEquals(163, confirm(token, params + "&success=\"true\"").get("code").getAsInt());
        // 125 − 10 = 115 is credited to the buyer once, and the stranger keeps only the starting
        // 10.
        assertEquals(125f, AppRun.server().userByToken(token).cash, 0.001);
        assertEquals(10f, AppRun.server().userByToken(stranger).cash, 0.001);
    }

    private static JsonObject confirm(String token, String result) {
        try {
            // The result holds & and quotes, so it is URL-encoded to travel as a single ali_str
            // value. UTF-8 is always supported, so the catch never runs.
            return AppRun.call("confirmAlipayPayment", "token=" + token + "&ali_str=" + URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<RadioButton> buttons(MultiLineRadioGroup group) {
        // The group holds row layouts, each holding radio buttons. Reading the rows and then their
        // buttons in order gives the packages as they are shown.
        List<RadioButton> buttons = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) group.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                buttons.add((RadioButton) row.getChildAt(j));
            }
        }
        return buttons;
    }
}

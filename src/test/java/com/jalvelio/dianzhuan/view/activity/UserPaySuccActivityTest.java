/*
 * Checks the page shown after a successful payment, using real goods purchases through the
 * pay-order screen and one recharge started directly. pay drives the order screen to the success
 * page and checks its title. started removes the latest start request from the application's
 * queue, so each check sees only what the last click asked for. The first test runs in a set
 * order: it signs in, pays and taps each button, then completes the profile on the server and
 * restarts the app from the splash screen. Only after that restart does the success page change
 * its buttons.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivity;
import com.jalvelio.dianzhuan.view.activity.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvelio.dianzhuan.AppRun.text;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivityTest.openDetail;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivityTest.order;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivityTest.roomFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPaySuccActivityTest {

    /**
     * After a goods payment, "继续抢宝" goes back to the goods; without an address the page asks
     * for the profile and its button opens it; with address and phone it opens my snatch records.
     */
    @Test
    public void afterGoodsPaymentSnatchAgainOrCompleteProfile() {
        // Three payments of one share each follow, so goods "10" needs room for three shares in
        // its current round before any order is placed.
        roomFor("10", 3);
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityDetailActivity detail = openDetail(main, 10);
        Activity success = pay(detail);
        assertEquals(View.VISIBLE, success.findViewById(R.id.ll_friend).getVisibility());
        assertEquals("继续抢宝", text(success, R.id.btn_pay_succ_rob));
        assertEquals("个人信息", text(success, R.id.btn_pay_succ_record));
        success.findViewById(R.id.btn_pay_succ_rob).performClick();
        // 继续抢宝 only closes the page: it starts no screen, which the null from started proves.
        assertTrue(success.isFinishing());
        assertNull(started());

        // The first success page has finished, so a second payment is made to get a page whose
        // 个人信息 button can be tapped.
        success = pay(detail);
        success.findViewById(R.id.btn_pay_succ_record).performClick();
        assertEquals(UserInfoActivity.class.getName(), started());
        assertTrue(success.isFinishing());

        String token = ((JalvelioApplication) RuntimeEnvironment.getApplication()).getToken();
        // A signed-in user has a phone but no address until this server call gives it a name and
        // an address.
        AppRun.call("updateUser", "token=" + token + "&nick_name=小明&name=王小明&address=北京市海淀区中关村大街1号");
        // The app is launched again from the splash screen, so the main screen and the success
        // page below are built after the profile change.
        main = (MainActivity) AppRun.next(AppRun.launch(SplashActivity.class));
        success = pay(openDetail(main, 10));
        // With both address and phone known, the friend block is hidden and the record button
        // changes its label and target.
        assertEquals(View.GONE, success.findViewById(R.id.ll_friend).getVisibility());
        assertEquals("抢宝记录", text(success, R.id.btn_pay_succ_record));
        success.findViewById(R.id.btn_pay_succ_record).performClick();
        assertEquals(UserQiangBaoActivity.class.getName(), started());
    }

    /** The success page of a WeChat recharge opened while no user is cached shows the recharge. */
    @Test
    public void weChatRechargeWithoutCachedUser() {
        // No user is signed in here, so the page gets everything it shows from the extras:
        // PAY_TYPE "1", the payment way and BUY_NUM as a float.
        Activity success = AppRun.launch(UserPaySuccActivity.class, new Intent().putExtra("PAY_TYPE", "1")
                .putExtra("commodity", "微信支付").putExtra("BUY_NUM", 10f));
        assertEquals("微信支付", text(success, R.id.tv_pay_wey));
        // BUY_NUM 10f is shown with two decimals and the 元 unit, as "10.00元".
        assertEquals("10.00元", text(success, R.id.tv_pay_balance));
    }

    private static Activity pay(CommodityDetailActivity detail) {
        // Orders one share of the goods and confirms the payment. The next started activity has to
        // be the success page.
        CommodityPayOrderActivity order = order(detail, 1);
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        Activity success = AppRun.next(order);
        assertEquals(UserPaySuccActivity.class, success.getClass());
        assertEquals("支付成功", text(success, R.id.commodity_title));
        return success;
    }

    /** The screen the app asked to open last, taken off the list so that later waits see only new ones. */
    private static String started() {
        // getNextStartedActivity takes the intent off the queue, so calling started twice never
        // returns the same screen. When nothing was started it gives null, and started then
        // answers null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}

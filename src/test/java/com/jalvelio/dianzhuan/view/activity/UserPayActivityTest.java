/*
 * Checks the cash balance screen after one purchase. The commodity test helpers roomFor,
 * openDetail and order set up and submit a 3-unit order on item 10, and open then reaches the
 * balance screen through the profile tab. The open helper is also used by UserOrderActivityTest.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.jalvelio.dianzhuan.AppRun.text;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivityTest.openDetail;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivityTest.order;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivityTest.roomFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserPayActivityTest {

    /** The cash balance and the cash records, newest first; 充值 opens the recharge screen. */
    @Test
    public void balanceAndCashRecords() {
        roomFor("10", 3);
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityPayOrderActivity order = order(openDetail(main, 10), 3);
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        // The test waits for the screen the payment opens before it reads the balance.
        AppRun.next(order);

        Activity pay = open(main, R.id.user_pay);
        assertEquals(UserPayActivity.class, pay.getClass());
        assertEquals("我的余额", text(pay, R.id.commodity_title));
        // The 10 from the new-user reward less 3 for the three units gives 7.00.
        assertEquals("7.00", text(pay, R.id.tv_userpay_balance));
        final ListView records = (ListView) pay.findViewById(R.id.lv_userpay);
        AppRun.await(() -> records.getAdapter() != null);
        assertEquals(2, records.getAdapter().getCount());
        // Records are newest first: the 3元 purchase at 0 and the 10元 new-user reward at 1.
        assertEquals(Arrays.asList("1元抢宝", "-3.0", "元"), record(records, 0));
        assertEquals(Arrays.asList("新用户奖励", "10.0", "元"), record(records, 1));

        pay.findViewById(R.id.tv_useradd_balance).performClick();
        assertEquals(UserOrderActivity.class.getName(), AppRun.started(pay));
    }

    /** Opens the profile tab and taps its row with the id; answers the screen it opens. */
    static Activity open(MainActivity main, int rowId) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The 我的 fragment is added after the tab switch, so the test waits for it before looking
        // up its row.
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(rowId).performClick();
        return AppRun.next(main);
    }

    /** The texts of a record row: type, amount, unit. */
    private static List<String> record(ListView records, int position) {
        // Each row is built from the adapter in adapter order, without scrolling.
        View row = records.getAdapter().getView(position, null, records);
        return Arrays.asList(text(row, R.id.acc_type), text(row, R.id.acc_num), text(row, R.id.acc_unit));
    }
}

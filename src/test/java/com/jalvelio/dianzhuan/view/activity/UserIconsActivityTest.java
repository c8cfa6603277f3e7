/*
 * Checks the coin screens against the stub server in a Robolectric run. One test signs a new user
 * in and earns the daily sign-in reward. It then opens the coin screen from the home list's
 * header, reads its balance and record rows, and moves on to the task screen. The other test
 * launches the exchange screen alone and checks that its two radio groups act as one choice, which
 * also sets price and exchangeType.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserIconsActivityTest {

    /** The coin balance and the coin records from the home header; "赚点币" goes on to the tasks. */
    @Test
    public void coinBalanceAndRecords() {
        String mobile = AppRun.newMobile();
        Activity main = AppRun.signedIn(mobile);
        User user = AppRun.server().userByMobile(mobile);
        // The sign-in call must answer code 0 before the screen opens, so the records list holds
        // two entries: the sign-in reward ahead of the new-user reward.
        assertEquals(0, AppRun.call("signIn", "token=" + user.token).get("code").getAsInt());
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_fragment_main);
        // The header is position 0 of the home list and has no view holder until the list has
        // loaded and laid out, so the test waits for it.
        AppRun.await(() -> home.findViewHolderForAdapterPosition(0) != null);
        home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_userss_coins_he).performClick();
        Activity icons = AppRun.next(main);
        assertEquals(UserIconsActivity.class, icons.getClass());
        assertEquals(String.valueOf(user.coin - 10), text(icons.getWindow().getDecorView(), R.id.tv_usericons_number));

        ListView records = (ListView) icons.findViewById(R.id.lv_usericons_listview);
        AppRun.await(() -> records.getAdapter() != null);
        assertEquals(2, records.getAdapter().getCount());
        // Rows are built straight from the adapter without scrolling, and index 0 is the newest
        // record.
        View signIn = records.getAdapter().getView(0, null, records);
        assertEquals("签到奖励", text(signIn, R.id.acc_type));
        assertEquals("10", text(signIn, R.id.acc_num));
        assertEquals("点币", text(signIn, R.id.acc_unit));
        assertEquals("新用户奖励", text(records.getAdapter().getView(1, null, records), R.id.acc_type));

        icons.findViewById(R.id.tv_usericons_change).performClick();
        assertEquals(EarnIconActivity.class, AppRun.next(icons).getClass());
        assertTrue(icons.isFinishing());
    }

    /** The exchange screen, started by nothing, keeps one choice across its two groups. */
    @Test
    public void exchangeKeepsOneChoice() {
        AppRun.signedIn(AppRun.newMobile());
        UserIconsExchangeActivity exchange = AppRun.launch(UserIconsExchangeActivity.class);
        RadioGroup first = (RadioGroup) exchange.findViewById(R.id.rdogrp_usericons_exchange1);
        RadioGroup second = (RadioGroup) exchange.findViewById(R.id.rdogrp_usericons_exchange2);
        exchange.findViewById(R.id.rdoBtn_exchange3).performClick();
        assertEquals(R.id.rdoBtn_exchange3, first.getCheckedRadioButtonId());
        assertEquals("2", exchange.exchangeType);
        exchange.findViewById(R.id.rdoBtn_exchange8).performClick();
        assertEquals(R.id.rdoBtn_exchange8, second.getCheckedRadioButtonId());
        // -1 is RadioGroup's no-check value: the click in the second group cleared the first, so
        // only one choice stands across both groups.
        assertEquals(-1, first.getCheckedRadioButtonId());
        assertEquals(8000, exchange.price);
        assertEquals("4", exchange.exchangeType);
    }
}

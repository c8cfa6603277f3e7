/*
 * Tests the home fragment's list in MainActivity. Position 0 is the header row with balances, the
 * top packet amount and a countdown; positions 1 to 3 are fixed rows; from position 4 there is one
 * row per server activity. Tests wait for the version answer before reading the countdown, because
 * the app's clock is set from that answer. The row helper returns a laid-out view at an adapter
 * position, and startedBy reads the next intent the activity started, so each click is checked
 * against exactly one started screen.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.TabHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.EarnIconActivity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.RecentActivity;
import com.jalvelio.dianzhuan.view.activity.UserIconsActivity;
import com.jalvelio.dianzhuan.view.activity.UserPayActivity;
import com.jalvelio.dianzhuan.view.activity.redpackage.RPGroupActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.User;

import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainsTest {

    /** The header shows the coins, the cash, the top packet amount and a countdown that runs each second. */
    @Test
    public void dashboardShowsBalancesAmountAndLiveCountdown() {
        String mobile = AppRun.newMobile();
        Activity main = AppRun.signedIn(mobile);
        // The main screen's version answer sets the app's clock anew, which the countdown reads.
        AppRun.await(AppRun::answered);
        User user = AppRun.server().userByMobile(mobile);
        View header = row(main, 0);
        // Coins show as a plain number and cash with two decimals, so a cash of 5.5 shows as 5.50.
        assertEquals(String.valueOf(user.coin), text(header, R.id.tv_dian_coin));
        assertEquals(new DecimalFormat("0.00").format(user.cash), text(header, R.id.tv_cash));
        assertEquals(topAmount(), text(header, R.id.tv_money));
        String time = text(header, R.id.tv_time);
        assertTrue(time, time.startsWith("距离本次红包结束还有"));
        // One second on the main looper makes the countdown tick, so the text must have changed.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(time, text(header, R.id.tv_time));
    }

    /** With no packet rule held (a start without sign-in answer), the screen fetches the user and the rule. */
    @Test
    public void missingPacketRuleIsFetchedWithTheUser() {
        JalvelioApplication app = (JalvelioApplication) RuntimeEnvironment.getApplication();
        app.setToken(AppRun.register(AppRun.newMobile(), "123456"));
        // With the packet rule cleared, the amount appears only after the screen fetches the rule
        // itself, and that is what the wait polls for.
        app.setPacketRule(null);
        final Activity main = AppRun.launch(MainActivity.class);
        // The Callable looks up row 0 again on each poll, so it always reads the view currently
        // shown.
        AppRun.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topAmount().equals(text(row(main, 0), R.id.tv_money));
            }
        });
        assertEquals(String.valueOf(AppRun.server().userByToken(app.getToken()).coin), text(row(main, 0), R.id.tv_dian_coin));
        assertTrue(text(row(main, 0), R.id.tv_time).startsWith("距离本次红包结束还有"));
    }

    /** Slots every 2 hours from 10 to 20, open 10 minutes; the header at hours before, between and after them. */
    @Test
    public void headerCountdownFollowsTheSlots() {
        JsonObject rule = AppRun.server().data.getAsJsonObject("packetrule");
        // The rule is changed on the server only for the sign-in. A deep copy is put back in
        // finally, so later calls see the unchanged rule even if the sign-in fails.
        JsonObject kept = rule.deepCopy();
        Activity main;
        try {
            rule.addProperty("start_hour", 10);
            rule.addProperty("end_hour", 20);
            rule.addProperty("minute", 10);
            rule.addProperty("cycle", 2);
            main = AppRun.signedIn(AppRun.newMobile());
            AppRun.await(AppRun::answered);
        } finally {
            AppRun.server().data.add("packetrule", kept);
        }
        // At 9:30 the first slot, at 10:00, is half an hour away, so the text begins with the
        // waiting prefix and 00 hours.
        String time = headerAt(main, 9, 30);
        assertTrue(time, time.startsWith("距开抢还有00 : "));
        // At 11:05 the 10:00 slot has closed (it ended at 10:10) and the next opens at 12:00, 55
        // minutes away, so the minutes begin with 5.
        time = headerAt(main, 11, 5);
        assertTrue(time, time.startsWith("离下一次红包还有00 : 5"));
        // At 21:05 the last slot, at 20:00, has closed, so the header shows the end-of-day
        // message.
        assertEquals("今日红包结束，明天继续！", headerAt(main, 21, 5));
    }

    /** The header's time text once the app's clock is set to the hour and minute of today and a second has run. */
    private static String headerAt(Activity main, int hour, int minute) {
        // The clock is set first, then one second runs so that the countdown's next tick redraws
        // the text.
        AppRun.app().setServerTime(AppRun.at(hour, minute));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return text(row(main, 0), R.id.tv_time);
    }

    /** The fixed rows and the header buttons open their screens; the server's activity rows open RecentActivity. */
    @Test
    public void rowsAndHeaderButtonsOpenTheirScreens() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        // Row 1 shows its fixed title; clicking it later switches the tab host to tab 1 rather
        // than starting a screen.
        assertEquals("一元抢宝", text(row(main, 1), R.id.tv_mainstitle));
        assertEquals(FriendInviteActivity.class.getName(), clickRow(main, 2));
        assertEquals(EarnIconActivity.class.getName(), clickRow(main, 3));
        row(main, 0).findViewById(R.id.ll_userss_coins_he).performClick();
        assertEquals(UserIconsActivity.class.getName(), startedBy(main).getComponent().getClassName());
        row(main, 0).findViewById(R.id.ll_userss_cash_he).performClick();
        assertEquals(UserPayActivity.class.getName(), startedBy(main).getComponent().getClassName());
        row(main, 0).findViewById(R.id.btn_into_red_group).performClick();
        assertEquals(RPGroupActivity.class, AppRun.next(main).getClass());

        JsonArray activities = AppRun.server().data.getAsJsonArray("activities");
        JsonObject first = activities.get(0).getAsJsonObject();
        assertEquals(first.get("title").getAsString(), text(row(main, 4), R.id.tv_mainstitle));
        // The adapter holds the four fixed positions plus one row per server activity, so with 3
        // activities it reports 7.
        assertEquals(activities.size() + 4, ((RecyclerView) main.findViewById(R.id.rv_fragment_main)).getAdapter().getItemCount());
        // Tapping the first activity row opens RecentActivity, whose WebView must have last loaded
        // that activity's link.
        row(main, 4).findViewById(R.id.rv_festival).performClick();
        Activity recent = AppRun.next(main);
        assertEquals(RecentActivity.class, recent.getClass());
        assertEquals(first.get("link").getAsString(),
                shadowOf((WebView) recent.findViewById(R.id.wv_recent)).getLastLoadedUrl());

        row(main, 1).findViewById(R.id.rv_festival).performClick();
        AppRun.settle();
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /** A group request the server refuses shows its message and opens no screen; the header position opens nothing either. */
    @Test
    public void refusedGroupRequestOpensNothing() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        AppRun.await(AppRun::answered);
        // Replacing the token after the version answer makes the group request carry a token the
        // server does not know, so the server refuses it.
        AppRun.app().setToken("gone");
        row(main, 0).findViewById(R.id.btn_into_red_group).performClick();
        AppRun.await(AppRun::answered);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ((FragmentMains) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("首页")).onPageSelected(0);
        // Neither the refused group request nor selecting page 0 on the fragment has started a
        // screen.
        assertNull(startedBy(main));
    }

    /** The header's countdown stops in a header row that leaves the list (here after a user update redraws it) and runs in the one shown. */
    @Test
    public void countdownStopsInHeaderRowThatLeft() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        AppRun.await(AppRun::answered);
        TextView left = (TextView) row(main, 0).findViewById(R.id.tv_time);
        // Posting a user update redraws the list, and after one second the old header's time view
        // is no longer attached.
        EventBus.getDefault().post(new UserInfoUpdateEntity(true));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(left.isAttachedToWindow());
        // The detached view is blanked and two more seconds run; if its countdown were still
        // going, it would have written text back.
        left.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("", left.getText().toString());
        // The current header row is read afresh, and it must still tick.
        String time = text(row(main, 0), R.id.tv_time);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(time, text(row(main, 0), R.id.tv_time));
    }

    /** The view of the home list's row at the adapter position, once laid out. */
    private static View row(Activity main, int position) {
        return AppRun.row((RecyclerView) main.findViewById(R.id.rv_fragment_main), position);
    }

    private static String clickRow(Activity main, int position) {
        // Clicks a fixed row and returns the class name of the screen it started.
        row(main, position).findViewById(R.id.rv_festival).performClick();
        return startedBy(main).getComponent().getClassName();
    }

    private static Intent startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String topAmount() {
        // The top amount is the rule's high_1 with two decimals and 元 after it, so 8.5 shows as
        // 8.50元.
        return String.format("%.2f元", AppRun.server().data.getAsJsonObject("packetrule").get("high_1").getAsFloat());
    }
}

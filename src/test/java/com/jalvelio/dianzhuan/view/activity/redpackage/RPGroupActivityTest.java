/*
 * Exercises the red packet group screen against the stub server through AppRun. The tests enter
 * the group from the home header and read the hourly slot rows, the countdown and the secretary
 * and show-off cards. They grab packets under the server's rules, pull to refresh, and let the
 * countdown add the next slot. Several tests change shared server data (packetrule, setting,
 * packet_chat) and restore it in finally blocks so later tests see the usual values. enterGroup
 * and row are package helpers that HongBaoDetailsActivityTest also uses.
 */
package com.jalvelio.dianzhuan.view.activity.redpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.redpackage.RedPackageTimeEntity;
import com.jalvelio.dianzhuan.view.activity.RecentActivity;
import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.adapter.redpackage.RedPackageAdapter;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.dialog.SignInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RPGroupActivityTest {

    /** The home header's button enters the group; before start_hour it leaves the user on the home screen. */
    @Test
    public void homeButtonEntersGroupFromStartHourOn() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        // Row 0 of the home list is the header that holds the enter-group button.
        row(main, R.id.rv_fragment_main, 0).findViewById(R.id.btn_into_red_group).performClick();
        assertEquals(RPGroupActivity.class, AppRun.next(main).getClass());

        JsonObject rule = AppRun.server().data.getAsJsonObject("packetrule");
        // A start_hour of 24 lies past every hour of the day, so entering must fail and start
        // nothing; finally puts it back to 0 so later sign-ins can enter.
        rule.addProperty("start_hour", 24);
        try {
            Activity early = AppRun.signedIn(AppRun.newMobile());
            row(early, R.id.rv_fragment_main, 0).findViewById(R.id.btn_into_red_group).performClick();
            AppRun.settle();
            assertNull(AppRun.started(early));
        } finally {
            rule.addProperty("start_hour", 0);
        }
    }

    /** The open slot's row, the secretary card, the countdown to the slot's end, pull-to-refresh adding the slot before. */
    @Test
    public void groupShowsSlotsCountdownAndEarlierSlotsOnRefresh() {
        final RPGroupActivity group = enterGroup(AppRun.signedIn(AppRun.newMobile()));
        RecyclerView list = (RecyclerView) group.findViewById(R.id.mRecyclerView);
        // The open slot starts at the top of the current hour, so row 0 must show that hour with
        // minutes 00.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        assertEquals(new SimpleDateFormat("HH:mm").format(hour.getTime()), time(group, 0));
        // The last row is the secretary card, and its text is the server's packet_chat content.
        View speak = row(group, R.id.mRecyclerView, list.getAdapter().getItemCount() - 1);
        assertEquals(AppRun.server().data.getAsJsonObject("packet_chat").get("content").getAsString(),
                ((TextView) speak.findViewById(R.id.tv_secretary_content)).getText().toString());

        final TextView countDown = (TextView) group.findViewById(R.id.tv_count_down);
        AppRun.await(() -> countDown.getText().toString().startsWith("距离本次红包结束还有"));
        String before = countDown.getText().toString();
        // Idling the main looper one second must change the countdown, which shows it ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(before, countDown.getText().toString());

        int rows = list.getAdapter().getItemCount();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) group.findViewById(R.id.mSwipeRefreshLayout);
        // setRefreshing(true) followed by onRefresh copies a pull-to-refresh gesture; the screen
        // clears the flag when its answer is done, which is what the wait relies on.
        refresh.setRefreshing(true);
        group.onRefresh();
        AppRun.await(() -> !refresh.isRefreshing());
        // After midnight an earlier slot of the day exists and is added at the head, so at 14:xx
        // row 0 becomes 13:00; in the midnight hour no row is added.
        if (hour.get(Calendar.HOUR_OF_DAY) > 0) {
            assertEquals(rows + 1, list.getAdapter().getItemCount());
            hour.add(Calendar.HOUR_OF_DAY, -1);
            assertEquals(new SimpleDateFormat("HH:mm").format(hour.getTime()), time(group, 0));
        } else {
            assertEquals(rows, list.getAdapter().getItemCount());
        }
    }

    /** A grab confirms its cost once, plays the sound of a new win, and pays coins for cash. */
    @Test
    public void grabConfirmsCostOnceAndOpensItsDetails() {
        String mobile = AppRun.newMobile();
        RPGroupActivity group = enterGroup(AppRun.signedIn(mobile));
        User user = AppRun.server().userByMobile(mobile);
        int coins = user.coin;
        row(group, R.id.mRecyclerView, 0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The first grab of a slot asks to confirm its cost of 10 coins.
        assertEquals("每抢一次消耗10点币\n抢不到不消耗哦 !", dialogText(confirm));
        confirm.findViewById(R.id.btn).performClick();

        Activity details = AppRun.next(group);
        assertEquals(HongBaoDetailsActivity.class, details.getClass());
        String amount = amount(details);
        // Only a new win plays the hongbao sound, and it costs the server's user 10 coins.
        assertTrue(shadowOf(group.soundPool).wasResourcePlayed(R.raw.hongbao_video));
        assertEquals(coins - 10, user.coin);
        details.finish();

        // Dialogs and played sounds are cleared so the checks below see only the second grab.
        ShadowDialog.reset();
        shadowOf(group.soundPool).clearPlayed();
        row(group, R.id.mRecyclerView, 0).performClick();
        Activity again = AppRun.next(group);
        // After the reset, any dialog shown must not be a SignInDialog; no dialog at all also
        // passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignInDialog);
        assertEquals(HongBaoDetailsActivity.class, again.getClass());
        assertFalse(shadowOf(group.soundPool).wasResourcePlayed(R.raw.hongbao_video));
        // Grabbing the same slot again shows the same amount and one grab, and charges no more
        // coins.
        assertEquals(amount, amount(again));
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_hongbao_condition)).getAdapter().getCount());
        assertEquals(coins - 10, user.coin);
    }

    /** The grab rules: too few coins (the app's check, then the server's), a slot not yet started, a slot that has ended. */
    @Test
    public void grabRules() {
        JsonObject setting = AppRun.server().data.getAsJsonObject("setting");
        int newUserCoin = setting.get("new_user_coin").getAsInt();
        // Lowering new_user_coin to 5 only while signing in gives this one account fewer than 10
        // coins; the old value is restored at once for later accounts.
        setting.addProperty("new_user_coin", 5);
        String poor = AppRun.newMobile();
        RPGroupActivity group;
        try {
            group = enterGroup(AppRun.signedIn(poor));
        } finally {
            setting.addProperty("new_user_coin", newUserCoin);
        }
        row(group, R.id.mRecyclerView, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("对不起 , 您的点币不足10点\n快去赚点币吧 !", dialogText(dialog));
        // The dialog's button finishes the group screen.
        dialog.findViewById(R.id.btn).performClick();
        assertTrue(group.isFinishing());
        String token = AppRun.server().userByMobile(poor).token;
        String slot = slotKey(0);
        // A direct grab of the open slot by the poor account gets code 143, and its 5 coins stay.
        assertEquals(143, grab(slot, token));
        assertEquals(5, AppRun.server().userByMobile(poor).coin);

        // A slot one hour ahead has not started yet, and the server answers 142.
        assertEquals(142, grab(slotKey(1), token));
        JsonObject rule = AppRun.server().data.getAsJsonObject("packetrule");
        group = enterGroup(AppRun.signedIn(AppRun.newMobile()));
        // With minute 0 set after entering, the server treats the open slot as ended; the grab
        // toasts that, starts nothing, and leaves the new account's coins at new_user_coin.
        rule.addProperty("minute", 0);
        try {
            row(group, R.id.mRecyclerView, 0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
            AppRun.await(() -> "本场红包已经结束".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertNull(AppRun.started(group));
            assertEquals(newUserCoin, AppRun.server().userByToken(((JalvelioApplication) group.getApplication()).getToken()).coin);
        } finally {
            // minute goes back to 60 so other tests see slots of the usual length.
            rule.addProperty("minute", 60);
        }
    }

    /** When the countdown to the next slot runs out, that slot is added under its own key. */
    @Test
    public void countdownEndAddsTheNewSlot() {
        JsonObject rule = AppRun.server().data.getAsJsonObject("packetrule");
        // minute stays 0 only through sign-in and its answers, and is set back to 60 before the
        // group opens.
        rule.addProperty("minute", 0);
        try {
            AppRun.signedIn(AppRun.newMobile());
            AppRun.await(AppRun::answered);
        } finally {
            rule.addProperty("minute", 60);
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.add(Calendar.HOUR_OF_DAY, 1);
        // setServerTime takes seconds, so this puts the clock 30 seconds before the next hour;
        // idling 35 seconds below runs the countdown out.
        AppRun.app().setServerTime(next.getTimeInMillis() / 1000 - 30);
        // Opened as the red packet notice opens it: entering from the home screen sets the server's time again.
        RPGroupActivity group = AppRun.launch(RPGroupActivity.class);
        AppRun.await(AppRun::answered);
        RedPackageAdapter adapter = (RedPackageAdapter) ((RecyclerView) group.findViewById(R.id.mRecyclerView)).getAdapter();
        int rows = adapter.getItemCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals(rows + 1, adapter.getItemCount());
        // The new slot sits at position 1 under its yyyyMMddkk key; kk counts hours 1 to 24, so a
        // slot at midnight gets the hour 24 rather than 00.
        assertEquals(new SimpleDateFormat("yyyyMMddkk").format(next.getTime()), adapter.getTimeEntity(1).getTime());
    }

    /** The show-off card leads to the snatch tab; the secretary card to recharge, a goods detail or a web page. */
    @Test
    public void groupCardsLeadToTheirScreens() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        String token = ((JalvelioApplication) main.getApplication()).getToken();
        // Publishing a show-off gives the group a show-off card, which sits just before the
        // secretary card at the end.
        assertEquals(0, AppRun.call("publishShowOff", "token=" + token + "&content=红包群里的晒单").get("code").getAsInt());
        RPGroupActivity group = enterGroup(main);
        RecyclerView list = (RecyclerView) group.findViewById(R.id.mRecyclerView);
        int last = list.getAdapter().getItemCount() - 1;
        row(group, R.id.mRecyclerView, last - 1).performClick();
        // The show-off card switches the home tabs to tab 1 and finishes the group.
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(group.isFinishing());

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // The tab is set back to 0 first, and the group is entered again because the show-off card
        // finished the last one.
        group = enterGroup(main);
        row(group, R.id.mRecyclerView, last).performClick();
        // With the server's default packet_chat, the secretary card starts UserOrderActivity.
        assertEquals(UserOrderActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());

        JsonObject chat = AppRun.server().data.getAsJsonObject("packet_chat");
        // A deep copy is kept so that finally can put packet_chat back whole after jump_type,
        // goods_id and link are changed.
        JsonObject kept = chat.deepCopy();
        try {
            // jump_type 1 opens that goods' detail with its id in the commodity extra, and starts
            // nothing else.
            chat.addProperty("jump_type", 1);
            chat.addProperty("goods_id", "1");
            group = enterGroup(main);
            row(group, R.id.mRecyclerView, last).performClick();
            Intent detail = shadowOf(group).getNextStartedActivity();
            assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1", detail.getStringExtra("commodity"));
            assertNull(shadowOf(group).getNextStartedActivity());

            // jump_type 3 opens the link in RecentActivity under the RECENTURL extra.
            chat.addProperty("jump_type", 3);
            chat.addProperty("link", "http://www.help.example/hongbao.html");
            group = enterGroup(main);
            row(group, R.id.mRecyclerView, last).performClick();
            Intent web = shadowOf(group).getNextStartedActivity();
            assertEquals(RecentActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://www.help.example/hongbao.html", web.getStringExtra("RECENTURL"));
        } finally {
            AppRun.server().data.add("packet_chat", kept);
        }
    }

    /** A slot added at the head (pull-to-refresh) or after the last one (the countdown's end) is told to the list as inserted there. */
    @Test
    public void addedSlotsAreInsertedInPlace() {
        RPGroupActivity group = enterGroup(AppRun.signedIn(AppRun.newMobile()));
        RedPackageAdapter adapter = (RedPackageAdapter) ((RecyclerView) group.findViewById(R.id.mRecyclerView)).getAdapter();
        List<Integer> inserted = new ArrayList<>();
        // The observer records where each insertion starts, so the order of notices can be
        // compared as a list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        // addTimeAtHead must announce an insert at 0; addTimeIfAbsent must announce one after the
        // last slot, here position 2 once the head slot has pushed the open slot to 1.
        RedPackageTimeEntity slot = new RedPackageTimeEntity();
        slot.setTime("head");
        adapter.addTimeAtHead(slot);
        slot = new RedPackageTimeEntity();
        slot.setTime("next");
        // start_time is in seconds while formatHourMinute takes milliseconds, so 7200 becomes
        // 7200000 in the expected text.
        slot.setStart_time(7200);
        adapter.addTimeIfAbsent(slot);
        assertEquals(Arrays.asList(0, 2), inserted);
        assertEquals(CommonUtils.formatHourMinute(7200000), time(group, 2));
    }

    /**
     * Opens the group from the home header's button and waits for the answers to all its requests: the slot,
     * the show-off (the server's list, maybe empty) and the secretary card.
     */
    static RPGroupActivity enterGroup(Activity main) {
        row(main, R.id.rv_fragment_main, 0).findViewById(R.id.btn_into_red_group).performClick();
        RPGroupActivity group = (RPGroupActivity) AppRun.next(main);
        // Entering fires several requests, and the wait on AppRun.answered lets their answers fill
        // the rows before they are read.
        AppRun.await(AppRun::answered);
        return group;
    }

    /** The laid-out row of a RecyclerView of the activity. */
    static View row(Activity activity, int listId, int position) {
        return AppRun.row((RecyclerView) activity.findViewById(listId), position);
    }

    private static String time(Activity group, int position) {
        return ((TextView) row(group, R.id.mRecyclerView, position).findViewById(R.id.tv_time)).getText().toString();
    }

    private static String amount(Activity details) {
        return ((TextView) details.findViewById(R.id.hongbao_jine)).getText().toString();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textView1)).getText().toString();
    }

    /** The key of the slot that starts the given number of hours from now, as the app writes it. */
    private static String slotKey(int hoursFromNow) {
        // With hoursFromNow 0 this is the open slot's key, and with 1 the slot that has not
        // started yet; kk writes the midnight hour as 24.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        return new SimpleDateFormat("yyyyMMddkk").format(c.getTime());
    }

    private static int grab(String slot, String token) {
        // Returns only the server's answer code, which the grab-rule test compares with the
        // refusal codes it expects.
        return AppRun.call("getRedPackageDetails", "time=" + slot + "&token=" + token).get("code").getAsInt();
    }
}

/*
 * Robolectric tests for the coin-earning task screen, opened from row 3 of the home list. The
 * screen lists five tasks. From these tests, row 0 is the daily sign-in, 1 the show-off, 2 the
 * snatch, 3 sharing and 4 the profile. Tests change progress through direct API calls or the
 * server's live `User` object, whose `coin` and `marks` they read and write. They then check the
 * rows, popups, server coins and the app's cached coins. `openEarn` must finish waiting for both
 * task loads before rows are read.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.User;

import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnIconActivityTest {

    /** The tasks from the home row, each with its text and state; pull-to-refresh shows a task turned ready. */
    @Test
    public void tasksListedAndRefreshed() {
        String mobile = AppRun.newMobile();
        EarnIconActivity earn = openEarn(AppRun.signedIn(mobile));
        // The five tasks from the server, with row 1 not yet done.
        assertEquals(5, list(earn).getAdapter().getItemCount());
        assertEquals("签到领币", text(row(earn, 0), R.id.tv_earnicon_taskname));
        assertEquals("每日完成签到,立即获得+ 10点币", text(row(earn, 0), R.id.tv_earnicon_rewardnum));
        assertEquals("去完成", state(earn, 1));

        // The show-off is published after the screen has loaded, so row 1 keeps its old state
        // until a pull reloads it.
        publishShowOff(mobile);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) earn.findViewById(R.id.mrefresh_icon_task);
        pull(refresh);
        AppRun.await(() -> "领取奖励".equals(state(earn, 1)));
    }

    /** The daily sign-in credits its coins, says so in a popup and marks the task done. */
    @Test
    public void signInCreditsCoins() {
        String mobile = AppRun.newMobile();
        EarnIconActivity earn = openEarn(AppRun.signedIn(mobile));
        User user = AppRun.server().userByMobile(mobile);
        // Coins are read before the tap, so the popup's 10 can be checked as an increase of
        // exactly 10.
        int coins = user.coin;
        row(earn, 0).findViewById(R.id.tv_earnicon_state).performClick();
        AppRun.await(() -> "已完成".equals(state(earn, 0)));
        assertEquals("10点币,\n现在就去抢整点红包吧 !", popupText());
        // The done sign-in's button is disabled.
        assertFalse(row(earn, 0).findViewById(R.id.tv_earnicon_state).isEnabled());
        assertEquals(coins + 10, user.coin);
        // The app's cached user must gain the coins too, not only the server.
        assertEquals(coins + 10, localCoins(earn));
    }

    /** A task whose reward waits is claimed; the popup's button reloads the list with the task done. */
    @Test
    public void claimRewardOfFinishedTask() {
        String mobile = AppRun.newMobile();
        Activity main = AppRun.signedIn(mobile);
        // Publishing before the screen opens makes its first load already show the reward waiting.
        publishShowOff(mobile);
        EarnIconActivity earn = openEarn(main);
        User user = AppRun.server().userByMobile(mobile);
        int coins = user.coin;
        assertEquals("领取奖励", state(earn, 1));
        row(earn, 1).findViewById(R.id.tv_earnicon_state).performClick();
        // The reward popup appears only after the server answers, so the test polls for it.
        AppRun.await(() -> shown(R.id.tv_icon_cont) != null);
        Dialog popup = shown(R.id.tv_icon_cont);
        assertEquals("晒单领币50", ((TextView) popup.findViewById(R.id.tv_icon_cont)).getText().toString());
        assertEquals(coins + 50, user.coin);
        assertEquals(coins + 50, localCoins(earn));
        // The popup's button reloads the list, which then shows the task done.
        popup.findViewById(R.id.btn_icon).performClick();
        AppRun.await(() -> "已完成".equals(state(earn, 1)));
    }

    /** The show-off, snatch and profile tasks lead to their screens. */
    @Test
    public void tasksLeadToTheirScreens() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        EarnIconActivity earn = openEarn(main);
        row(earn, 1).findViewById(R.id.tv_earnicon_state).performClick();
        // Each tap starts or switches synchronously, so the next started activity is checked
        // straight away.
        assertEquals(BShowOffPublicActivity.class.getName(), shadowOf(earn).getNextStartedActivity().getComponent().getClassName());
        row(earn, 4).findViewById(R.id.tv_earnicon_state).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(earn).getNextStartedActivity().getComponent().getClassName());
        row(earn, 2).findViewById(R.id.tv_earnicon_state).performClick();
        // The snatch task changes the main screen to tab 1 and closes this screen.
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(earn.isFinishing());
    }

    /** The share popup; Moments answers with the stand-in's error and reports nothing, QZone reports the share. */
    @Test
    public void sharePopupReportsQZoneShare() {
        String mobile = AppRun.newMobile();
        EarnIconActivity earn = openEarn(AppRun.signedIn(mobile));
        User user = AppRun.server().userByMobile(mobile);
        row(earn, 3).findViewById(R.id.tv_earnicon_state).performClick();
        Dialog popup = shown(R.id.tv_share_weixin);
        popup.findViewById(R.id.tv_share_weixin).performClick();
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        // Sharing to Moments shows an empty toast and closes the popup.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        AppRun.settle();
        // After settling, the server has no share mark, so nothing was reported.
        assertNull(user.marks.get("share"));

        row(earn, 3).findViewById(R.id.tv_earnicon_state).performClick();
        shown(R.id.tv_share_qq).findViewById(R.id.tv_share_qq).performClick();
        // The QZone share sets the server's `share` mark for this user.
        AppRun.await(() -> user.marks.get("share") != null);
        pull((SwipeRefreshLayout) earn.findViewById(R.id.mrefresh_icon_task));
        // After a pull, row 3 shows its reward waiting.
        AppRun.await(() -> "领取奖励".equals(state(earn, 3)));
    }

    /** The task rules: a second sign-in on the same day, a claim for a task not done or already claimed. */
    @Test
    public void taskRules() {
        String mobile = AppRun.newMobile();
        EarnIconActivity earn = openEarn(AppRun.signedIn(mobile));
        User user = AppRun.server().userByMobile(mobile);
        String token = "token=" + user.token;
        // Signing in through the API first, with code 0, makes the tap below a second sign-in on
        // the same day.
        assertEquals(0, AppRun.call("signIn", token).get("code").getAsInt());
        int coins = user.coin;
        int local = localCoins(earn);
        row(earn, 0).findViewById(R.id.tv_earnicon_state).performClick();
        AppRun.await(() -> popupText() != null);
        assertEquals("对不起 , 您今天已经签到了 \n 明天再来吧 !", popupText());
        assertEquals(coins, user.coin);
        // The refusal changes neither the server coins nor the cached coins.
        assertEquals(local, localCoins(earn));

        // Both `getIconReward` calls are refused with code 152 and leave the coins unchanged.
        assertEquals(152, AppRun.call("getIconReward", token + "&type=2").get("code").getAsInt());
        assertEquals(152, AppRun.call("getIconReward", token + "&type=1").get("code").getAsInt());
        assertEquals(coins, user.coin);
    }

    /** A row shown again for another task takes that task's state: the done sign-in's row enabled and not grey, the done profile task's hidden row shown. */
    @Test
    public void reusedRowsTakeTheirTaskState() {
        String mobile = AppRun.newMobile();
        Activity main = AppRun.signedIn(mobile);
        User user = AppRun.server().userByMobile(mobile);
        assertEquals(0, AppRun.call("signIn", "token=" + user.token).get("code").getAsInt());
        // Setting the `claim5` mark on the live user before opening shows the profile task as
        // done, so its row is hidden.
        user.marks.put("claim5", "done");
        EarnIconActivity earn = openEarn(main);
        RecyclerView list = list(earn);
        RecyclerView.ViewHolder signed = list.getChildViewHolder(row(earn, 0));
        RecyclerView.ViewHolder profile = list.getChildViewHolder(row(earn, 4));
        assertEquals(View.GONE, profile.itemView.getVisibility());
        // Row 3's task is not done, so its color serves as the normal, non-grey color.
        int color = ((TextView) row(earn, 3).findViewById(R.id.tv_earnicon_rewardnum)).getCurrentTextColor();
        // Binding the done rows' holders to other positions mimics recycling. The adapter must
        // reset enabled state, color and visibility, not only set them for done tasks.
        list.getAdapter().bindViewHolder(signed, 1);
        list.getAdapter().bindViewHolder(profile, 2);
        assertTrue(signed.itemView.findViewById(R.id.tv_earnicon_state).isEnabled());
        assertEquals(color, ((TextView) signed.itemView.findViewById(R.id.tv_earnicon_rewardnum)).getCurrentTextColor());
        assertEquals(View.VISIBLE, profile.itemView.getVisibility());
    }

    private static EarnIconActivity openEarn(Activity main) {
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_fragment_main);
        // Row 3 may be off screen, so the list scrolls and the test waits until its holder exists
        // before clicking `rv_festival`.
        home.scrollToPosition(3);
        AppRun.await(() -> home.findViewHolderForAdapterPosition(3) != null);
        home.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rv_festival).performClick();
        EarnIconActivity earn = (EarnIconActivity) AppRun.next(main);
        // The screen asks for its tasks in onCreate and again in onResume; each answer sets a new adapter.
        AppRun.await(() -> AppRun.answered() && list(earn).getAdapter() != null
                && list(earn).getAdapter().getItemCount() == 5);
        return earn;
    }

    private static void publishShowOff(String mobile) {
        String token = AppRun.server().userByMobile(mobile).token;
        // The API publish must answer code 0, or later state checks would mislead.
        assertEquals(0, AppRun.call("publishShowOff", "token=" + token + "&content=晒单赚点币").get("code").getAsInt());
    }

    /** Pulls the list down: the layout's refresh listener runs, as at the end of the pull. */
    private static void pull(SwipeRefreshLayout refresh) {
        try {
            // SwipeRefreshLayout keeps its listener in the private field `mListener`, read here by
            // reflection. Setting refreshing first turns the spinner on as a real pull would. If
            // the field is missing, the test fails with an `IllegalStateException`.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RecyclerView list(Activity earn) {
        return (RecyclerView) earn.findViewById(R.id.recyl_task);
    }

    private static View row(Activity earn, int position) {
        // The row view at a position, looked up through `AppRun.row`.
        return AppRun.row(list(earn), position);
    }

    private static String state(Activity earn, int position) {
        RecyclerView.ViewHolder holder = list(earn).findViewHolderForAdapterPosition(position);
        // Returns null when the row is not bound, so polling lambdas compare against null instead
        // of throwing.
        return holder == null ? null : text(holder.itemView, R.id.tv_earnicon_state);
    }

    /** The newest dialog on screen that holds a view of that id, or null. */
    private static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching from the end finds the newest dialog. Dismissed dialogs stay in the list, so
        // `isShowing` filters them out.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The message of the sign-in popup on screen, or null. */
    private static String popupText() {
        Dialog popup = shown(R.id.textView1);
        return popup == null ? null : ((TextView) popup.findViewById(R.id.textView1)).getText().toString();
    }

    private static int localCoins(Activity activity) {
        // The coin count cached on the application's current user, as distinct from the server's.
        return ((JalvelioApplication) activity.getApplication()).getCurrentUser().getCoin();
    }
}

/*
 * Robolectric tests of the main screen's 我的 tab. Each test signs in a new user on the test server,
 * selects the tab with openTab, then taps rows and checks either the text shown or the activity
 * Robolectric recorded as started next. click consumes one recorded start per call, so the taps
 * and their assertions must stay in step, one start per tap. The update test edits the server's
 * shared version entry and puts it back in a finally block, because other tests expect the
 * installed version to be the latest.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.BShowOffPublicActivity;
import com.jalvelio.dianzhuan.view.activity.UserAboutUsActivity;
import com.jalvelio.dianzhuan.view.activity.UserIconsActivity;
import com.jalvelio.dianzhuan.view.activity.UserInfoActivity;
import com.jalvelio.dianzhuan.view.activity.UserMessageListActivity;
import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.UserPayActivity;
import com.jalvelio.dianzhuan.view.activity.UserQiangBaoActivity;
import com.jalvelio.dianzhuan.view.activity.user.LoginActivity;
import com.jalvelio.dianzhuan.view.activity.welcome.AppPrefs;
import com.jalvelio.dianzhuan.view.activity.welcome.SplashActivity;
import com.jalvelio.dianzhuan.view.dialog.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.User;

import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentUserTest {

    /** The profile header from the server's user, and each menu row opening its screen. */
    @Test
    public void headerAndMenuRows() {
        // A fresh mobile gives a new user, and the test edits that user's server-side record
        // directly. The edits must be made before the splash starts the app, since the header is
        // loaded from these fields.
        String mobile = AppRun.newMobile();
        String token = AppRun.register(mobile, "123456");
        User user = AppRun.server().userByMobile(mobile);
        user.nick_name = "小明";
        user.new_message = "1";
        JalvelioApplication app = (JalvelioApplication) RuntimeEnvironment.getApplication();
        // The test relies on the token and the first-open flag making the splash lead to the main
        // screen rather than to login. openTab casts what next() returns and looks up its tab
        // host.
        app.setToken(token);
        AppPrefs.putBoolean(app, AppPrefs.FIRST_OPEN_KEY, true);
        Activity main = AppRun.next(AppRun.launch(SplashActivity.class));
        View tab = openTab(main);

        assertEquals("ID:" + user.user_id, text(tab, R.id.user_personInfo_id));
        assertEquals("小明", text(tab, R.id.user_name));
        assertEquals("未读", text(tab, R.id.tv_msgread_status));
        // The read status is checked before and after this tap, so this row must stay the first
        // one tapped.
        assertEquals(UserMessageListActivity.class.getName(), click(main, tab, R.id.user_message));
        assertEquals("已读", text(tab, R.id.tv_msgread_status));

        assertEquals(UserInfoActivity.class.getName(), click(main, tab, R.id.user_personInfo));
        assertEquals(UserOrderActivity.class.getName(), click(main, tab, R.id.user_account));
        assertEquals(UserQiangBaoActivity.class.getName(), click(main, tab, R.id.user_record));
        assertEquals(BShowOffPublicActivity.class.getName(), click(main, tab, R.id.user_shaidan));
        assertEquals(UserPayActivity.class.getName(), click(main, tab, R.id.user_pay));
        assertEquals(UserIconsActivity.class.getName(), click(main, tab, R.id.user_exchange));
        assertEquals(UserAboutUsActivity.class.getName(), click(main, tab, R.id.user_aboutus));
    }

    /** The QQ-group row opens mobile QQ's group link; without QQ installed nothing opens and nothing breaks. */
    @Test
    public void qqGroupRowOpensTheGroupLink() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        View tab = openTab(main);
        // Activity checking is still off here, so Robolectric records the intent even though
        // nothing in the test can resolve its scheme.
        tab.findViewById(R.id.qq_onekeylogin).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + "YOUR_QQ_GROUP_KEY", intent.getDataString());

        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent. The second tap passes only if the row checks for a
        // handler or catches that exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tab.findViewById(R.id.qq_onekeylogin).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** From the profile: the installed version says it is the latest; a newer one opens the update dialog. */
    @Test
    public void updateRowShowsLatestOrUpdateDialog() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        View tab = openTab(main);
        tab.findViewById(R.id.user_update).performClick();
        // The wait requires textView1 rather than any dialog, so a dialog without that view does
        // not end the wait.
        AppRun.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.findViewById(R.id.textView1) != null;
            }
        });
        assertEquals("您好，目前就是最新版本，谢谢使用！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());

        // The first versions entry starts at versionCode 1 and versionName 1.0, the values the
        // finally block restores, and for these the app reports that it is the latest. Raising it
        // to 2 makes the server's version newer.
        JsonObject version = AppRun.server().data.getAsJsonArray("versions").get(0).getAsJsonObject();
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        try {
            tab.findViewById(R.id.user_update).performClick();
            AppRun.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog;
                }
            });
        } finally {
            version.addProperty("versionCode", 1);
            version.addProperty("versionName", "1.0");
        }
        assertEquals("最新版本：2.0",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version)).getText().toString());
        // Tapping later must dismiss the update dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_later).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logout asks first; cancelling keeps the session; confirming opens login, and the next start opens login. */
    @Test
    public void logoutAfterConfirmationAndNextStartOpensLogin() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        JalvelioApplication app = (JalvelioApplication) RuntimeEnvironment.getApplication();
        View tab = openTab(main);
        tab.findViewById(R.id.btn_exit).performClick();
        // The cast fails if the latest dialog is not the confirmation AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出当前账号吗?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // cancel() dismisses the dialog the way back does, not through the negative button. The
        // session must survive it.
        dialog.cancel();
        assertFalse(app.isLoggedOut());

        tab.findViewById(R.id.btn_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout work must finish before the checks below read its state.
        AppRun.settle();
        assertTrue(app.isLoggedOut());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A fresh splash launch must open login, so the logout has to outlast the finished main
        // activity.
        assertEquals(LoginActivity.class, AppRun.next(AppRun.launch(SplashActivity.class)).getClass());
    }

    /**
     * The 我的 tab's view. Robolectric's TabHost puts no indicator into the TabWidget, so the tab is
     * chosen as a tap on its indicator does: setCurrentTab.
     */
    static View openTab(Activity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Settling lets the fragment attach and build its view. Without it, findFragmentByTag or
        // getView could give null.
        AppRun.settle();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    private static String click(Activity main, View tab, int id) {
        tab.findViewById(id).performClick();
        // If the tap started nothing, this throws NullPointerException rather than failing an
        // assertion.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}

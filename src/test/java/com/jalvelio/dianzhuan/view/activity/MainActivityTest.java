/*
 * Robolectric tests for the main screen, covering its tabs, its version check at start and its
 * double-back exit. Tab fragments are found by their tags and checked for being created once,
 * kept, and shown or hidden. The version tests edit the server's shared version entry in place and
 * restore it in `finally`, because later tests read the same data. The back test installs a
 * SecurityManager so that `System.exit` throws instead of stopping the test JVM, then puts the
 * previous manager back.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.dialog.VersionUpdateDialog;
import com.jalvelio.dianzhuan.view.fragment.FragmentMains;
import com.jalvelio.dianzhuan.view.fragment.FragmentUser;
import com.jalvelio.dianzhuan.view.fragment.FragmentYiyuan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The three tabs: each fragment is added once and kept; choosing a tab shows its fragment and hides the others. */
    @Test
    public void tabsShowTheirFragmentAndHideTheOthers() {
        FragmentActivity main = (FragmentActivity) AppRun.signedIn(AppRun.newMobile());
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        assertTrue(home instanceof FragmentMains);
        // Visiting tabs 1 and 2 creates their fragments, which are then found by tag.
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(2);
        AppRun.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("一元抢宝") instanceof FragmentYiyuan);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("我的") instanceof FragmentUser);
        assertTrue(home.isHidden());

        tabs.setCurrentTab(0);
        AppRun.settle();
        // The same instance is found, so returning to a tab reuses its fragment instead of making
        // a new one.
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("首页"));
        assertFalse(home.isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("一元抢宝").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("我的").isHidden());
    }

    /** At start: a newer Android version on the server opens the update dialog, whose button opens the download. */
    @Test
    public void newerVersionAtStartShowsUpdateDialog() {
        // `version()` returns the live object in the server's data, so these changes alter what
        // the server answers at start.
        JsonObject version = version();
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        try {
            Activity main = AppRun.signedIn(AppRun.newMobile());
            AppRun.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog;
                }
            });
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("点赚有新版本啦", text(dialog, R.id.tv_update_title));
            assertEquals("最新版本：2.0", text(dialog, R.id.tv_update_version));
            dialog.findViewById(R.id.btn_update_now).performClick();
            assertFalse(dialog.isShowing());
            // The update button closes the dialog and opens the version's `url` with ACTION_VIEW.
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(version.get("url").getAsString(), download.getDataString());
        } finally {
            // Restores the values the other tests take as the current version.
            version.addProperty("versionCode", 1);
            version.addProperty("versionName", "1.0");
        }
    }

    /** The installed version, or a newer one of another platform, opens no dialog. */
    @Test
    public void noDialogForSameVersionOrOtherPlatform() {
        AppRun.signedIn(AppRun.newMobile());
        // Waiting until the version request is answered ensures that no dialog would still come
        // later.
        AppRun.await(AppRun::answered);
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);

        JsonObject version = version();
        version.addProperty("versionCode", 2);
        // A newer `versionCode` on `platform_id` 2 must be ignored.
        version.addProperty("platform_id", 2);
        try {
            AppRun.signedIn(AppRun.newMobile());
            AppRun.await(AppRun::answered);
            assertFalse(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        } finally {
            version.addProperty("versionCode", 1);
            version.addProperty("platform_id", 1);
        }
    }

    /** One back press warns, a second within two seconds exits; a second after two seconds warns again. */
    @Test
    public void backTwiceWithinTwoSecondsExits() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        SecurityManager previous = System.getSecurityManager();
        // `checkPermission` allows everything, including putting the previous manager back.
        // `checkExit` turns `System.exit` into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());

            // After 2.1 s the two-second window has passed, so this press warns again, making two
            // toasts.
            pause(2100);
            back(main);
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(main.isFinishing());

            // The third press comes within two seconds of the second and must call
            // `System.exit(0)`.
            try {
                back(main);
                fail("the app did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            System.setSecurityManager(previous);
        }
        // Exit threw, so the screen must have been finished before `System.exit` was called.
        assertTrue(main.isFinishing());
        // The exiting press shows no toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static JsonObject version() {
        return AppRun.server().data.getAsJsonArray("versions").get(0).getAsJsonObject();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void back(Activity activity) {
        // Only a key-down event is sent, which is enough to trigger the screen's back handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void pause(final long millis) {
        // This waits on wall-clock time by polling through `AppRun.await`, so the pause is real
        // time, not looper time.
        final long end = System.currentTimeMillis() + millis;
        AppRun.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}

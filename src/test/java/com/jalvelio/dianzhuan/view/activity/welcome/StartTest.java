/*
 * Follows the app's own launcher intent from a clean start. The first start shows a three-page
 * guide, and the button on its last page opens login and records the first open. A second launch
 * therefore goes straight to login.
 */
package com.jalvelio.dianzhuan.view.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The first start shows the guide, whose last page leads to login; the next start goes to login. */
    @Test
    public void firstStartShowsGuideAndNextStartOpensLogin() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalvelio.dianzhuan");
        Activity guide = AppRun.next(AppRun.follow(launcher));
        assertEquals(WelcomeGuideActivity.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // The login button sits on the last page, so the pager is moved to item 2 before the
        // button is looked up.
        pager.setCurrentItem(2);
        pager.findViewById(R.id.btn_loginsss).performClick();
        assertEquals(LoginActivity.class, AppRun.next(guide).getClass());
        assertTrue(AppPrefs.getBoolean(guide, AppPrefs.FIRST_OPEN_KEY));

        // Launching again with the flag now set skips the guide.
        Activity login = AppRun.next(AppRun.follow(launcher));
        assertEquals(LoginActivity.class, login.getClass());
    }
}

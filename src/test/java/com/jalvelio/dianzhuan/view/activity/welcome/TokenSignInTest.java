/*
 * Tests what the splash does with a token the app already holds. A known token signs in at launch
 * and fills UserManager and the current user from the server's User record. On a first start, the
 * button on the guide's last page signs in with the token instead. A token the server does not
 * know shows the server's message, yet the main screen still opens and the splash finishes.
 */
package com.jalvelio.dianzhuan.view.activity.welcome;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TokenSignInTest {

    /** A saved token signs in again at launch, refreshes the stored user and opens the main screen. */
    @Test
    public void savedTokenSignsInAtLaunch() {
        String mobile = AppRun.newMobile();
        Activity main = AppRun.signedIn(mobile);
        assertEquals(MainActivity.class, main.getClass());
        // Every expected value below comes from the server's User record for this phone.
        User user = AppRun.server().userByMobile(mobile);
        JalvelioApplication app = (JalvelioApplication) RuntimeEnvironment.getApplication();
        assertEquals(user.token, app.getToken());
        assertEquals(mobile, UserManager.getInstance(app).getUser().getMobile());
        assertEquals(user.token, UserManager.getInstance(app).getUser().getToken());
        assertEquals(user.referral_code, app.getCurrentUser().getReferral_code());
    }

    /** On a first start: the guide's enter button signs in with the saved token and opens the main screen. */
    @Test
    public void guideEntersWithSavedToken() {
        String mobile = AppRun.newMobile();
        JalvelioApplication app = (JalvelioApplication) RuntimeEnvironment.getApplication();
        // The token is stored but the first open is left unmarked, so the splash goes to the guide
        // rather than to the main screen.
        app.setToken(AppRun.register(mobile, "secret1"));
        Activity guide = AppRun.next(AppRun.launch(SplashActivity.class));
        assertEquals(WelcomeGuideActivity.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(2);
        pager.findViewById(R.id.btn_loginsss).performClick();
        assertEquals(MainActivity.class, AppRun.next(guide).getClass());
        assertEquals(mobile, UserManager.getInstance(app).getUser().getMobile());
    }

    /** A token the server no longer knows: its message is shown and the main screen opens, as on a failed request. */
    @Test
    public void unknownTokenShowsMessageAndOpensMain() {
        // The server is touched first, as in the other starts, before the unknown token is set.
        AppRun.server();
        JalvelioApplication app = (JalvelioApplication) RuntimeEnvironment.getApplication();
        app.setToken("expired");
        AppPrefs.putBoolean(app, AppPrefs.FIRST_OPEN_KEY, true);
        Activity splash = AppRun.launch(SplashActivity.class);
        // The wait ends once the splash has started something; the toast from the refused token is
        // then the latest one.
        AppRun.await(() -> AppRun.started(splash) != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), AppRun.started(splash));
        assertTrue(splash.isFinishing());
    }
}

/*
 * Drives the about page from the profile tab in a Robolectric run. A signed-in main screen is
 * switched to its third tab and the 我的 fragment's about row is tapped. The activity it starts is
 * checked for its class, for its visible texts and for its back button finishing it.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAboutUsActivityTest {

    /** The profile's 关于我们 row opens the about page; its back button closes it. */
    @Test
    public void aboutUsFromProfile() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The 我的 fragment is looked up only after the tab switch has settled, since it may not be
        // there yet.
        AppRun.settle();
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("我的").getView()
                .findViewById(R.id.user_aboutus).performClick();
        Activity about = AppRun.next(main);
        assertEquals(UserAboutUsActivity.class, about.getClass());
        // Texts are gathered from the whole window, so the check holds wherever the title and the
        // slogan sit in the layout.
        List<String> texts = AppRun.texts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("关于我们"));
        assertTrue(texts.toString(), texts.contains("点赚红包：整点抢红包，一元抢好礼。"));
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}

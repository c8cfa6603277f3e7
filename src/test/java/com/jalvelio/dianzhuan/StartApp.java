/*
 * Walks the app from its launcher activity: each screen gets 300 ms to settle, its visible
 * non-empty texts are printed, and the first activity it started is followed next.
 */
package com.jalvelio.dianzhuan;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app launched through its launcher intent, with the server
 * stand-in running; prints each screen it reaches and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The server runs before the first activity is built.
        AppRun.server();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = AppRun.follow(intent);
        // The walk ends at the first screen that started nothing within its settle time.
        while (activity != null) {
            AppRun.settle();
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : AppRun.texts(activity.getWindow().getDecorView())) {
                if (!text.isEmpty()) {
                    System.out.println("   " + text);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : AppRun.follow(next);
        }
    }
}

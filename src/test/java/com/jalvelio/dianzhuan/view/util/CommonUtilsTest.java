/*
 * Robolectric tests of CommonUtils' time helpers, using times built by AppRun.at from an hour and
 * a minute. One test covers the countdown to the next slot in a day's schedule and the message
 * that countdown posts. The other checks that the relative-time labels split days at local
 * midnight, not UTC midnight.
 */
package com.jalvelio.dianzhuan.view.util;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.jalvelio.dianzhuan.AppRun.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /** Slots every 3 hours from 10 to 20: the wait from an early hour is to 10, from 11 to 13; past 20 the day is over. */
    @Test
    public void countdownToTheNextSlot() {
        // Slots fall at 10, 13, 16 and 19. From 6:00 the wait is to 10:00: 4 h = 14400 s.
        assertEquals(4 * 3600, CommonUtils.getSecondsUntilNext(at(6, 0), 10, 20, 3));
        // From 11:00 the next slot is 13:00: 7200 s.
        assertEquals(2 * 3600, CommonUtils.getSecondsUntilNext(at(11, 0), 10, 20, 3));
        assertEquals(4 * 3600, CommonUtils.getSecondsUntilNextOrHundred(at(6, 0), 10, 20, 3));
        assertEquals(2 * 3600, CommonUtils.getSecondsUntilNextOrHundred(at(11, 0), 10, 20, 3));

        List<Object> got = new ArrayList<>();
        // The handler records each message's what and obj in the order they arrive.
        Handler handler = new Handler(Looper.getMainLooper(), m -> got.addAll(Arrays.asList(m.what, m.obj)));
        CommonUtils.sendCountdownMessage(at(11, 0), 10, 20, 3, 10, handler);
        CommonUtils.sendCountdownMessage(at(21, 0), 10, 20, 3, 10, handler);
        // Idling delivers both posted messages.
        shadowOf(Looper.getMainLooper()).idle();
        // 11:00 posts what 1 with 7200 s. 21:00, past the last slot, posts what 0 with no obj.
        assertEquals(Arrays.asList(1, 2 * 3600, 0, null), got);
    }

    /** In a zone ahead of UTC, an item from just after local midnight is from today, though UTC is still on yesterday. */
    @Test
    public void daysFollowLocalMidnight() {
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        // ahead is half the time left before the next UTC midnight. For example, at 18:00 UTC, 6 h
        // remain and ahead is 3 h.
        int ahead = (int) ((day - now % day) / 2);
        TimeZone kept = TimeZone.getDefault();
        // CommonUtils' formats take the zone of their first use, and later tests read them in the machine's zone.
        CommonUtils.formatHourKey(now);
        TimeZone.setDefault(new SimpleTimeZone(ahead, "ahead"));
        try {
            // In the 18:00 example, item is 21:00:00.001 UTC of the day before, which is
            // 00:00:00.001 local today. Local now is 21:00 of that same day, since ahead is less
            // than the time left.
            long item = now - now % day - ahead + 1;
            String shown = CommonUtils.formatRelativeTimeWithYesterday(item);
            // A relative label ending in 前 is expected, not a yesterday label.
            assertTrue(shown, shown.endsWith("前"));
            shown = CommonUtils.formatRelativeTime(item);
            assertTrue(shown, shown.endsWith("前"));
        } finally {
            // The machine's zone is restored so later tests are not read in the test zone.
            TimeZone.setDefault(kept);
        }
    }
}

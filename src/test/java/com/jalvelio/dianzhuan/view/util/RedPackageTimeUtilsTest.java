/*
 * Checks the group state from RedPackageTimeUtils for slots every 2 hours from 10 to 20, each open
 * 10 minutes, at times before, between and after the slots.
 */
package com.jalvelio.dianzhuan.view.util;

import com.jalvelio.dianzhuan.model.RedPackageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvelio.dianzhuan.AppRun.at;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RedPackageTimeUtilsTest {

    /** The group's state with slots every 2 hours from 10 to 20, open 10 minutes: before, between and after the slots. */
    @Test
    public void groupStateFollowsTheSlots() {
        // At 9:30 the 10:00 slot is 1800 s away, and state 1 means waiting.
        RedPackageState state = RedPackageTimeUtils.updateRedPackageState(at(9, 30), 10, 10, 20, 2);
        assertEquals(1, state.getState());
        assertEquals(1800, state.getTime());
        // The 10:00 slot closed at 10:10, so from 11:05 the wait runs to 12:00: 55 min = 3300 s.
        state = RedPackageTimeUtils.updateRedPackageState(at(11, 5), 10, 10, 20, 2);
        assertEquals(1, state.getState());
        assertEquals(3300, state.getTime());
        // At 21:05 the 20:00 slot is over, so the state is 0.
        assertEquals(0, RedPackageTimeUtils.updateRedPackageState(at(21, 5), 10, 10, 20, 2).getState());
    }
}

/*
 * Drives the red-packet group members screen under Robolectric. It enters a group as a newly
 * signed-in user, opens the members screen from the group's right button, and then checks the
 * member grid, the reminder switch and the invite button in that order. The second test works on
 * the member adapter alone, with no screen and no server.
 */
package com.jalvelio.dianzhuan.view.activity.redpackage;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.GridView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.redpackage.RPGroupMemberListEntity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.adapter.RpGroupMemberAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RPGroupUserListActivityTest {

    /** The group's members, the packet reminder switched on and off, the invite button. */
    @Test
    public void membersReminderSwitchAndInvite() {
        RPGroupActivity group = RPGroupActivityTest.enterGroup(AppRun.signedIn(AppRun.newMobile()));
        group.findViewById(R.id.btn_right).performClick();
        Activity members = AppRun.next(group);
        assertEquals(RPGroupUserListActivity.class, members.getClass());
        final GridView grid = (GridView) members.findViewById(R.id.mate_gridView1);
        // The grid's adapter is set only once the member list arrives, so the count check must
        // wait for it; the expected count is every user the server holds.
        AppRun.await(() -> grid.getAdapter() != null);
        assertEquals(AppRun.server().users().size(), grid.getAdapter().getCount());

        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) members.getSystemService(Context.NOTIFICATION_SERVICE));
        // Each click toggles the reminder. The first click posts exactly one notification, whose
        // title is read from its extras, and the second clears it, so the count goes 1 then 0.
        members.findViewById(R.id.wiperSwitch1).performClick();
        assertEquals(1, notifications.size());
        assertEquals("点赚红包通知", notifications.getAllNotifications().get(0).extras.getString("android.title"));
        members.findViewById(R.id.wiperSwitch1).performClick();
        assertEquals(0, notifications.size());

        members.findViewById(R.id.btn_right).performClick();
        assertEquals(FriendInviteActivity.class, AppRun.next(members).getClass());
    }

    /** A null member list leaves the members shown. */
    @Test
    public void nullMemberListKeepsMembers() {
        // A single empty member is enough to show that updateMembers(null) keeps the existing list
        // rather than emptying it.
        RpGroupMemberAdapter adapter = new RpGroupMemberAdapter(Collections.singletonList(new RPGroupMemberListEntity.GroupMemberEntity()), AppRun.app());
        adapter.updateMembers(null);
        assertEquals(1, adapter.getCount());
    }
}

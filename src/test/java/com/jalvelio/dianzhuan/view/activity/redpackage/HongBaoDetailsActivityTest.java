/*
 * Tests the red packet details screen reached by grabbing a packet in the group. The first test
 * compares the shown amount, the grab list, the app's cached user and the home header's coin count
 * with the stub server's stored record. It then follows the invite and balance buttons. The second
 * test checks that a null record list leaves the adapter's records unchanged.
 */
package com.jalvelio.dianzhuan.view.activity.redpackage;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.redpackage.RPRecordEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.activity.UserPayActivity;
import com.jalvelio.dianzhuan.view.adapter.RedPacketRecordAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.User;

import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HongBaoDetailsActivityTest {

    /** The amount won, the slot's grabs, the balance on the home screen; share and balance lead on. */
    @Test
    public void detailsShowTheWinAndLeadToInviteAndBalance() {
        String mobile = AppRun.newMobile();
        Activity main = AppRun.signedIn(mobile);
        RPGroupActivity group = RPGroupActivityTest.enterGroup(main);
        RPGroupActivityTest.row(group, R.id.mRecyclerView, 0).performClick();
        // The confirm dialog's button performs the grab, and the details screen opens next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        Activity details = AppRun.next(group);

        User user = AppRun.server().userByMobile(mobile);
        // The server's first record of the user is this grab; its num is the amount won, formatted
        // to two decimals to match the screen's text.
        float won = ((Number) user.records.get(0).get("num")).floatValue();
        String amount = String.format("%.2f", won);
        assertEquals(amount + "元", text(details, R.id.hongbao_jine));
        ListView grabs = (ListView) details.findViewById(R.id.lv_hongbao_condition);
        // The user's own grab is the last row of the list; getView with a null convertView builds
        // that row fresh for reading.
        View mine = grabs.getAdapter().getView(grabs.getAdapter().getCount() - 1, null, grabs);
        assertEquals(user.nick_name, text(mine, R.id.hongbao_user_name));
        assertEquals(amount, text(mine, R.id.hongbao_balance));

        UserEntity local = ((JalvelioApplication) details.getApplication()).getCurrentUser();
        assertEquals(user.coin, local.getCoin());
        assertEquals(user.cash, local.getCash(), 0.001);
        // settle lets the home screen's refresh run before its header coin text is read.
        AppRun.settle();
        assertEquals(String.valueOf(user.coin),
                text(RPGroupActivityTest.row(main, R.id.rv_fragment_main, 0), R.id.tv_dian_coin));

        assertEquals("邀请好友", text(details, R.id.btn_redP));
        details.findViewById(R.id.btn_redP).performClick();
        assertEquals(FriendInviteActivity.class, AppRun.next(details).getClass());
        details.findViewById(R.id.btn_balance).performClick();
        // The balance button only starts UserPayActivity, which is checked by class name rather
        // than opened.
        assertEquals(UserPayActivity.class.getName(), AppRun.started(details));
    }

    /** A null record list leaves the grabs shown. */
    @Test
    public void nullRecordListKeepsRecords() {
        RedPacketRecordAdapter adapter = new RedPacketRecordAdapter(AppRun.app(), Collections.singletonList(new RPRecordEntity()));
        // After setRecords(null) the count must stay at the one record given to the constructor.
        adapter.setRecords(null);
        assertEquals(1, adapter.getCount());
    }
}

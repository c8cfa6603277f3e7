/*
 * Covers the message list. It starts at the profile tab's message row and goes through the list,
 * the server's unread count and one message's details, all compared with the messages in the stub
 * server's data. A second test calls MessageAdapter directly to check how it handles a null
 * update.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.adapter.MessageAdapter;
import com.jalvelio.dianzhuan.model.message.MessageEntity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserMessageListActivityTest {

    /** The profile tab's message row lists the messages, marks them read (there and on the server) and opens one. */
    @Test
    public void messagesListedAndOpened() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppRun.settle();
        TextView status = (TextView) main.findViewById(R.id.tv_msgread_status);
        assertEquals("未读", status.getText().toString());

        main.findViewById(R.id.user_message).performClick();
        // The status turns to 已读 on the tap itself, before the list screen is even looked at.
        assertEquals("已读", status.getText().toString());
        Activity list = AppRun.next(main);
        final ListView listView = (ListView) list.findViewById(R.id.lv_user_msg);
        // The list fills in only after its load answers, so the test waits for an adapter.
        AppRun.await(() -> listView.getAdapter() != null);
        JsonArray messages = AppRun.server().data.getAsJsonArray("messages");
        // Opening the list also clears the unread count on the server: the user's new_message
        // reads "0".
        assertEquals("0", AppRun.call("getUserInfo", "token=" + ((JalvelioApplication) list.getApplication()).getToken())
                .getAsJsonObject("data").getAsJsonObject("user_info").get("new_message").getAsString());
        assertEquals(messages.size(), listView.getAdapter().getCount());
        JsonObject second = messages.get(1).getAsJsonObject();
        TextView title = (TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.user_msg_item_title);
        assertEquals(second.get("title").getAsString(), title.getText().toString());

        // An item click at position 1 with no view opens the details of the second message.
        listView.performItemClick(null, 1, 1);
        Activity details = AppRun.next(list);
        assertEquals(UserMsgDetailsActivity.class, details.getClass());
        assertEquals(second.get("title").getAsString(), text(details, R.id.tv_msg_title));
        assertEquals(second.get("content").getAsString(), text(details, R.id.tv_msg_content));
        // The shown time is create_time passed through CommonUtils.formatMinute, the same call
        // used here to build the expected text.
        assertEquals(CommonUtils.formatMinute(second.get("create_time").getAsLong()), text(details, R.id.tv_msg_time));
    }

    /** A null message list (as after a failed load) leaves the messages shown. */
    @Test
    public void nullMessageListKeepsMessages() {
        // The adapter is built alone with one empty message. updateMessages(null) must keep that
        // message, so the count stays 1.
        MessageAdapter adapter = new MessageAdapter(Collections.singletonList(new MessageEntity.Msg()), AppRun.app());
        adapter.updateMessages(null);
        assertEquals(1, adapter.getCount());
    }
}

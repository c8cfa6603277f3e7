/*
 * Robolectric tests for the show-off feed and its publish screen, run against the stub server
 * through the AppRun helpers. Posts reach the server in one of two ways. The `publish` helper
 * sends a multipart request directly, or the test drives the UI: photo slot, then `pick`, which
 * runs the photo picker, then typing and submitting. Results are checked on the server with
 * `getSnatchGoodsShow` and in the feed, where `awaitFirstPost` lays out the RecyclerView until row
 * 0 shows the expected content. All tests share the stub server, the signed-in token from `app()`,
 * external storage and the toast record. `openFeed` needs a signed-in main activity, and `pick`
 * needs an open publish screen.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsShowEntity;
import com.jalvelio.dianzhuan.view.adapter.commodity.ShowOrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

import static com.jalvelio.dianzhuan.AppRun.app;
import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BShowOffActivityTest {
    /**
     * Fixed post body. Tests append `AppRun.newMobile()` to it so a row can be matched by its
     * content.
     */
    private static final String TEXT = "抢到了一张话费卡,一块钱就中了,开心!";

    /** The snatch tab's show-off button opens the feed; a post's photo opens the full-screen viewer. */
    @Test
    public void feedShowsPostsAndOpensPhotos() throws IOException {
        // `register` returns a token, and that token is passed on as `author` to both `publish`
        // and `user`.
        String author = AppRun.register(AppRun.newMobile(), "123456");
        String content = "晒单 " + AppRun.newMobile();
        // The post goes straight to the server with two pictures before the feed opens, so the
        // feed's first load already contains it.
        publish(author, content, 2);
        // A second new user opens the feed, so the post is seen by someone other than its author.
        Activity feed = openFeed(AppRun.signedIn(AppRun.newMobile()));

        View post = awaitFirstPost(feed, content);
        // The row's name must be the nickname the server gives for the author's token.
        assertEquals(user(author).get("nick_name").getAsString(), text(post, R.id.shaidan_item_username));
        LinearLayout photos = (LinearLayout) post.findViewById(R.id.ll_imgs);
        assertEquals(2, photos.getChildCount());
        // Clicking the second photo gives an expected `index` of 1. A missing extra would fall
        // back to the -1 default and fail.
        photos.getChildAt(1).performClick();
        Intent viewer = shadowOf(feed).getNextStartedActivity();
        assertEquals(TurntableImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", -1));
        assertEquals(2, viewer.getStringArrayListExtra("imgurls").size());
    }

    /** Three photos from the picker and a text are published; the feed shows the new post first. */
    @Test
    public void publishWithThreePhotos() throws IOException {
        Activity feed = openFeed(AppRun.signedIn(AppRun.newMobile()));
        // The right-hand title button starts the publish screen for a result. `startedForResult`
        // polls until that start is recorded.
        feed.findViewById(R.id.btn_right).performClick();
        IntentForResult request = startedForResult(feed);
        final Activity publish = AppRun.follow(request.intent);
        assertEquals(BShowOffPublicActivity.class, publish.getClass());

        pick(publish, photos("a", 3));
        String content = TEXT + AppRun.newMobile();
        ((EditText) publish.findViewById(R.id.edtText_content)).setText(content);
        // The counter reads length, then "/140". For example, 30 characters show "30/140".
        assertEquals(content.length() + "/140", text(publish.getWindow().getDecorView(), R.id.tv_contentsize));
        publish.findViewById(R.id.tv_showsd).performClick();
        // Submitting uploads in the background, so the test polls until the publish screen
        // finishes itself.
        AppRun.await(() -> publish.isFinishing());
        assertEquals("成功发布晒单", ShadowToast.getTextOfLatestToast());

        // `get(0)` is taken to be the post this user just published.
        JsonObject stored = AppRun.call("getSnatchGoodsShow", "token=" + app().getToken() + "&user_flag=1")
                .getAsJsonObject("data").getAsJsonArray("snatch_goods_show").get(0).getAsJsonObject();
        assertEquals(content, stored.get("content").getAsString());
        assertEquals(3, stored.getAsJsonArray("show_pic").size());

        // Robolectric does not return results by itself. Passing the publish screen's result code
        // and intent to the feed makes the feed react as it would after a real return.
        shadowOf(feed).receiveResult(request.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        View post = awaitFirstPost(feed, content);
        assertEquals(3, ((LinearLayout) post.findViewById(R.id.ll_imgs)).getChildCount());
    }

    /** With three photos, a text of 10 characters, or one cut to 140, is refused and nothing is published. */
    @Test
    public void publishRefusals() throws IOException {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppRun.settle();
        main.findViewById(R.id.user_shaidan).performClick();
        Activity publish = AppRun.next(main);
        EditText text = (EditText) publish.findViewById(R.id.edtText_content);

        pick(publish, photos("b", 3));
        // The valid text is replaced at once by exactly 10 characters, which must be refused.
        text.setText(TEXT);
        text.setText("1234567890");
        tapSubmit(publish, "字数限制大于10或小于140");
        char[] longText = new char[150];
        Arrays.fill(longText, '赚');
        text.setText(new String(longText));
        // 150 characters were set but the field holds 140, so the field caps input. The
        // 140-character text is then refused too.
        assertEquals(140, text.length());
        tapSubmit(publish, "字数限制大于10或小于140");

        // Both refusals leave the publish screen open.
        assertFalse(publish.isFinishing());
        JsonArray posts = AppRun.call("getSnatchGoodsShow", "token=" + app().getToken() + "&user_flag=1")
                .getAsJsonObject("data").getAsJsonArray("snatch_goods_show");
        String nickname = user(app().getToken()).get("nick_name").getAsString();
        // No listed post carries this user's nickname, which shows that neither refused attempt
        // reached the server.
        for (int i = 0; i < posts.size(); i++) {
            assertFalse(nickname.equals(posts.get(i).getAsJsonObject().get("nick_name").getAsString()));
        }
    }

    /** A feed row shown again for a post that comes without a picture list keeps none of the former post's pictures. */
    @Test
    public void rowReusedForPostWithoutPicturesShowsNone() throws IOException {
        String content = "晒单 " + AppRun.newMobile();
        publish(AppRun.register(AppRun.newMobile(), "123456"), content, 2);
        Activity feed = openFeed(AppRun.signedIn(AppRun.newMobile()));
        View post = awaitFirstPost(feed, content);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.mRecyclerView);
        // The holder of the real two-picture row is kept so it can be bound again, as recycling
        // would do.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(post);
        ShowOrderAdapter adapter = (ShowOrderAdapter) list.getAdapter();
        // The JSON holds only `content`, so the entity has no picture list.
        adapter.setOrders(Collections.singletonList(new Gson().fromJson("{\"content\":\"无图\"}", SnatchGoodsShowEntity.SnatchGoods.class)));
        adapter.bindViewHolder(holder, 0);
        assertEquals("无图", text(post, R.id.shaidan_item_content));
        // Zero children shows that the two images from the earlier binding were removed.
        assertEquals(0, ((LinearLayout) post.findViewById(R.id.ll_imgs)).getChildCount());
    }

    /** Only the three photos just picked go up, not other pictures lying in the copies' folder. */
    @Test
    public void publishUploadsOnlyThePickedPhotos() throws IOException {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppRun.settle();
        main.findViewById(R.id.user_shaidan).performClick();
        final Activity publish = AppRun.next(main);
        // A picture already in `myFolder` must not be uploaded with the picked ones.
        File folder = new File(Environment.getExternalStorageDirectory(), "myFolder");
        folder.mkdirs();
        // `renameTo` moves one freshly drawn photo from DCIM into that folder.
        new File(photos("old", 1).get(0)).renameTo(new File(folder, "old.png"));

        pick(publish, photos("c", 3));
        ((EditText) publish.findViewById(R.id.edtText_content)).setText(TEXT);
        publish.findViewById(R.id.tv_showsd).performClick();
        AppRun.await(() -> publish.isFinishing());
        JsonObject stored = AppRun.call("getSnatchGoodsShow", "token=" + app().getToken() + "&user_flag=1")
                .getAsJsonObject("data").getAsJsonArray("snatch_goods_show").get(0).getAsJsonObject();
        // Exactly 3 pictures, not 4, so the picture already in `myFolder` was left out.
        assertEquals(3, stored.getAsJsonArray("show_pic").size());
    }

    /** A feed load that fails ends the spinner and says so. */
    @Test
    public void failedFeedLoadEndsSpinner() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        // The getSnatchGoodsShow handler is swapped for one that answers "broken". The previous
        // handler is kept and restored in the `finally` block, so other tests get normal answers.
        StubServer.Handler kept = AppRun.server().handle("getSnatchGoodsShow", r -> "broken");
        Activity feed;
        try {
            feed = openFeed(main);
            // This waits until the stub has answered the feed's request.
            AppRun.await(AppRun::answered);
        } finally {
            AppRun.server().handle("getSnatchGoodsShow", kept);
        }
        // Running the main looper delivers the work the failed request posts back, such as
        // stopping the spinner and showing the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwipeRefreshLayout) feed.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        assertEquals("数据请求失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    private static Activity openFeed(Activity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The main looper moves forward 100 ms so work delayed by the tab switch runs before the
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.findViewById(R.id.btn_goods_show_order).performClick();
        // `AppRun.next` gives the activity that `main` started, which must be the feed.
        Activity feed = AppRun.next(main);
        assertEquals(BShowOffActivity.class, feed.getClass());
        return feed;
    }

    /** Waits until the feed's first row shows the given text; answers that row. */
    private static View awaitFirstPost(Activity feed, final String content) {
        final RecyclerView list = (RecyclerView) feed.findViewById(R.id.mRecyclerView);
        // A one-element array carries the row out of the lambda, which cannot assign a local
        // variable.
        final View[] row = new View[1];
        AppRun.await(() -> {
            // Robolectric does not lay out views on its own. Measuring and laying out at 480 by
            // 4000 on every poll binds row 0, without which `findViewHolderForAdapterPosition`
            // stays null.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            row[0] = holder == null ? null : holder.itemView;
            // The row counts only once it shows `content`, so a row still holding older posts
            // keeps the wait going.
            return row[0] != null && content.equals(text(row[0], R.id.shaidan_item_content));
        });
        return row[0];
    }

    /** Opens the picker from the first photo slot, ticks the given files and confirms. */
    private static void pick(Activity publish, List<String> paths) {
        publish.findViewById(R.id.iv_pic1).performClick();
        IntentForResult request = startedForResult(publish);
        Activity picker = AppRun.follow(request.intent);
        assertEquals(PhotoPickerActivity.class, picker.getClass());
        // The picker's views are reached by position. In the content root's first child, child 2
        // is the list and child 0 is the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared with the path strings using equals. Only listed files are
            // ticked, and paths not found in the list are skipped.
            if (paths.contains(list.getAdapter().getItem(i))) {
                // A fresh item view is built with no convertView, and clicking it toggles that
                // item's selection.
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        root.getChildAt(0).performClick();
        // The picker's result is handed back by hand, and `settle` lets the publish screen show
        // the photos.
        shadowOf(publish).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.settle();
    }

    private static void tapSubmit(Activity publish, String toast) {
        // Clearing toasts first means the assertion sees only this click's toast, not an earlier
        // one with the same text.
        ShadowToast.reset();
        publish.findViewById(R.id.tv_showsd).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Image files on the device's storage, as a camera app leaves them. */
    private static List<String> photos(String prefix, int count) throws IOException {
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Each file gets a unique name under DCIM, and its parent folder is created when
            // missing.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + prefix + AppRun.newMobile() + ".png");
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            // The red channel is 40 × i, so photo 1 has red 40 and photo 3 has red 120. It stays
            // within 0–255 only up to count 6.
            bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 makes no difference.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Publishes a post straight to the server, as another user's phone would. */
    private static void publish(String token, String content, int pictures) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The parts are named `show_pic1` to `show_picN`, each holding a few bytes that differ
        // only in the last byte, i.
        for (int i = 1; i <= pictures; i++) {
            body.addFormDataPart("show_pic" + i, "show_pic" + i + ".png",
                    RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i}));
        }
        body.addFormDataPart("token", token).addFormDataPart("content", content);
        // The call is synchronous. The response is closed unread, so its status is not checked.
        new OkHttpClient().newCall(new Request.Builder().url(AppRun.server().baseUrl() + "api/publishShowOff")
                .post(body.build()).build()).execute().close();
    }

    private static IntentForResult startedForResult(final Activity from) {
        final IntentForResult[] started = new IntentForResult[1];
        // Assigning inside the condition keeps the found request. Each
        // `getNextStartedActivityForResult` consumes one start, so a later call sees the next one.
        AppRun.await(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private static JsonObject user(String token) {
        // Looks up `user_info` for the given token, which is the author's or the current user's.
        return AppRun.call("getUserInfo", "token=" + token).getAsJsonObject("data").getAsJsonObject("user_info");
    }
}

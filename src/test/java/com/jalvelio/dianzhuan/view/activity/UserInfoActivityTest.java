/*
 * Exercises the personal-info screen against the stub server, reaching it from the profile tab
 * through openUserInfo. Text edits are saved with the confirm button and read back with
 * userInfo(), and a blank field must stop the save. The avatar tests answer the screen's
 * started-for-result intents by hand. choose opens the picture-source popup and returns the camera
 * or gallery intent, startedForResult waits for the next intent such as the crop, and
 * receiveResult feeds each reply back. The last step is an upload whose bytes are compared with
 * the copy the screen wrote at CROPPED_IMAGE_PATH.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.jalvelio.dianzhuan.AppRun.app;
import static com.jalvelio.dianzhuan.AppRun.setText;
import static com.jalvelio.dianzhuan.AppRun.text;
import static com.jalvelio.dianzhuan.AppRun.userInfo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** Nickname, real name and address saved on the server; the profile tab shows the new nickname. */
    @Test
    public void editProfileSavesIt() {
        String mobile = AppRun.newMobile();
        Activity main = AppRun.signedIn(mobile);
        final Activity info = openUserInfo(main);
        assertEquals(mobile, text(info, R.id.tv_user_phone));

        setText(info, R.id.edtTxt_user_nicheng, "小赚 一号");
        setText(info, R.id.edtTxt_user_name, "张三");
        setText(info, R.id.edtTxt_user_adress, "北京市海淀区中关村大街1号");
        info.findViewById(R.id.btn_user_certain).performClick();
        // The save runs asynchronously, so the test waits for the screen to finish before it reads
        // the server and the profile tab.
        AppRun.await(() -> info.isFinishing());

        JsonObject user = userInfo();
        assertEquals("小赚 一号", user.get("nick_name").getAsString());
        assertEquals("张三", user.get("name").getAsString());
        assertEquals("北京市海淀区中关村大街1号", user.get("address").getAsString());
        assertEquals("小赚 一号", text(main, R.id.user_name));
    }

    /** A field left blank (spaces only) is refused on the screen and nothing reaches the server. */
    @Test
    public void blankFieldIsRefused() {
        Activity info = openUserInfo(AppRun.signedIn(AppRun.newMobile()));
        String nickname = userInfo().get("nick_name").getAsString();
        setText(info, R.id.edtTxt_user_nicheng, "新昵称");
        setText(info, R.id.edtTxt_user_name, "张三");
        // The address is only spaces and the screen counts it as blank, so the filled nickname and
        // name must not be saved either.
        setText(info, R.id.edtTxt_user_adress, "   ");
        info.findViewById(R.id.btn_user_certain).performClick();
        AppRun.settle();

        assertEquals("请把信息补充完整！", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        // The server still holds the nickname read before the edit, which shows that no save
        // request went through.
        assertEquals(nickname, userInfo().get("nick_name").getAsString());
    }

    /**
     * A camera photo is cropped and uploaded, the server serves the uploaded picture as the new avatar;
     * a gallery pick goes to the crop step too, and a cancelled crop uploads nothing.
     */
    @Test
    public void avatarByCameraOrGalleryIsCroppedAndUploaded() throws IOException {
        // MediaScanner is registered under the media authority before the screen opens, so calls
        // the screen makes to that authority reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        final Activity info = openUserInfo(AppRun.signedIn(AppRun.newMobile()));
        // The screen writes its compressed copy of the crop to CROPPED_IMAGE_PATH, and that folder
        // must exist first.
        new File(UserInfoActivity.CROPPED_IMAGE_PATH).getParentFile().mkdirs();

        IntentForResult camera = choose(info, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera: it writes a 640×480 PNG to the file the screen asked for
        // and replies with no data, so the screen must read the photo from that URI.
        writePng(bitmap(640, 480), new File(photo.getPath()));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = startedForResult(info);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        // The crop asks for a 300-pixel-wide output, and the reply below hands back a 300×300
        // bitmap under the data extra.
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));

        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(300, 300)));
        // The upload is asynchronous, and the current user's icon stays empty until the server has
        // answered with the new picture's URL.
        AppRun.await(() -> !app().getCurrentUser().getIcon().isEmpty());
        String icon = userInfo().get("icon").getAsString();
        assertEquals(icon, app().getCurrentUser().getIcon());
        // The picture the server serves must equal, byte for byte, the copy the screen wrote.
        assertArrayEquals(Files.readAllBytes(new File(UserInfoActivity.CROPPED_IMAGE_PATH).toPath()), fetch(icon));

        IntentForResult gallery = choose(info, R.id.btn_get_gallery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult galleryCrop = startedForResult(info);
        // A gallery pick goes to the same crop step, with the picked URI as the crop's data.
        assertEquals(picked, galleryCrop.intent.getData());
        shadowOf(info).receiveResult(galleryCrop.intent, Activity.RESULT_CANCELED, null);
        AppRun.settle();
        // After the cancelled crop the server's icon is still the one from the camera round.
        assertEquals(icon, userInfo().get("icon").getAsString());
    }

    /** A crop whose compressed copy can't be written ends the wait and tells that the upload failed. */
    @Test
    public void unwritableAvatarCopyEndsLoading() throws IOException {
        Activity info = openUserInfo(AppRun.signedIn(AppRun.newMobile()));
        File copy = new File(UserInfoActivity.CROPPED_IMAGE_PATH);
        copy.getParentFile().mkdirs();
        // Files.createSymbolicLink fails if the path already exists, so a copy left by an earlier
        // run is removed first.
        copy.delete();
        // A link into a missing folder: the copy can't be written there, nor found after.
        Files.createSymbolicLink(copy.toPath(), new File(copy.getParentFile(), "missing/new_temp.png").toPath());
        try {
            IntentForResult gallery = choose(info, R.id.btn_get_gallery);
            shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            IntentForResult crop = startedForResult(info);
            shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(300, 300)));
            // There is no await here: the loading dialog must already be gone and the failure
            // toast shown right after the crop reply.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the link lets later tests write a real copy at that path.
            copy.delete();
        }
    }

    /** The device's media scanner, which the camera intent's file output passes through; it keeps the file's URI. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any method with a bundle whose EXTRA_STREAM is the file URI of the path passed
         * as arg. The method name and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * onCreate answers true so the provider counts as loaded. The operations below it do
         * nothing and answer null or 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Tab 2 is the profile tab. Once it has settled, the personal-info row is tapped, and the
     * started screen is checked to be UserInfoActivity and returned.
     */
    public static Activity openUserInfo(Activity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppRun.settle();
        main.findViewById(R.id.user_personInfo).performClick();
        Activity info = AppRun.next(main);
        assertEquals(UserInfoActivity.class, info.getClass());
        return info;
    }

    /** Opens the picture-source popup and taps one of its buttons; answers the picker the screen started. */
    private static IntentForResult choose(Activity info, int button) {
        info.findViewById(R.id.btn_select_pic).performClick();
        // The popup comes from the application shadow, which keeps the latest popup window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        // Tapping a source button must also dismiss the popup.
        assertFalse(popup.isShowing());
        return startedForResult(info);
    }

    private static IntentForResult startedForResult(final Activity from) {
        // A one-element array lets the lambda keep the intent it found.
        // getNextStartedActivityForResult takes each intent off the queue, so a second poll would
        // miss it.
        final IntentForResult[] started = new IntentForResult[1];
        AppRun.await(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 20));
        return bitmap;
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // try-with-resources closes the response once the body's bytes are read.
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }
}

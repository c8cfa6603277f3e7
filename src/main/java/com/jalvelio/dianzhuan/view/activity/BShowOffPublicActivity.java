/*
 * Lets the user write a post, pick up to three pictures and publish them. Picker results come back
 * through onActivityResult, which empties the old slots and copies. Then, for each picked picture,
 * it shows a preview, writes a downsampled JPEG copy whose path goes into compressFiles, and
 * stores the source path in picPaths. The text watcher keeps textLength and the counter current,
 * and the submit button checks picPaths, textLength and compressFiles before uploading the copies
 * with the token and the text. A server code of zero returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Publish screen. It needs 11 to 139 characters of text and three pictures. Each picked picture is
 * re-encoded into myFolder on the external storage, and the copies written for the current pick are what gets uploaded.
 */
public class BShowOffPublicActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edtText_content)
    EditText edtTextContent;
    @BindView(R.id.iv_pic1)
    ImageView ivPic1;
    @BindView(R.id.iv_pic2)
    ImageView ivPic2;
    @BindView(R.id.iv_pic3)
    ImageView ivPic3;
    @BindView(R.id.tv_showsd)
    TextView tvShowSD;
    @BindView(R.id.tv_contentsize)
    TextView tvContentsize;
    Uri photoUri;
    /**
     * Handed to the picker as its preselection, so reopening it shows the current choice; replaced
     * on each accepted result.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Slot positions 0 to 2, used both in picPaths and in the picker's list, so list entry n goes
     * to slot n.
     */
    int firstIndex = 0, secondIndex = 1, thirdIndex = 2;
    /**
     * Written by LimitTextWatcher.afterTextChanged and read by updateSubmitButton.
     */
    int textLength;
    String path1, path2, path3;
    /**
     * Source path per slot; null marks an empty slot, and all three must be non-null before a
     * submit proceeds.
     */
    String[] picPaths;
    String compressDir;
    /** The copies written for the current pick, in slot order. */
    List<String> compressFiles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bpublic_show_off;
    }

    @Override
    public void initViews() {
        // setTitle writes to the title view that BaseActivity.onCreate looks up before calling
        // initViews, so this screen needs the title bar.
        setTitle(getString(R.string.user_release));
        picPaths = new String[3];
        ivPic1.setOnClickListener(this);
        ivPic2.setOnClickListener(this);
        ivPic3.setOnClickListener(this);
        edtTextContent.addTextChangedListener(new LimitTextWatcher(140, edtTextContent));   //设置只能输入140字//EditText添加监听
        // The watcher runs only on changes, so the counter is set to zero here.
        tvContentsize.setText(String.format("%d/140", 0));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // All three images open the same picker, which returns the whole selection for all slots
        // at once, so the tapped image does not choose the slot.
        switch (view.getId()) {
            case R.id.iv_pic1:
                openPhotoPicker();
                break;
            case R.id.iv_pic2:
                openPhotoPicker();
                break;
            case R.id.iv_pic3:
                openPhotoPicker();
                break;
            // tvShowSD gets its click listener only from updateSubmitButton or enableSubmit, so
            // this case runs only after one of them has enabled the button.
            case R.id.tv_showsd:
                // Pictures are checked before text length, so with a picture missing only the
                // picture message shows.
                if (picPaths[firstIndex] == null || picPaths[secondIndex] == null || picPaths[thirdIndex] == null) {
                    showToast("需要三张图片");
                } else {
                    if (updateSubmitButton()) {
                        // Focus is taken away while the upload runs; a success response gives it
                        // back before closing.
                        tvShowSD.setFocusable(false);
                        // Only the three copies written for this pick go up; a slot whose copy
                        // could not be decoded or written counts as missing.
                        if (compressFiles.size() == 3) {
                            uploadImages(compressFiles);
                        } else showToast("需要三张图片");

                    } else showToast("字数限制大于10或小于140");
                }
                break;
        }
    }

    private void openPhotoPicker() {
        // Caps the selection at three, offers the camera and preselects the current choice; the
        // result arrives in onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder().setPhotoCount(3).setShowCamera(true).setSelected(selectedPhotos).start(BShowOffPublicActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Emptied on every result, cancel included, so only copies written for this result can be
        // uploaded.
        compressFiles.clear();
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            List<String> photoSelectList = null;
            if (data != null)
                photoSelectList = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Old slots are cleared before the new selection is shown, so picking fewer pictures
            // than before leaves the trailing slots empty.
            selectedPhotos.clear();
            clearPic(ivPic1, firstIndex);
            clearPic(ivPic2, secondIndex);
            clearPic(ivPic3, thirdIndex);
            // A missing or empty selection leaves all three slots empty.
            if (photoSelectList != null && photoSelectList.size() != 0) {
                selectedPhotos.addAll(photoSelectList);
                // Previews come first and append one copy path per decodable picture, in slot
                // order; recordPaths then stores the source paths.
                loadPreviews(photoSelectList);
                recordPaths(photoSelectList);
            }
            // For example, a pick of two pictures leaves picPaths[2] null, so the button stays
            // grey whatever the text length.
            if (picPaths[firstIndex] != null && picPaths[secondIndex] != null && picPaths[thirdIndex] != null)
                updateSubmitButton();
            else tvShowSD.setBackgroundResource(R.drawable.sd_btn_no_normal);
        } else {
            // A cancelled pick or another request code resets every slot to the placeholder and
            // greys the button.
            clearPic(ivPic1, firstIndex);
            clearPic(ivPic2, secondIndex);
            clearPic(ivPic3, thirdIndex);
            ivPic1.setImageResource(R.drawable.p);
            ivPic2.setImageResource(R.drawable.p);
            ivPic3.setImageResource(R.drawable.p);
            tvShowSD.setBackgroundResource(R.drawable.sd_btn_no_normal);
        }
    }

    private void recordPaths(List<String> list) {
        // A list of n entries, 1 to 3, fills slots 0 to n-1; any other size records nothing, and
        // the picker caps selections at three.
        switch (list.size()) {
            case 1:
                setPath(firstIndex, path1, list.get(firstIndex));
                break;
            case 2:
                setPath(firstIndex, path1, list.get(firstIndex));
                setPath(secondIndex, path2, list.get(secondIndex));
                break;
            case 3:
                setPath(firstIndex, path1, list.get(firstIndex));
                setPath(secondIndex, path2, list.get(secondIndex));
                setPath(thirdIndex, path3, list.get(thirdIndex));
                break;
        }
    }

    private void loadPreviews(List<String> list) {
        // Same size rule as recordPaths; slot n gets the copy name imgN.jpg, which is saved as
        // imgN_c.jpg.
        switch (list.size()) {
            case 1:
                loadImage(list.get(firstIndex), ivPic1, "img1.jpg");
                break;
            case 2:
                loadImage(list.get(firstIndex), ivPic1, "img1.jpg");
                loadImage(list.get(secondIndex), ivPic2, "img2.jpg");
                break;
            case 3:
                loadImage(list.get(firstIndex), ivPic1, "img1.jpg");
                loadImage(list.get(secondIndex), ivPic2, "img2.jpg");
                loadImage(list.get(thirdIndex), ivPic3, "img3.jpg");
                break;
        }
    }

    private void loadImage(String imgPath, ImageView iv, String compPicPath) {
        // A picture that cannot be decoded gets no copy, which leaves compressFiles short so the
        // submit check refuses it, but its preview still loads from the source path below.
        Bitmap bitmap = decodeSampledBitmap(imgPath);
        if (bitmap != null) {
            saveCompressedBitmap(bitmap, compPicPath);
        }
        Glide.with(this).load(imgPath).crossFade().centerCrop().into(iv);
    }

    private void clearPic(ImageView iv, int i) {
        // Only a slot whose image holds a drawable is reset, and only then is its path cleared.
        if (iv.getDrawable() != null) {
            iv.setImageResource(R.drawable.p);
            picPaths[i] = null;
        }
    }

    private void setPath(int i, String newPath, String imgPath) {
        // Whichever branch runs, picPaths[i] ends as imgPath; newPath is a local copy, so the
        // caller's field is not changed.
        if (newPath == null) {
            newPath = imgPath;
            picPaths[i] = newPath;
        } else {
            if (picPaths[i] != null) {
                picPaths[i] = "";
            }
            newPath = imgPath;
            picPaths[i] = newPath;
        }

    }

    private boolean updateSubmitButton() {  //条件满足使发布可点击
        // Besides returning the result, it styles the button and, when the length fits, attaches
        // the click listener that makes submit work.
        if (textLength > 10 && textLength < 140) {
            tvShowSD.setFocusable(true);
            tvShowSD.setBackgroundResource(R.drawable.btn);
            tvShowSD.setOnClickListener(this);
            return true;
        } else {    //不满足时禁止点击
            tvShowSD.setFocusable(false);
            tvShowSD.setBackgroundResource(R.drawable.sd_btn_no_normal);
            return false;
        }
    }

    private void enableSubmit() {
        if (picPaths[0] == null || picPaths[1] == null || picPaths[2] == null) {
            tvShowSD.setBackgroundResource(R.drawable.sd_btn_no_normal);
        } else {
            tvShowSD.setBackgroundResource(R.drawable.btn);
            tvShowSD.setOnClickListener(this);
        }
    }

    private String getRealPathFromUri(Uri contentUri) {
        // Queries the content provider for the file path column of the uri and returns that column
        // from the first row.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    private Bitmap decodeSampledBitmap(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, so the pixels are decoded once, already scaled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false;
        final float targetW = 480, targetH = 800;  // Determine how much to scale down the image
        int scaleFactor = 1;
        // Example: a 1920x1080 landscape picture gives 1920/480 = 4, and a 1080x1920 portrait one
        // gives (int) 2.4 = 2; a square picture takes neither branch and keeps 1.
        if ((options.outWidth > options.outHeight) && options.outWidth > targetW)
            scaleFactor = (int) (options.outWidth / targetW);
        else if ((options.outWidth < options.outHeight) && options.outHeight > targetH)
            scaleFactor = (int) (options.outHeight / targetH);
        // When the file cannot be decoded, decodeFile returns null, which loadImage checks.
        options.inSampleSize = scaleFactor <= 0 ? 1 : scaleFactor;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    private void saveCompressedBitmap(Bitmap bm, String path) {
        File f = new File(Environment.getExternalStorageDirectory(), "myFolder");    // 将要保存图片的路径
        if (!f.exists()) f.mkdir(); // 不存在就创建
        // Only the trimmed name of this file is used; the copy itself goes into myFolder.
        File myCaptureFile = new File(Environment.getExternalStorageDirectory(), path.trim());
        compressDir = f.getPath();
        String n = myCaptureFile.getName();
        // Inserts "_c" before the extension, so "img1.jpg" becomes "myFolder/img1_c.jpg".
        // Each pick rewrites the same name for that slot.
        String outName = n.substring(0, n.lastIndexOf(".")) + "_c" + n.substring(n.lastIndexOf("."));
        String fullPath = compressDir + "/" + outName; // 最后完整的保存文件的路径
        File myNewCaptureFile = new File(fullPath);       //自己修改后的文件
        try {
            myNewCaptureFile.createNewFile();     //新建一个空文件
            FileOutputStream fos = new FileOutputStream(myNewCaptureFile);
            // Always JPEG at quality 50, whatever the source format. A failed write leaves the
            // slot without a copy to upload.
            bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            // The path is recorded only after the write and close succeed, so compressFiles lists
            // only written copies.
            compressFiles.add(fullPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<String> listImageFiles(String path) {
        // Returns the paths of plain files directly inside path whose extension, compared in lower
        // case, is jpg, jpeg, bmp, png or gif (photo.JPG counts, for example); returns null when
        // the directory cannot be listed.
        List<String> list = new ArrayList<>();
        File dir = new File(path);
        File file[] = dir.listFiles();
        if (file == null) return null;
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                if (file[i].getPath().lastIndexOf(".") > 0) {
                    String extensionName = file[i].getPath().substring(file[i].getPath().lastIndexOf("."));   //获得类型字符串
                    if (extensionName.toLowerCase().equals(".jpg") || extensionName.toLowerCase().equals(".jpeg") ||
                            extensionName.toLowerCase().equals(".bmp") || extensionName.toLowerCase().equals(".png") ||
                            extensionName.toLowerCase().equals(".gif")) {
                        list.add(file[i].getPath());     //把这个文件添加到list中去
                    }
                }
            }
        }
        return list;
    }

    private void uploadImages(List<String> compressFilesPath) {
        showLoading();
        List<MultipartBody.Part> fileBodyList = new ArrayList<>();
        // Parts are numbered show_pic1..show_picN in list order, which is the slot order.
        for (int i = 1; i <= compressFilesPath.size(); i++) {
            File file = new File(compressFilesPath.get(i - 1));
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("image/jpeg"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("show_pic" + i, "show_pic" + i + ".jpg", requestBody);
            fileBodyList.add(body);
        }
        // The session token from the application travels as a plain form field beside the
        // pictures.
        fileBodyList.add(MultipartBody.Part.createFormData("token", app.getToken()));
        fileBodyList.add(MultipartBody.Part.createFormData("content", edtTextContent.getText().toString()));
        // The request runs on an io thread and its callbacks on the main thread, where the views
        // may be touched.
        ApiClient.getInstance().apiService.publishShowOff(fileBodyList)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("数据请求失败,请稍后再试");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        handleResult(baseEntity);
                    }

                    public void handleResult(BaseEntity baseEntity) {
                        // Code 0 is success: the caller gets RESULT_OK and the screen closes; any
                        // other code shows the server's message and keeps the screen open.
                        if (baseEntity.code == 0) {
                            tvShowSD.setFocusable(true);
                            showToast("成功发布晒单");
                            setResult(RESULT_OK);
                            finish();
                        } else showToast(baseEntity.message);
                    }
                });
    }

    /**
     * Caps the field at maxLength characters and, after each change, refreshes textLength, the
     * counter and the button for the outer activity.
     */
    public class LimitTextWatcher implements TextWatcher {
        private int maxLength = 0;
        private EditText editText = null;

        public LimitTextWatcher(int maxLength, EditText editText) {
            this.maxLength = maxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // this method is call before text is changed.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            //editable.length()表示当前输入框已输入的内容的长度
            //maxLength表示输入内容的最大长度
            int len = editable.length();

            // Example: pasting up to 150 characters with the cursor at 150 cuts the text to 140
            // and puts the cursor at 140; setText fires this watcher again, but that second pass
            // is not over the limit.
            if (len > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);     //拿到输入部分最后的索引
                String newStr = editable.toString().substring(0, maxLength);
                editText.setText(newStr);    //截取新字符串
                editable = editText.getText();
                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);  //光标放回原位置，超出时放到末尾
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // this method is call after text is changed.
            textLength = edtTextContent.getText().toString().length();
            // textLength is read from the field after any truncation, so it stays within 140; from
            // 11 to 139 enableSubmit decides by the pictures, and other lengths only grey the
            // button.
            if (textLength > 10 && textLength < 140) {
                enableSubmit();
            } else tvShowSD.setBackgroundResource(R.drawable.sd_btn_no_normal);
            tvContentsize.setText(String.format("%d/140", textLength));
        }
    }
}

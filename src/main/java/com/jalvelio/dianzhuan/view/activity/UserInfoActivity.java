/*
 * Shows and edits the signed-in user's profile. It fills the phone, name, address and nickname
 * fields and the round avatar from the app's current user, sends edited text to the server, and on
 * success saves the user locally, posts an update event and closes. The avatar flow is a chain of
 * activity results: the popup starts the camera or the gallery, either result starts a 300 by 300
 * crop, and the cropped bitmap is saved, compressed to a fixed path and uploaded as multipart form
 * data. Tapping the phone line opens phone setup only while no mobile is stored, and the photo
 * directory survives recreation through the saved instance state.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.model.user.UserIconEntity;
import com.jalvelio.dianzhuan.rxbusmodel.UserInfoUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.user.PhoneNumberSetActivity;
import com.jalvelio.dianzhuan.view.dialog.PublishPopup;
import com.jalvelio.dianzhuan.view.util.BitmapUtils;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.util.ScreenUtils;
import com.jalvelio.dianzhuan.view.util.UserManager;
import com.jalvelio.dianzhuan.view.widget.CircleCropTransformation;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The phone setup reply is matched in onActivityResult by comparing its result code, not its
     * request code, with this value, so that screen has to finish with result code 5 for the
     * number to be shown.
     */
    public static final int REQUEST_PHONE = 0x5;
    /**
     * 请求码-从相册中选取照片
     */
    private static final int REQUEST_GALLERY = 0x1;
    /**
     * 请求码-拍照
     */
    private static final int REQUEST_CAMERA = 0x2;
    /**
     * 请求码-裁剪图片
     */
    private static final int REQUEST_CROP = 0x4;
    /**
     * 请求码-裁剪图片
     */
    private static final int REQUEST_CROP_ALT = 0x4;
    /**
     * 保存拍照图片目录时使用的key
     */
    public static final String IMAGE_FILE_PATH_KEY="ImageFilePath";
    /**
     * 从相册返回的数据中获取图片时的mime type
     */
    private static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * 暂时保存拍照后的未裁剪图片
     */
    public static final String TEMP_IMAGE_NAME = "temp.png";
    /**
     * 裁剪后的图片的绝对路径
     */
    public static final String CROPPED_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/new_temp.png";
    private static final String TAG = "UserInfoActivity";
    @BindView(R.id.btn_select_pic)
    RelativeLayout btnSelectPic;
    @BindView(R.id.iv_userphone_back)
    ImageView ivUserphoneBack;
    @BindView(R.id.edtTxt_user_nicheng)
    EditText edtTxtUserNicheng;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.edtTxt_user_name)
    EditText edtTxtUserName;
    @BindView(R.id.edtTxt_user_adress)
    EditText edtTxtUserAdress;
    @BindView(R.id.btn_user_certain)
    Button btnUserCertain;
    @BindView(R.id.iv_userphone)
    ImageView ivUserphone;
    /**
     * Taken from the app in loadUserInfo; the update and upload callbacks change and save this
     * same object.
     */
    UserEntity currentUser;
    /**
     * Directory the camera writes temp.png into and that the cropped bitmap is saved under; starts
     * at the external storage root and is replaced by the saved value after recreation.
     */
    private String imageFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Created on the first avatar tap and reused on later taps.
     */
    private PublishPopup picSourcePopup;

    @Override
    public void initData() {
        // The form is filled from the locally stored user, not fetched from the server.
        loadUserInfo();
    }

    @Override
    protected void onCreate(Bundle bundle ) {
        super.onCreate( bundle );
        // The bundle is non-null only on recreation; restoring the directory makes the camera
        // result look in the same place the camera was told to write to.
        if ( bundle != null ) {
            imageFileDir=bundle.getString( IMAGE_FILE_PATH_KEY );
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }


    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // Pairs with the restore in onCreate.
        outState.putString( IMAGE_FILE_PATH_KEY,imageFileDir );

    }

    private void loadUserInfo() {
        currentUser = app.getCurrentUser();
        // With no current user every field keeps what the layout gives it.
        if (currentUser != null) {
            // Only the null check skips a field; an empty string is still written.
            if (currentUser.getMobile() != null && currentUser.getMobile().length()>=0) {
                tvUserPhone.setText(currentUser.getMobile());
            }
            if (currentUser.getName() != null && currentUser.getName().length()>=0) {
                edtTxtUserName.setText(currentUser.getName());
            }
            if (currentUser.getAddress() != null && currentUser.getAddress().length()>=0) {
                edtTxtUserAdress.setText(currentUser.getAddress());
            }
            if (currentUser.getNick_name() != null && currentUser.getNick_name().length()>=0) {
                edtTxtUserNicheng.setText(currentUser.getNick_name());
            }
            // The placeholder drawable shows until the icon loads; the transformation draws the
            // avatar as a circle.
            Glide.with(this).load(currentUser.getIcon()).centerCrop().placeholder(R.drawable.zl_tx_mr).transform(new CircleCropTransformation(this)).crossFade().into(ivUserphone);
        }
    }

    @Override
    public void initViews() {
        // Only these three views use this activity as click listener; the edit texts and the back
        // image are not wired here.
        setTitle(getString(R.string.user_nameinfo));
        btnUserCertain.setOnClickListener(this);
        btnSelectPic.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_pic:
                if (picSourcePopup == null) {
                    picSourcePopup = new PublishPopup(this, popupClickListener);
                }
                picSourcePopup.showAtLocation(btnSelectPic, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Closes any soft keyboard an edit text still has open while the popup is shown.
                ScreenUtils.hideKeyboard(this, btnSelectPic);
                break;
            case R.id.tv_user_phone:
                // Checks the mobile on the app's current user, not the text view; once a mobile is
                // stored the tap does nothing.
                if (TextUtils.isEmpty(app.getCurrentUser().getMobile())){
                    startActivityForResult(new Intent(this,PhoneNumberSetActivity.class), REQUEST_PHONE);
                    Log.i("UserInfo",">>>>>>>>>>>>打开>>>>>>");
                }

                break;
            case R.id.btn_user_certain:

                String name = edtTxtUserName.getText().toString();
                String address = edtTxtUserAdress.getText().toString();
                String nickname = edtTxtUserNicheng.getText().toString();
                String phone = tvUserPhone.getText().toString();
                String token = app.getToken();
                // Spaces are stripped only for the emptiness check; the original values, spaces
                // included, are sent. For example a nickname of three spaces strips to "" and
                // shows the toast, while a name " Li " passes and is sent as " Li ".
                String strippedName = name.replaceAll(" ", "");
                String strippedAddress = address.replaceAll(" ", "");
                String strippedNickname = nickname.replaceAll(" ", "");
                // The token and all three text fields must be non-empty after stripping; the phone
                // is read but not checked.
                if (token.isEmpty() || strippedNickname.isEmpty() || strippedName.isEmpty() || strippedAddress.isEmpty()) {
                    showToast("请把信息补充完整！");
                } else {
                    updateUserInfo(name, address, nickname);
                }
                break;
        }
    }

    private void dismissPicPopup() {
        // Errors from dismiss are printed and swallowed, so the camera or gallery already started
        // is not affected.
        if (picSourcePopup != null && picSourcePopup.isShowing()) {
            try {
                picSourcePopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ids come from the popup's own layout; the chooser is started before the popup is
            // dismissed, and any other id leaves the popup open.
            switch (view.getId()) {
                case R.id.btn_take_photo:
                    takePhoto();
                    dismissPicPopup();
                    break;
                case R.id.btn_get_gallery:
                    pickFromGallery();
                    dismissPicPopup();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 为用户信息更新请求中提出异步请求
     *
     * @param name
     * @param address
     * @param nickname
     */
    public void updateUserInfo(final String name, final String address, final String nickname) {
        showLoading();
        // The map, token included, is turned into a query string by CommonUtils.buildQueryString
        // before it is sent.
        Map<String, String> map = new HashMap<>();
        map.put("token", app.getToken());
        map.put("nick_name", nickname);
        map.put("name", name);
        map.put("address", address);
        // The request runs on RxJava's io scheduler and every callback on the Android main thread,
        // so views and toasts are touched directly.
        ApiClient.getInstance().apiService.updateUser(CommonUtils.buildQueryString(map))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseEntity) response);
                    }

                    @Override
                    public void onCompleted() {
                        // The loading indicator is hidden here or in onError; on success finish
                        // has already been called from onNext before this runs.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        showToast("数据请求失败,请稍后再试");
                        hideLoading();
                    }

                    public void handleResponse(BaseEntity baseEntity) {
                        // Code 0 means success; the local user changes only after the server
                        // accepts, and takes the unstripped values.
                        if (baseEntity != null && baseEntity.code == 0) {
                            currentUser.setNick_name(nickname);
                            currentUser.setName(name);
                            currentUser.setAddress(address);
                            // The user is saved before the event is posted; the event carries only
                            // a true flag, not the new values.
                            UserManager.getInstance(getApplicationContext()).saveUser(currentUser);
                            EventBus.getDefault().post(new UserInfoUpdateEntity(true));
                            // Closes only on success; on a non-zero code the message is shown and
                            // the form stays for another try.
                            finish();
                        } else {
                            showToast(baseEntity.message);
                        }
                    }
                });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // With EXTRA_OUTPUT the camera writes the full image to imageFileDir/temp.png, and
        // onActivityResult reads that file back by rebuilding the same path.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(imageFileDir, TEMP_IMAGE_NAME)));
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * 从相册中选取照片
     */
    private void pickFromGallery() {
        //Create an intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        // The picked image comes back as the data URI of the result intent.
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 照片裁剪，1：1，300px*300px
     *
     * @param photoUri
     */
    private void cropImage(Uri photoUri) {
        // With return-data set, the cropped bitmap comes back in the result's "data" extra, which
        // onActivityResult reads; the aspect is 1:1 and the output 300 by 300 px.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Only successful results enter the switch; a cancelled camera, gallery or crop starts
        // nothing further.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    Log.i(TAG, "相机, 开始裁剪");
                    // The camera result intent is not used; the crop is fed the file path handed
                    // to the camera in takePhoto.
                    cropImage(Uri.fromFile(new File(imageFileDir + "/" + TEMP_IMAGE_NAME)));
                    break;
                case REQUEST_GALLERY:
                    Log.i(TAG, "相册 [ " + returnedIntent + " ]");
                    if (returnedIntent != null) {
                        // The gallery URI goes to the crop unchanged, so both sources end in the
                        // same crop request code.
                        cropImage(returnedIntent.getData());
                    }else{
                        return;
                    }
                    break;
                case REQUEST_CROP:
                    Log.i(TAG, "相册裁剪成功" );
                    Log.i(TAG, "裁剪以后 [ " + returnedIntent + " ]" );
                    if ( returnedIntent != null ) {
                        Bundle extras=returnedIntent.getExtras();
                        if ( extras != null ) {
                            // The bitmap is passed through BitmapUtils.saveBitmap with
                            // imageFileDir and temp.png, then compressed to CROPPED_IMAGE_PATH,
                            // and the path compressFile returns is what gets uploaded.
                            Bitmap bitmap = extras.getParcelable( "data" );
                            File avatarFolder=new File( imageFileDir );
                            bitmap = BitmapUtils.saveBitmap(bitmap, avatarFolder,TEMP_IMAGE_NAME);
                            String newCompressedImagePath = BitmapUtils.compressFile(bitmap, CROPPED_IMAGE_PATH);
                            uploadIcon(newCompressedImagePath);
                        }
                    }else{
                        return;
                    }
                    break;
            }
        }

        // Runs after the switch for every result, whatever the request code; the new number is
        // read from the "phone" extra.
        if(resultCode==REQUEST_PHONE &&returnedIntent.getExtras() !=null){
            String mobile = returnedIntent.getExtras().getString("phone");
            tvUserPhone.setText(mobile);
            // getFloat gives 0 when "RECEIVE_REWARD" is absent, so only a real reward changes the
            // cash; for example cash 2.5 and reward 1.0 store 3.5.
            if (returnedIntent.getExtras().getFloat("RECEIVE_REWARD") != 0){
                float reward = returnedIntent.getExtras().getFloat("RECEIVE_REWARD");
                // Reads the app's user again instead of the field, and only the cash is saved; the
                // number is shown in the text view but not written to the user here.
                UserEntity currentUser = app.getCurrentUser();
                currentUser.setCash(reward+currentUser.getCash());
                UserManager.getInstance(getApplicationContext()).saveUser(currentUser);
                EventBus.getDefault().post(new UserInfoUpdateEntity(true));
            }
        }

    }

    /*更新头像用到的*/
    private void uploadIcon(String path) {
        showLoading();
        List<MultipartBody.Part> params = new ArrayList<>();
        // Every upload sends the token part; the icon part is added only when the compressed file
        // exists.
        params.add(MultipartBody.Part.createFormData("token", app.getToken()));
        File file = new File(path);
        // When the compressed file does not exist, no request is sent and the upload fails.
        if (file.exists()) {
            // The file is sent as a part named icon with file name icon.png and type image/png,
            // whatever the compressor wrote.
            params.add(MultipartBody.Part.createFormData("icon",
                    "icon.png", RequestBody.create(MediaType.parse("image/png"), file)));
            // Same threading as the text update: network on io, callbacks on the main thread.
            ApiClient.getInstance().apiService.uploadAvatar(params)
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object response) {
                            handleResponse((BaseEntity<UserIconEntity>) response);
                        }

                        @Override
                        public void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideLoading();
                            throwable.printStackTrace();
                            showToast("头像上传失败");
                        }

                        public void handleResponse(BaseEntity<UserIconEntity> response) {
                            // On code 0 the server's icon URL replaces the local one, is shown at
                            // once, saved and announced; unlike the text update the screen stays
                            // open.
                            if (response.code == 0) {
                                currentUser.setIcon(response.data.getIcon());
                                Glide.with(UserInfoActivity.this).load(response.data.getIcon()).centerCrop().placeholder(R.drawable.zl_tx_mr).transform(new CircleCropTransformation(UserInfoActivity.this)).crossFade().into(ivUserphone);
                                UserManager.getInstance(getApplicationContext()).saveUser(currentUser);
                                EventBus.getDefault().post(new UserInfoUpdateEntity(true));
                            } else {
                                showToast(response.message);
                            }
                        }
                    });
        } else {
            // Pairs with the showLoading at the start of this method.
            hideLoading();
            showToast("头像上传失败");
        }
    }

}

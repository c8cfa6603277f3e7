/*
 * Shows the current user's invite card: the nickname, a circular avatar and a QR code of the app's
 * share URL. initData reads the user from app, starts the avatar load with Glide and then draws
 * the QR code. A long press on the code writes it as a JPEG to external storage.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeCard extends BaseActivity{

    @BindView(R.id.invited_user_img)
    ImageView invitedUserImg;

    @BindView(R.id.invited_user_nick)
    TextView invitedUserNick;

    @BindView(R.id.friend_invited_qrcode)
    ImageView friendInvitedQrcode;


    UserEntity user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_invited_qrcode;
    }

    @Override
    public void initData() {
        user = app.getCurrentUser();
        invitedUserNick.setText(user.getNick_name());
        // The bitmap target first sets the plain bitmap through super, then replaces it with a
        // circular drawable made from the same bitmap. The default_user placeholder shows until
        // loading finishes.
        Glide.with(this)
                .load(user.getIcon())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.default_user)
                .into(new BitmapImageViewTarget(invitedUserImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        invitedUserImg.setImageDrawable(circularBitmapDrawable);
                    }
                });

        generateQrCode(app.getShareUrl());
    }

    @Override
    public void initViews() {
        // Runs once the views exist and only sets the screen title from a string resource.
        setTitle(getString(R.string.friend_qr_card));
    }

    public void generateQrCode(String content){
        try {
            // Null or empty content returns before encoding, which leaves the QR view and its
            // long-press listener unset.
            if(content == null || "".equals(content) || content.length() < 1){
                return ;
            }
            Hashtable<EncodeHintType,String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // Asks for a 300 by 300 matrix of UTF-8 text. A WriterException from the encoder is
            // caught below and only printed.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,300,300,hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Pixels are stored row by row, at index row * width + column. With width 300, row 2
            // and column 5 land at 605. matrix.get takes x then y, hence get(j, i).
            int[] pixels = new int[width*height];
            for(int i = 0 ; i < height ; i++){
                for(int j = 0 ; j < width ; j++){
                    if(matrix.get(j, i)){
                        pixels[i * width + j] = Color.BLACK;
                    }else{
                        pixels[i * width + j] = Color.WHITE;
                    }
                }
            }
            // The bitmap is final so the long-press listener can capture this same instance and
            // save it later.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            friendInvitedQrcode.setImageBitmap(bitmap);

            friendInvitedQrcode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    saveQrCode(bitmap);
                    return false;
                }
            });

        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    private void saveQrCode(Bitmap bitmap){
        // The path is fixed (myDZ on the external storage), and each save overwrites dz.jpg as a
        // quality-100 JPEG. mkdir creates only the last directory level.
        File file = new File(Environment.getExternalStorageDirectory(), "myDZ");
        if (!file.exists()){
            file.mkdir();
        }
        // createNewFile does nothing if the file already exists, and the FileOutputStream then
        // truncates it and rewrites it.
        File photoFile = new File(file, "dz.jpg");
        try {
            photoFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(photoFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            showToast("二维码已保存(sdcard/myDZ > dz.jpg)");
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



}

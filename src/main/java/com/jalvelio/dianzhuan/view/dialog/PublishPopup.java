/*
 * Builds a full-width popup from pop_publish. The caller's listener receives clicks from both
 * source buttons and must tell them apart by view id. The cancel button is handled here and only
 * dismisses.
 */
package com.jalvelio.dianzhuan.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvelio.dianzhuan.R;

/**
 * A bottom popup for choosing where a photo comes from: the camera (btn_take_photo) or the gallery
 * (btn_get_gallery). Both buttons go to the given listener; cancel dismisses.
 */
public class PublishPopup extends PopupWindow {

    public PublishPopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_publish, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_get_gallery).setOnClickListener(listener);
        view.findViewById(R.id.btn_publish_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because a PopupWindow without one may ignore outside
        // touches on older Android versions. Transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

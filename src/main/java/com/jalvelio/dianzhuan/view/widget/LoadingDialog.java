/*
 * Builds the spinner dialog from a style and a layout resource; createDialog only calls the
 * constructor.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.app.Dialog;
import android.content.Context;

import com.jalvelio.dianzhuan.R;

/**
 * A modal dialog with a spinner, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_light);
        setContentView(R.layout.dialog_loading);
        // A touch outside leaves it open, but setCancelable is not called, so the back key can
        // still cancel it.
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }
}

/*
 * Builds the view once in the constructor and keeps the message and confirm views, so setTexts and
 * setConfirmListener can be called before or after show. The close button cancels the dialog,
 * which also runs any cancel listener.
 */
package com.jalvelio.dianzhuan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.util.ViewUtils;

/**
 * The sign-in style message dialog (layout pop_signin): a message, a confirm button and a close
 * button.
 */
public class SignInDialog extends Dialog {

    private final TextView messageView;
    private final TextView confirmView;

    public SignInDialog(Context context) {
        super(context, R.style.dialog_light);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_signin, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        messageView = (TextView) view.findViewById(R.id.textView1);
        confirmView = (TextView) view.findViewById(R.id.btn);
        // The minimum width is four fifths of the shorter screen side. For a 1080 by 1920 screen,
        // 1080 / 5 * 4 = 864 pixels. Dividing first drops any remainder before the multiply.
        view.setMinimumWidth(ViewUtils.getMinScreenDimension(context) / 5 * 4);
        setContentView(view);
    }

    public void setTexts(String message, String buttonText) {
        messageView.setText(message);
        confirmView.setText(buttonText);
    }

    /**
     * The confirm button has no handler until this is called, and it does not dismiss the dialog
     * by itself.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}

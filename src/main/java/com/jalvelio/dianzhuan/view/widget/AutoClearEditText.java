/*
 * Adds nothing to EditText. Only the attribute-set constructor exists, so it can be inflated from
 * XML but not built from a context alone.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search field of the search screen.
 */
public class AutoClearEditText extends EditText {

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

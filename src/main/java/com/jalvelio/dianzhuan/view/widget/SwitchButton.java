/*
 * A view with one boolean state: performClick flips it, redraws and tells the listener, onMeasure
 * asks for 50 by 30 dp, and onDraw paints the track and thumb from the current size and state.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a click toggles it.
 */
public class SwitchButton extends View {

    public interface OnChangeListener {
        void onChange(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so both the change listener and any ordinary
        // click listener see the new value.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onChange(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default unless the parent constrains it: at density 2 the wish
        // is 100 by 60 px, an exact spec replaces it and an at-most spec caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        track.set(0, 0, width, height);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float inset = height / 15;
        // The thumb's centre sits one radius in from the right edge when on and from the left when
        // off; with a height of 60 the radius is 30, the inset 4 and the thumb radius 26.
        float cx = checked ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}

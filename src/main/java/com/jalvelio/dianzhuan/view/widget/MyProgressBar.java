/*
 * Draws a white, anti-aliased percentage label centred over an ordinary progress bar. setProgress
 * passes the value to the bar and then rebuilds the label text from it. onDraw paints the bar
 * first and then measures and paints that stored text on top.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {

    private String text;

    private Paint paint;

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setTextProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 将百分比文字绘制在进度条中央
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Text bounds are relative to the baseline origin, so subtracting their centre puts the
        // glyphs' visual centre on the view centre; centerY is negative, so y lands below the
        // middle.
        int x =  getWidth() / 2 - bounds.centerX();
                int y = getHeight() / 2  - bounds.centerY();
        canvas.drawText(text, x, y, paint);
    }

    //初始化画笔
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    //设置文字。
    private void setTextProgress(int progress) {
        // The 1.0f keeps the division in float, and the int cast truncates: progress 37 of max 200
        // gives 18.5, shown as "18%".
        text = String.valueOf((int) (1.0f * progress / getMax() * 100)) + "%";
    }

}

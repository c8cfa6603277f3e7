/*
 * A horizontal stepper: a drawn minus view, a numeric EditText and a drawn plus view, laid out at
 * weights 1:2:1 inside a bordered box. The constructor reads colours, stroke widths and the min,
 * initial and max values, then builds the children and shows the initial value clamped to [min,
 * max]. A click parses the field, steps by addValue, clamps and writes the text back. A
 * TextWatcher then enables or disables each button from the new number. Both buttons draw their
 * box with borderPaint, which the outer onDraw creates.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.util.CommonUtils;

public class NumberSwitcher extends LinearLayout {

    private EditText editText;
    /**
     * Scratch size fields: the outer onDraw and each button's onDraw all overwrite them, so they
     * only hold the size of whichever view is drawing at that moment.
     */
    private int width, height;
    private Paint borderPaint;
    private int mInitialValue;
    private int mMinValue;
    private int mMaxValue;
    private View minusButton;
    private View plusButton;
    private int borderColor;
    private float borderWidth;
    private int minusColor;
    private float minusStrokeWidth;
    private int plusColor;
    private float plusStrokeWidth;
    /**
     * Step used by both buttons; results are still clamped to the min and max.
     */
    private int addValue = 1;

    public NumberSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        initAttributes(context, attrs);
        initViews(context);
    }

    public NumberSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews(context);
    }

    public NumberSwitcher(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Values are read by index into the styleable array, so each index must match the position
        // of its attribute in the NumberSwitcher declaration; dimension defaults are raw pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberSwitcher);
        borderColor = typedArray.getColor(0, Color.GRAY);
        borderWidth = typedArray.getDimension(1, 6);
        minusColor = typedArray.getColor(2, Color.GRAY);
        minusStrokeWidth = typedArray.getDimension(3, 10);
        plusColor = typedArray.getColor(4, Color.GRAY);
        plusStrokeWidth = typedArray.getDimension(5, 10);

        //number
        mInitialValue = typedArray.getInteger(7, Integer.MIN_VALUE);
        // With no initial-value attribute, mInitialValue stays Integer.MIN_VALUE, which is at or
        // below any minimum, so initViews shows the minimum and disables minus.
        mMinValue = typedArray.getInteger(6, 0);
        mMaxValue = typedArray.getInteger(8, Integer.MAX_VALUE);
        // Recycling returns the TypedArray; it must not be read after this call.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Under wrap_content (AT_MOST) the box is capped at 320 by 80 pixels; EXACTLY keeps the
        // given size. Children keep the sizes super.onMeasure gave them against the uncapped spec.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(320, width);
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(80, height);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        // A stroke is centred on the rectangle's edges, so the half of borderWidth that falls
        // outside the view is clipped.
        canvas.drawRect(0, 0, width, height, borderPaint);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        // The two buttons share this params object (weight 1); the field gets its own (weight 2).
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.weight = 1;

        //设置Minus按钮
        minusButton = new MinusButton(context);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus only acts above the minimum and clamps: with min 0, step 5 and value 3,
                // max(-2, 0) writes "0". Writing the text triggers the watcher, which then
                // disables minus.
                int m = Integer.valueOf(editText.getText().toString());
                if (m > mMinValue) {
                    m = Math.max(m - addValue, mMinValue);
                    editText.setText("" + m);

                }
            }
        });
        // Initial button states are set here and at the plus button from mInitialValue, because
        // the setText calls below run before the watcher is attached.
        if (mInitialValue <= mMinValue) {
            minusButton.setEnabled(false);
        }
        addView(minusButton, buttonParams);

        //设置edit按钮
        editText = new EditText(context);
        // Clamps the first shown value: with min 1 and max 10, an initial 15 shows "10" and an
        // initial -4 shows "1".
        if (mInitialValue <= mMinValue) {
            editText.setText("" + mMinValue);
        } else
            if (mInitialValue >= mMaxValue) {
            editText.setText("" + mMaxValue);
        } else {
            editText.setText("" + mInitialValue);
        }


        //禁止editText的获取焦点
        editText.requestFocus();
        editText.setGravity(Gravity.CENTER);
        // Without focus the field takes no typing, so its text changes only through the buttons
        // and setmInitialValue.
        editText.setFocusable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Drops the field's background drawable so only the outer border frames it.
        editText.setBackgroundDrawable(null);
        // The textWatcher field initialiser has already run by the time the constructor body calls
        // initViews, so the listener is non-null here.
        editText.addTextChangedListener(textWatcher);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2);
        editParams.gravity = Gravity.CENTER;
        addView(editText, editParams);                                   //设置两个按钮中间的编辑框

        //设置Plus按钮
        plusButton = new PlusButton(context);
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus mirrors minus: with max 10, step 3 and value 9, min(12, 10) writes "10",
                // and the watcher then disables plus.
                int n = Integer.valueOf(editText.getText().toString());
                if (n < mMaxValue) {
                    n = Math.min(n + addValue, mMaxValue);
                    editText.setText("" + n);
                }
            }
        });
        if (mInitialValue >= mMaxValue) {
            plusButton.setEnabled(false);
        }
        addView(plusButton, buttonParams);
    }

    /**
     * 对editText和两个按钮的状态进行一致化
     */

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (CommonUtils.isEmpty(editText.getText().toString())) {
            }
            int progress = Integer.valueOf(editText.getText().toString());

            // Minus is disabled at or below the minimum and plus at or above the maximum; when min
            // is at least max, both end up disabled.
            if (progress <= mMinValue) {
                minusButton.setEnabled(false);
            } else {
                minusButton.setEnabled(true);
            }
            if (progress >= mMaxValue) {
                plusButton.setEnabled(false);
            } else {
                plusButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Parses the field text on each call, so it returns whatever value was last written, clamped
     * or not.
     */
    public int getNumber() {
        return Integer.valueOf(editText.getText().toString());
    }

    /**
     * Only stores the bound; clamping and button states use it from the next click or text change.
     */
    public void setMax(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setAddValue(int addValue) {
        this.addValue = addValue;
    }

    public void setmMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    /**
     * Writes the value without clamping, and the watcher updates the buttons: with min 0 and max
     * 10, passing 20 shows "20" and disables plus.
     */
    public void setmInitialValue(int mInitialValue) {
        this.mInitialValue = mInitialValue;
        editText.setText(String.valueOf(mInitialValue));
    }

    /**
     * Reads the outer plusStrokeWidth and plusColor in its constructor, so it must be created
     * after initAttributes has run, as initViews is.
     */
    class PlusButton extends View {
        private Paint mPaint = new Paint();

        public PlusButton(Context context) {
            this(context, null);
        }

        public PlusButton(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PlusButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            //设置画笔的宽度，风格，颜色
            mPaint.setStrokeWidth(plusStrokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAntiAlias(true);
            mPaint.setColor(plusColor);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // Under wrap_content each button is capped at 80 by 80 pixels.
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(80, width);
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(80, height);
            }

            setMeasuredDimension(width, height);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            // Uses the outer borderPaint and writes the outer width and height fields.
            canvas.drawRect(0, 0, width, height, borderPaint);
            // The horizontal bar spans the middle third: in an 80 by 80 view it runs from x 54 to
            // x 26 at y 40.
            canvas.drawLine(width - width / 3, height / 2, width / 3, height / 2, mPaint);
            canvas.save();
            // Rotating 90 degrees about the centre turns the same segment vertical, so its length
            // follows the width; restore drops the rotation. In a 120 by 60 view the vertical bar
            // runs from y 10 to y 50.
            canvas.rotate(90, width / 2, height / 2);//将画布进行了旋转
            canvas.drawLine(width / 3, height / 2, width - width / 3, height / 2, mPaint);
            canvas.restore();
        }
    }

    /**
     * Like PlusButton, it reads the outer minus colour and stroke width in its constructor and
     * draws its box with the outer borderPaint.
     */
    class MinusButton extends View {

        private Paint mPaint = new Paint();

        public MinusButton(Context context) {
            this(context, null);
        }

        public MinusButton(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MinusButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mPaint.setAntiAlias(true);                      //设置画笔的锯齿效果
            mPaint.setStrokeWidth(minusStrokeWidth); //设置画笔的宽度
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(minusColor); //设置画笔的颜色
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(80, width);
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(80, height);
            }

            setMeasuredDimension(width, height);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            canvas.drawRect(0, 0, width, height, borderPaint);
            // One horizontal bar across the middle third at mid-height.
            canvas.drawLine(width / 3, height / 2, width - width / 3, height / 2, mPaint);

        }
    }
}

/*
 * EditText that paints its own look: a row of mPasswordLength square cells with a border, vertical
 * dividers and one filled dot per entered character. Attributes are read once in init. onMeasure
 * and onSizeChanged force the height to the width divided by the cell count and build the two
 * rectangles. onTextChanged stores the text length and invalidates, so onDraw redraws the dots.
 * The cell count is a divisor in measuring, sizing and drawing, so it must be above zero.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class PasswordInputView extends AppCompatEditText {
    private static final int DEFAULT_CONT_MARGIN = 5;
    private static final int DEFAULT_SPLIT_LINE_WIDTH = 3;

    private int mBorderColor = 0xFFCCCCCC;
    private float mBorderWidth = 5;
    private float mBorderRadius = 0;

    private int mPasswordLength = 6;
    private int mPasswordColor = 0xFFCCCCCC;
    private float mPasswordWidth = 8;
    private float mPasswordRadius = 3;

    private int mViewWidth;
    private int mViewHeight;

    private Paint mPasswordPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mBorderPaint  = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private RectF mBorderRect;
    private RectF mContentRect;

    private int mTextLength;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The defaults are treated as sp and converted to pixels, truncated to whole pixels,
        // before XML attributes may override them. getDimension already returns pixels.
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBorderWidth, metrics);
        mBorderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBorderRadius, metrics);

        mPasswordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPasswordWidth, metrics);
        mPasswordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPasswordRadius, metrics);
        
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);

        mBorderColor = array.getColor(R.styleable.PasswordInputView_borderColor, mBorderColor);
        mBorderWidth = array.getDimension(R.styleable.PasswordInputView_borderWidth, mBorderWidth);
        mBorderRadius = array.getDimension(R.styleable.PasswordInputView_borderRadius, mBorderRadius);

        mPasswordLength = array.getInt(R.styleable.PasswordInputView_passwordLength, mPasswordLength);
        mPasswordColor = array.getColor(R.styleable.PasswordInputView_passwordColor, mPasswordColor);
        mPasswordWidth = array.getDimension(R.styleable.PasswordInputView_passwordWidth, mPasswordWidth);
        mPasswordRadius = array.getDimension(R.styleable.PasswordInputView_passwordRadius, mPasswordRadius);
        
        // Recycling after all the reads returns the shared TypedArray, so no attribute may be read
        // after this.
        array.recycle();

        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(mBorderColor);

        mPasswordPaint.setStrokeWidth(mPasswordWidth);
        mPasswordPaint.setStyle(Paint.Style.FILL);
        mPasswordPaint.setColor(mPasswordColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBorderPaint.setColor(mBorderColor);
        // Both rectangles use the paint's default fill style. The border colour fills the whole
        // box, then the white inner box, inset 5 px, covers all but a 5 px frame.
        canvas.drawRoundRect(mBorderRect, mBorderRadius, mBorderRadius, mBorderPaint);

        mBorderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(mContentRect, mBorderRadius, mBorderRadius, mBorderPaint);

        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(DEFAULT_SPLIT_LINE_WIDTH);

        for (int i = 1; i < mPasswordLength; i ++) {
            // The arithmetic is done in integers before the float store: width 600 with 6 cells
            // puts dividers at 100, 200, 300, 400 and 500.
            float stopPointX = mViewWidth * i / mPasswordLength;
            float stopPointY = mViewHeight;
            canvas.drawLine(stopPointX, 0, stopPointX, stopPointY, mBorderPaint);
        }

        float startPointY = mViewHeight / 2;
        // Half a cell width, so dot i sits at the centre of cell i. With width 600 and 6 cells the
        // centres are 50, 150, 250 and so on, and mPasswordWidth serves as the dot radius.
        float startPointXMargin = (mViewWidth / mPasswordLength) / 2;
        for (int i = 0; i < mTextLength; i ++) {
            float startPointX = mViewWidth * i / mPasswordLength;
            canvas.drawCircle(startPointX + startPointXMargin, startPointY, mPasswordWidth, mPasswordPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The height spec keeps the parent's mode but takes width / length as its size, so the
        // cells come out square.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width/mPasswordLength, heightMode));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        // The height is recomputed from the width rather than taken from h. onDraw needs these
        // rectangles, which exist only after the first size change.
        mViewHeight = mViewWidth/mPasswordLength;
        mBorderRect = new RectF(0, 0, mViewWidth, mViewHeight);
        mContentRect = new RectF(mBorderRect.left + DEFAULT_CONT_MARGIN, mBorderRect.top + DEFAULT_CONT_MARGIN, mBorderRect.right - DEFAULT_CONT_MARGIN, mBorderRect.bottom - DEFAULT_CONT_MARGIN);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Count of typed characters. The dot loop draws one dot per character, even past the last
        // cell.
        mTextLength = text.toString().length();
        invalidate();
    }

}

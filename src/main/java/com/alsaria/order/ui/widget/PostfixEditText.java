/*
 * Draws a fixed suffix string, such as a unit, on the canvas just after the text the user has
 * typed, in its own color and size. The suffix, color, size and gap are read once from XML
 * attributes in the constructor chain. onDraw recomputes the suffix position on every draw from
 * the measured width of the current text, so the suffix follows the text as it grows or shrinks.
 * Nothing extra is drawn while either the typed text or the suffix is empty.
 */
package com.alsaria.order.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.alsaria.order.R;

/**
 * 输入框后类似单位的文字，用于输入内容后链接改文字
 *
 */
public class PostfixEditText extends AppCompatEditText {
    //后缀文字
    private String postfixText;
    //文字颜色
    private int postfixTextColor;
    //文字大小
    private int postfixTextSize;
    //文字左边距
    private int postfixPaddingLeft;

    public PostfixEditText(Context context) {
        this(context, null);
    }

    public PostfixEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public PostfixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = null;

        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PostfixEditText);
            postfixText = typedArray.getString(R.styleable.PostfixEditText_postfixText);
            postfixTextColor = typedArray.getColor(R.styleable.PostfixEditText_postfixTextColor, Color.BLACK);
            // The defaults 18 and 5 are returned as raw pixels when the attribute is absent,
            // because getDimensionPixelSize applies no density scaling to the default.
            postfixTextSize = typedArray.getDimensionPixelSize(R.styleable.PostfixEditText_postfixTextSize, 18);
            postfixPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.PostfixEditText_postfixPaddingLeft, 5);

        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads above throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getText() == null || getText().toString() == null || getText().toString().equals("") || postfixText == null || postfixText.equals("")) {
            return;  //如果用户输入内容为空则抛弃绘制
        }

        //保存画布状态
        canvas.save();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTextSize(postfixTextSize);
        paint.setColor(postfixTextColor);

        //在TextView中显示的内容应该在水平线之上，所以需要计算绘制区域
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the suffix's font box in the view height: half the leftover space gives the box
        // top, and subtracting the negative top moves to the baseline. Example: height 100, top
        // -20, bottom 5 gives (100 - 5 - 20) / 2 = 37, then 37 + 20 = 57.
        int baseline = (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // Measured with the field's own paint, not the suffix paint, so the suffix starts where
        // the typed text ends.
        float left = getCompoundPaddingLeft() + getPaint().measureText(getText().toString());

        // Half this difference is added to the baseline so centering follows the padded content
        // area; paddingTop 10 and paddingBottom 4 shift it down by 3.
        int paddingTopAndBottom = getPaddingTop() - getPaddingBottom();

        canvas.drawText(postfixText, left + postfixPaddingLeft, baseline + paddingTopAndBottom / 2, paint);
        canvas.restore();
    }
}

/*
 * Sizes a relative layout from its available width divided by a ratio read from the ratio XML
 * attribute, with a default of 1. The width allowed by the parent's spec is measured first, and
 * that width is then turned into exact specs for the superclass to measure the children with.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alsaria.android.ui.R;

public class SquareLayout extends RelativeLayout {

    private float ratio = 1.0f;

    public SquareLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
            // If the ratio attribute is missing, the value stays at the default of 1.0.
            ratio = typedArray.getFloat(R.styleable.SquareLayout_ratio, 1.0f);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 父控件传过来的宽和高
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        // The measured size has to be set here so that getMeasuredWidth can read the width the
        // parent's spec allows.
        setMeasuredDimension(width, height);

        // 获取宽度
        int childWidthSize = getMeasuredWidth();

        int childHeightSpec = (int) (childWidthSize / ratio);
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * A LinearLayout that caps its height at maxHeight when the natural heights of its children add up
 * to more than that. onMeasure sums each child's unconstrained height and replaces the height spec
 * with an exact one when the sum is over the cap. It then lets LinearLayout measure normally.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

public class LimitHeightLinearLayout extends LinearLayout {

    /**
     * The height is a float in pixels, and a negative value means no limit.
     */
    private float maxHeight = -1;

    public LimitHeightLinearLayout(Context context) {
        this(context, null);
    }

    public LimitHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitHeightLinearLayout);
        maxHeight = a.getDimension(R.styleable.LimitHeightLinearLayout_maxHeight, -1);
        a.recycle();
    }

        @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with the parent's width spec and an unspecified height to get
            // its natural height. Padding and margins are not added to the sum.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += child.getMeasuredHeight();
        }

            // maxHeight小于0表示不限制高度
            if (maxHeight >= 0 && totalHeight > maxHeight) {
                // The cap is rounded to the nearest pixel, for example 120.4 gives 120 and 120.6
                // gives 121. It replaces the parent's height constraint.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)(maxHeight + 0.5), View.MeasureSpec.EXACTLY);
            }

        // super measures the children again under the final spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

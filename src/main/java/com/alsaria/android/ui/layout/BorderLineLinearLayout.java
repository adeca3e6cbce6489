/*
 * A horizontal LinearLayout that draws up to two lines over its children, one along the top edge
 * and one along the bottom edge. The line color, thickness, side insets and which edges get a line
 * come from XML attributes, which init reads once from every constructor. After that, the shared
 * Paint is used by dispatchDraw and changed by the setters. The lines are drawn after the
 * children, so they sit on top of any child content at the edges.
 */
package com.alsaria.android.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BorderLineLinearLayout extends LinearLayout{

    /**
     * These are the accepted values for showWhich. SHOW_NOTHING, like any other value besides
     * these first three, matches neither test in dispatchDraw, so no line is drawn.
     */
    public static final int SHOW_BOTH = -1;
    public static final int SHOW_TOP = 0;
    public static final int SHOW_BOTTOM = 1;
    public static final int SHOW_NOTHING = 2;

    private Paint linePaint;
    /**
     * The line thickness in pixels. It also decides how far above the bottom edge the bottom line
     * is centered.
     */
    private int strokeWidth = 1;
    private int linePaddingLeft;
    private int linePaddingRight;
    private int showWhich = SHOW_BOTH;

    public BorderLineLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BorderLineLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BorderLineLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderLineLinearLayout);
        int color = a.getColor(R.styleable.BorderLineLinearLayout_line_color, Color.parseColor("#dddddd"));
        // When the attribute is absent the line is 1 pixel thick. The same value sets the Paint
        // stroke width and the bottom line offset.
        strokeWidth = a.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_height, 1);
        linePaddingLeft = a.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_paddingLeft, 0);
        linePaddingRight = a.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_paddingRight, 0);
        // The int read from XML is not checked against the four constants.
        showWhich = a.getInt(R.styleable.BorderLineLinearLayout_show_which, SHOW_BOTH);

        // All values are copied out before recycle, because a recycled TypedArray must not be read
        // again.
        a.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);

        // This overrides any orientation the super constructor applied from XML.
        setOrientation(HORIZONTAL);

    }

    /**
     * This does not invalidate the view, so the new color appears only on the next redraw.
     */
    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    /**
     * postInvalidate schedules a redraw and may be called from a non-UI thread.
     */
    public void setShowWhich(@ShowWhichType int showWhich) {
        this.showWhich = showWhich;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The line is centered on y=0, so the upper half of its stroke lies above the top edge of
        // the view.
        if (SHOW_BOTH == showWhich || showWhich == SHOW_TOP) canvas.drawLine(linePaddingLeft, 0, getWidth()-linePaddingRight, 0, linePaint);
        // The bottom line is centered strokeWidth pixels above the bottom edge. For example, with
        // a height of 100 and a strokeWidth of 2 it is drawn at y=98 and covers roughly 97 to 99.
        if (SHOW_BOTH == showWhich || SHOW_BOTTOM == showWhich) canvas.drawLine(linePaddingLeft , getHeight() - strokeWidth, getWidth()-linePaddingRight, getHeight() - strokeWidth, linePaint);

    }

    /**
     * With SOURCE retention this annotation only lets lint check the arguments to setShowWhich. It
     * does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SHOW_BOTH, SHOW_TOP, SHOW_BOTTOM, SHOW_NOTHING})
    public @interface ShowWhichType {}
}

/*
 * A LinearLayout that paints its own divider lines after its children are drawn. The line
 * positions come from summing child heights and vertical margins down from the top padding, so
 * children are assumed to be stacked vertically. initView reads the DividerView attributes once:
 * which lines appear (top, bottom, between children), their color, thickness and side margins, and
 * the first child index that gets a middle divider. It then builds the Paint. The setters change
 * these flags later without invalidating. Small helpers look up child views by id and support
 * fragments by tag.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

/**
 * 采用自绘Divider的LinearLayout
 * 
 */
public class DividerLinearLayout extends LinearLayout {

	/**
	 * drawTop and drawBottom default to true, but no line of any kind is drawn unless drawDivider
	 * is true.
	 */
	private boolean drawTop = true;
	private boolean drawBottom = true;
	private boolean drawMiddle;
	private boolean drawDivider;
	private boolean containTitle;
    /**
     * This flag is set only by setLastDividerMatchParent and is never read from attributes.
     */
    private boolean lastDividerMatchParent;
	private int dividerColor;
	private int dividerHeight;
	private int dividerLeftMargin;
	private int dividerRightMargin;
	private Paint paint;
    /**
     * The default of -1 never exceeds a child index, so every index may receive a middle divider.
     */
    private int startIndex = -1;
    /**
     * The attributes are kept so that the overridable initView can read them without parameters.
     */
    private AttributeSet attrs;

    public DividerLinearLayout(Context context)
	{
			// The attributes passed on are null, so every setting falls back to its default.
			this(context, null);
	}

	public DividerLinearLayout(Context context , @Nullable AttributeSet attrs)
	{
        super(context, attrs);
        this.attrs = attrs;
		initView();
	}

    protected void initView() {
		TypedArray array = null;
        try {
            // The try/finally block ensures the TypedArray is recycled even if a getter throws.
            array = getContext().obtainStyledAttributes(attrs, R.styleable.DividerView);
            drawDivider = array.getBoolean(R.styleable.DividerView_drawDivider, false);
            drawTop = array.getBoolean(R.styleable.DividerView_drawTop, true);
            drawMiddle = array.getBoolean(R.styleable.DividerView_drawMiddle, false);
            drawBottom = array.getBoolean(R.styleable.DividerView_drawBottom, true);
            containTitle = array.getBoolean(R.styleable.DividerView_containTitle, false);
            dividerColor = array.getColor(R.styleable.DividerView_dividerColor, 0xffdddddd);
            dividerHeight = array.getDimensionPixelSize(R.styleable.DividerView_dividerHeight, 1);
            dividerLeftMargin = array.getDimensionPixelSize(R.styleable.DividerView_dividerLeftMargin, 0);
            dividerRightMargin = array.getDimensionPixelSize(R.styleable.DividerView_dividerRightMargin, 0);
            startIndex = array.getInt(R.styleable.DividerView_startIndex, -1);
        }finally {
            if (array != null) array.recycle();
        }
		// The Paint is created after the attributes are read so it picks up their color and
		// thickness. It has no anti-alias flag.
		paint = new Paint();
		paint.setColor(dividerColor);
		paint.setStrokeWidth(dividerHeight);
	}

    // 按id查找子View
    protected <T extends View> T $(int id) {
        // This is an unchecked cast. A mismatch surfaces as a ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    protected Fragment findFragmentByTag(String tag) {
        // This requires the context to be a FragmentActivity, otherwise the cast throws.
        return ((FragmentActivity)getContext()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // With no children nothing is drawn, not even the top or bottom line.
        if(getChildCount()==0)
            return;

        if(!drawDivider){
            return;
        }

        // totalYOffset tracks the running y position, starting at the top padding.
        int totalYOffset = getPaddingTop();
        if(drawTop){
            // The top line sits at the top padding plus the first child's top margin and spans the
            // full width, ignoring the divider margins. The offset is then restored so the middle
            // loop starts from the padding again.
            LayoutParams layoutParam = (LayoutParams)getChildAt(0).getLayoutParams();
            totalYOffset += layoutParam.topMargin;
            canvas.drawLine(0, totalYOffset, getWidth(), totalYOffset, paint);
            totalYOffset -= layoutParam.topMargin;
        }
        if(drawBottom){
            // The line is centered half its thickness above the bottom, so it stays inside the
            // view. For example, a height of 100 and a thickness of 2 give y=99, covering 98 to
            // 100.
            float bottomY = getHeight() - dividerHeight / 2f;
            canvas.drawLine(0, bottomY, getWidth(), bottomY, paint);
        }
        if(drawMiddle){
            // The loop stops before the last child, so it never places a divider below the final
            // child.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View v = getChildAt(i);
                // Children that are GONE or have zero height neither advance the offset nor get a
                // divider.
                if(v.getVisibility()==GONE || v.getHeight()==0){
                    continue;
                }
                // After these lines the offset is the bottom of this child's margin box. For
                // example, a child 40 high followed by one 50 high with a top margin of 10 puts
                // dividers at y=40 and y=100.
                totalYOffset += v.getHeight();
                LayoutParams params = (LayoutParams) v.getLayoutParams();
                totalYOffset += params.topMargin + params.bottomMargin;
                // With containTitle set, the divider after the first child is always full width
                // and ignores startIndex and the check for a later visible child.
                if(containTitle&&i==0){
                    canvas.drawLine(0, totalYOffset, getWidth(), totalYOffset, paint);
                }else{

                    // The offset has already advanced, so skipping early children keeps later
                    // dividers at the correct y.
                    if(startIndex>i){
                        continue;
                    }

                    // 后面还有可见的子View时才画分割线
                    boolean flag = false;
                    // This scans from the end for any later child that is VISIBLE. Children that
                    // are INVISIBLE or GONE do not count.
                    for (int j = getChildCount()-1; j > i; j--) {
                        View vv = getChildAt(j);
                        if(vv.getVisibility()!=VISIBLE){
                            continue;
                        }
                        flag = true;
                        break;
                    }
                    if(!flag){
                        continue;
                    }
                    // Middle dividers are inset by the left and right margins.
                    canvas.drawLine(dividerLeftMargin, totalYOffset, getWidth()-dividerRightMargin, totalYOffset, paint);
                }  
            }
            // This line is drawn full width at whatever offset the loop finished on.
            if (!drawBottom && lastDividerMatchParent) {
                // 在不画bottom的情况下，把最后一条Divider画满
                canvas.drawLine(0, totalYOffset, getWidth(), totalYOffset, paint);
            }
        }
    }

    /**
     * None of these setters calls invalidate, so a change shows only on the next draw.
     */
    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }

    public void setDrawTop(boolean drawTop) {
        this.drawTop = drawTop;
    }

    public void setDrawMiddle(boolean drawMiddle) {
        this.drawMiddle = drawMiddle;
    }

    public void setDrawBottom(boolean drawBottom) {
        this.drawBottom = drawBottom;
    }

    public void setContainTitle(boolean containTitle) {
        this.containTitle = containTitle;
    }

    public void setDividerLeftMargin(int dividerLeftMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
    }

    public void setDividerRightMargin(int dividerRightMargin) {
        this.dividerRightMargin = dividerRightMargin;
    }

    public void setLastDividerMatchParent(boolean lastDividerMatchParent) {
        this.lastDividerMatchParent = lastDividerMatchParent;
    }

    /**
     * Any value of 0 or less lets every index receive a middle divider.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}

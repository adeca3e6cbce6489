/*
 * NestedScrollView that intercepts only vertical drags beyond the touch slop, leaving horizontal
 * drags to its children. At the bottom edge it records isScrollBottom and lets isScroll decide
 * whether to keep intercepting. Scroll changes reach the listener at most about once per 50 ms,
 * while the quick-listener subtype receives every change. Returning 0 from
 * computeScrollDeltaToGetChildRectOnScreen stops children from auto-scrolling the view when they
 * request focus or a visible rectangle.
 */
package com.alsaria.widget.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 滑动的监听
 */
public class MyScrollView extends NestedScrollView {
	
	private Context context;
	//是否可以继续滑动（滑动冲突用到）
	private boolean isScroll = true;
	//是否滑到底部(滑动冲突用到)
	private boolean isScrollBottom = false;
    //滑动监听接口
    private OnScrollChangedListener onScrollChangeListener;
    private long timeDiff;
    private long time;
    private static final long defaultTimeDiff = 50;
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public MyScrollView(Context context) {
		super(context);
		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	
	public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
	
	public boolean isScrollBottom() {
		return isScrollBottom;
	}

	public void setScrollBottom(boolean isScrollBottom) {
		this.isScrollBottom = isScrollBottom;
	}

	//临时记录手指点击点
	private float mTouchStartX;
	private float mTouchStartY;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean isScrollHorzinol = false;// 判断是否是水平滑动
		switch(action){
		case MotionEvent.ACTION_DOWN:{
			mTouchStartX = ev.getX();
			mTouchStartY = ev.getY();
			// Feeds the down event to this view's own onTouchEvent so that its drag state starts,
			// yet still does not intercept.
			super.onTouchEvent(ev);
			return isScrollHorzinol;
		}
		case MotionEvent.ACTION_MOVE:{
			float touchX = ev.getX();
			float touchY = ev.getY();
			float diffY = touchY - mTouchStartY;
			float diffX = touchX - mTouchStartX;
			isScrollHorzinol = Math.abs(diffX) >= Math.abs(diffY);
			
			int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			// Example: with dx 5, dy 20 and a slop of 16, the drag is vertical and past the slop,
			// so the bottom check below runs.
			if (isScrollHorzinol || Math.abs(diffY) < touchSlop) {
				return false;
			}
			
			int scrollY = getScrollY();
			int measuredHeight = getChildAt(0).getBottom();
			// Bottom is detected by exact equality. For example, a child bottom of 2000, a height
			// of 800 and scrollY 1200 give 0.
			if ((measuredHeight - getHeight() - scrollY) == 0) {// 滚动到底部
				isScrollBottom = true;
				return this.isScroll ? true : false;// 到底部后是否拦截由isScroll决定
			} else {
				isScrollBottom = false;// 还能滚动
			}
			return true;
		}
		}
		// Up, cancel and any other action are never intercepted.
		return false;
	}
	
	/**
     * 滑动的监听回调
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
        	// The first call only stamps `time`, so it is not forwarded. After that, forwarding
        	// happens once 50 ms have passed since the last forward: for events at 0, 30 and 60
        	// ms, only the one at 60 ms goes through.
        	if(time == 0){
        		time = System.currentTimeMillis();
        	}else{
        		timeDiff = System.currentTimeMillis() - time;
        	}
        	
        	if(timeDiff >= defaultTimeDiff){
        		time = System.currentTimeMillis();
        		onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        	}
            // The quick listener is called on every change, regardless of the throttle.
            if(onScrollChangeListener instanceof OnQuickScrollChangedListener){
            	((OnQuickScrollChangedListener)onScrollChangeListener).onQuickScrollChanged(l, t, oldl, oldt);
            }
        }
    }

	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }
	
	public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
	
	public interface OnQuickScrollChangedListener extends OnScrollChangedListener {
		void onQuickScrollChanged(int l, int t, int oldl, int oldt);
	}
	
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 means the view never scrolls to bring a child rectangle on screen.
		return 0;
	}
	
}

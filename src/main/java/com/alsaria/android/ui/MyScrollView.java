/*
 * NestedScrollView that decides itself when to take touch gestures, passes scroll changes to an
 * optional listener and tells a second listener when scrolling stops. onInterceptTouchEvent claims
 * only mostly vertical drags past the touch slop, and at the exact bottom of the content it leaves
 * the choice to isScroll. Each onScrollChanged stamps lastScrollUpdate. The first stamp after idle
 * posts scrollerTask, which re-posts itself until 100 ms pass without a new stamp.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MyScrollView extends NestedScrollView {
	
	private static final long defaultTimeDiff=0;
	
	private Context context;
	
	private int mState = 0;

	private float mTouchStartX;
	
	private float mTouchStartY;
	
	private boolean isScroll = true;
	
	private boolean isScrollBottom = false;
	
	private OnScrollChangedListener onScrollChangeListener;
	
	private NestedScrollViewScrollStateListener mScrollListener;
	
	private long time;
	
	private long timeDiff;
	
	private long delayMillis=100;
	
	private long lastScrollUpdate =-1;

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public MyScrollView(Context context) {
		super(context);
		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
	
	public void setScrollListener(NestedScrollViewScrollStateListener listener){
		this.mScrollListener = listener;
	}

	@Override
	public void scrollTo(int scrollX, int scrollY) {
		int horizontalScroll = 0;
		int verticalScroll = 0;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			int parentHorizontalPadding = getWidth() - getPaddingRight() - getPaddingLeft();
			int parentVerticalPadding = getHeight() - getPaddingBottom() - getPaddingTop();
			horizontalScroll = clamp(scrollX, parentHorizontalPadding, child.getWidth());
			verticalScroll = clamp(scrollY, parentVerticalPadding, child.getHeight());
			// clamp only decides whether the position would change, and super.scrollTo still
			// receives the raw scrollX and scrollY. With content 1000 high in a 400 viewport,
			// scrollY 700 clamps to 600, so if the view is already at 600 the listener hears
			// noNeedScroll.
			if (horizontalScroll != getScrollX() || verticalScroll != getScrollY()) {
				super.scrollTo(scrollX, scrollY);
			}else{
				if(mScrollListener!=null){
					mScrollListener.noNeedScroll();
				}
			}
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
        case MotionEvent.ACTION_DOWN:
            mTouchStartX = ev.getX();
            mTouchStartY = ev.getY();
            // Feeding the down to the scroll handling lets it start tracking while the event still
            // goes to the children.
            super.onTouchEvent(ev);
            return false;
        case MotionEvent.ACTION_MOVE:
            float xCurrent = ev.getX();
            float xDiff = xCurrent - mTouchStartX;
            float yCurrent = ev.getY();
            float yDiff = yCurrent - mTouchStartY;
            int tochSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // 水平滑动或竖直滑动距离不足时不拦截
            if (Math.abs(xDiff) >= Math.abs(yDiff) || Math.abs(yDiff) < tochSlop) {
            	return false;
            }
            //判断是否滑动到了底部
            View view = getChildAt(0);
            int diff = (view.getBottom()-(getHeight()+getScrollY()));
            // Only an exact match of the child's bottom with the visible bottom counts as the
            // bottom. There isScroll chooses whether to intercept, and anywhere else the drag is
            // always taken.
            if(diff==0){
            	isScrollBottom = true;
            	return isScroll;
            }else{
            	isScrollBottom = false;
            	return true;
            }
        }
		return false;
	}
	
	/**
	 * Returns 0 when the content fits in the viewport or n is negative, and otherwise caps n at
	 * child - my: my 400, child 1000 and n 700 give 600.
	 */
	private static int clamp(int n, int my, int child) {
		if (my >= child || n < 0) {
			return 0;
		}

		if ((my + n) > child) {
			return child - my;
		}
		return n;
	}
	
	@Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 keeps focus changes from scrolling a child's rectangle into view.
        return 0;
    }
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangeListener != null) {
			if(time==0){
				time = System.currentTimeMillis();
			}else{
				timeDiff = System.currentTimeMillis() - time;
			}
			// With defaultTimeDiff at 0, any non-negative elapsed time passes, so each change
			// reaches the listener. The very first call leaves timeDiff at its earlier value.
			if(timeDiff>=defaultTimeDiff){
				time = System.currentTimeMillis();
				onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
			}
			//扩展快速滑动listener
			if(onScrollChangeListener instanceof OnQuickScrollChangedListener){
				((OnQuickScrollChangedListener)this.onScrollChangeListener).onQuickScrollChanged(l, t, oldl, oldt);
			}
		}
		//如果是刚开始滑动
		if(lastScrollUpdate == -1){
			// lastScrollUpdate is -1 only while idle, so a single checker runs per scroll burst.
			postDelayed(scrollerTask, delayMillis);
		}
		lastScrollUpdate = System.currentTimeMillis();
	}
	
	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener; 
	}
	
	public interface NestedScrollViewScrollStateListener{
		void onNestedScrollViewStateChanged(int newState);
		void noNeedScroll();
	}
	
	// 滑动停止超过100毫秒后通知状态变化
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			// A scroll within the last 100 ms re-posts the check. Otherwise the state resets to
			// idle and state 0 is reported.
			if (currentTime - lastScrollUpdate > 100) {
				lastScrollUpdate = -1;
				if(mScrollListener!=null){
					mScrollListener.onNestedScrollViewStateChanged(0);
				}
			} else {
				postDelayed(this, delayMillis);
			}
		}
	};
	
	public interface OnQuickScrollChangedListener extends OnScrollChangedListener {
		void onQuickScrollChanged(int l, int t, int oldl, int oldt);
	}

}

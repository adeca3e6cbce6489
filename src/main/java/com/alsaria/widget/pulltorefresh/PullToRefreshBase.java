/*
 * Puts a scrollable view made by createRefreshableView inside a SwipeRefreshLayout and reports
 * both refresh kinds through OnRefreshListener2. dispatchTouchEvent does all the work: it records
 * where a touch went down, turns an upward drag at the end of the content into a pull-up, and
 * spots a pull-down by comparing isRefreshing before and after the layout handles the event. The
 * spinner stays on until the caller calls onRefreshComplete, and no new pull of either kind is
 * reported while it shows.
 */
package com.alsaria.widget.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Wraps a scrollable view. Pulling down at its top refreshes; dragging up once it can scroll no
 * further down asks for the next page. Either way the spinner shows until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

	/**
	 * Both calls come on the UI thread from dispatchTouchEvent, each right after the spinner has
	 * been switched on.
	 */
	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private OnRefreshListener2<T> mOnRefreshListener;
	/**
	 * Upward travel the finger must exceed before a drag counts as a pull-up.
	 */
	private final int mTouchSlop;
	/**
	 * y of the last ACTION_DOWN; the pull-up test measures from here.
	 */
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Runs from the base constructor, before any subclass field initializers, so an
		// implementation cannot rely on its own fields yet.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether a drag up at the end may ask for another page.
	 */
	protected boolean isPullUpEnabled() {
		return true;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		// Clears the spinner, which also lets the next pull of either kind be reported.
		setRefreshing(false);
	}

	/**
	 * SwipeRefreshLayout judges the pull down; its own listener would only hear of it once the
	 * spinner animation ends, so the refresh is reported here as soon as the layout starts it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Read before the layout sees the event, so a change during this dispatch shows up as a
		// new pull-down.
		boolean wasRefreshing = isRefreshing();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Pull-up needs the finger more than the touch slop above where it went down, no
			// refresh running, a listener, and a child that cannot scroll further down
			// (canScrollVertically(1) false).
			if (mDownY - ev.getY() > mTouchSlop && !wasRefreshing && isPullUpEnabled()
					&& mOnRefreshListener != null && !mRefreshableView.canScrollVertically(1)) {
				// Turned on before the listener runs, so later moves of the same drag see a
				// refresh in progress and report nothing more.
				setRefreshing(true);
				mOnRefreshListener.onPullUpToRefresh(this);
				// Returns here so the check below does not mistake this spinner for a pull-down as
				// well.
				return super.dispatchTouchEvent(ev);
			}
			break;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// Off before and on after this dispatch means the layout itself started a refresh from a
		// pull down.
		if (!wasRefreshing && isRefreshing() && mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh(this);
		}
		return handled;
	}
}

/*
 * Gives PullToRefreshBase a ListView as its child and ties pull-up to a last-page flag. The caller
 * sets the flag once the final page has arrived and must clear it again, for example after a fresh
 * first page, for pulling up to ask for more.
 */
package com.alsaria.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView for paged lists: once the last page is loaded, dragging up at the end
 * asks for nothing more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/**
	 * False by default, so pull-up works until the caller says otherwise.
	 */
	private boolean mLastPage;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Called from the base constructor; attrs are not passed on, so the ListView takes default
		// settings.
		return new ListView(context);
	}

	@Override
	protected boolean isPullUpEnabled() {
		// The base class checks this on every move, so a change takes effect on the next drag.
		return !mLastPage;
	}

	public void setLastPage(boolean lastPage) {
		mLastPage = lastPage;
	}

	/**
	 * Passes through to the inner ListView.
	 */
	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
}

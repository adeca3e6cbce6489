package com.alsaria.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Allows a call to {@link AdapterView#setEmptyView(View)} to be diverted to
 * {@link AbsListView#setEmptyView(View)}
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Lets a subclass reach the parent implementation after overriding setEmptyView.
	 */
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
	
}

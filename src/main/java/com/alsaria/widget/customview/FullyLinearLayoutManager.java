/*
 * Changes LinearLayoutManager in one point only: every layout pass asks for a fixed extra layout
 * space far beyond the screen, so the RecyclerView lays out all its items at once.
 */
package com.alsaria.widget.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for a wrap_content RecyclerView inside a scroll view: every item is
 * laid out, not just those that fit the screen, so the list takes the height of all its items and
 * the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	// Room beyond the visible area that is filled with items: more than any of these lists needs.
	private static final int ALL_ITEMS_SPACE = 1 << 20;

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	protected int getExtraLayoutSpace(RecyclerView.State state) {
		// The same value for every state; it is 1,048,576 pixels.
		return ALL_ITEMS_SPACE;
	}
}

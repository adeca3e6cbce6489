/*
 * A vertical, divider-drawing linear layout that shows every row of a BaseAdapter as a child view,
 * with no scrolling, and keeps an optional footer as its last child. setAdapter builds the rows.
 * When auto-notify is on, it also registers an observer whose onChanged rebuilds the rows and
 * switches between this view and the empty view. Row click handlers are attached again after each
 * build. The footer flag, shared by addView and removeRows, decides where rows are inserted and
 * which children are removed.
 */
package com.alsaria.android.ui.adapterview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alsaria.android.ui.layout.DividerLinearLayout;

public class SimpleListView extends DividerLinearLayout {

    private BaseAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * Set once a footer is added; from then on addView and removeRows treat the last child as the
     * footer.
     */
    private boolean hasFootView;
    private View mEmptyView;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SimpleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawBottom(true);
    }

    public void setAdapter(BaseAdapter adapter) {
        setAdapter(adapter, true);
    }

    public void setAdapter(BaseAdapter adapter, boolean autoNotify) {
        if (mAdapter != null) {
            // A new adapter takes the old one's place: its observer and its rows go, a footer stays.
            if (mDataSetObserver != null) mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mDataSetObserver = null;
            removeRows();
        }
        mAdapter = adapter;

        // With autoNotify false no observer is registered, so later adapter changes only show
        // after setAdapter is called again.
        registerDataSetObserver(autoNotify);

        // Rows are built with no convertView or parent, and addView places each one above a footer
        // if there is one.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, null));
        }
        setOnItemClickListener();
    }

    private void registerDataSetObserver(boolean autoNotify) {
        if (!autoNotify) {
            return;
        }
        mDataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                removeRows();
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    addView(mAdapter.getView(i, null, null));
                }
                setOnItemClickListener();
                updateEmptyStatus(mAdapter.isEmpty());
            }
        };
        mAdapter.registerDataSetObserver(mDataSetObserver);
    }

    /** Removes the adapter's rows; a footer stays at the bottom. */
    private void removeRows() {
        // Example: three rows plus a footer make four children, so three views are removed
        // starting at index 0 and the footer stays.
        removeViews(0, getChildCount() - (hasFootView ? 1 : 0));
    }

    @Override
    public void addView(View child) {
        if (hasFootView) {
            // Inserting at childCount - 1 puts the new child just above the footer.
            super.addView(child, getChildCount() - 1);
        } else {
            super.addView(child);
        }
    }

    private void updateEmptyStatus(boolean empty) {
        if (empty) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(VISIBLE);
                // GONE rather than INVISIBLE, so this list takes no space while the empty view is
                // shown.
                setVisibility(GONE);
            } else {
                // If the adapter is empty but no empty view is defined, keep the list view.
                setVisibility(VISIBLE);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
        }
    }

    public void addFooterView(View footView) {
        // The view is added before the flag is set, so it is appended as the last child; rows
        // added afterwards go above it.
        addView(footView);
        hasFootView = true;
    }

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        setOnItemClickListener();
    }

    private void setOnItemClickListener() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int pos = i;
            // The existing child at i is passed as convertView, and the click handler is set on
            // whatever view the adapter returns.
            View currentView = mAdapter.getView(i, getChildAt(i), this);
            currentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, so a replaced or cleared listener takes
                    // effect even on handlers already attached.
                    if (mOnItemClickListener == null) {
                        return;
                    }

                    // There is no AdapterView to pass as the parent, so null is given, and the
                    // clicked view's id is reported as the row id.
                    mOnItemClickListener.onItemClick(null, view, pos, view.getId());
                }
            });
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;

        // A missing adapter counts as empty, so setting the empty view before any adapter hides
        // this list.
        updateEmptyStatus(mAdapter == null || mAdapter.isEmpty());
    }

    public View getEmptyView() {
        return mEmptyView;
    }
}

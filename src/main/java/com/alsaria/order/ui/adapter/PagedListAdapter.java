/*
 * Base adapter that keeps all rows in one list, which only setData changes. Subclasses supply
 * getView and read rows through getItem.
 */
package com.alsaria.order.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分页列表适配器：第一页替换已有的行，之后的页追加在后面
 */
public abstract class PagedListAdapter<T> extends BaseAdapter {
    /**
     * Owned by the adapter. setData copies rows into it, so the caller's list can change later
     * without affecting the adapter.
     */
    private List<T> list = new ArrayList<>();

    /**
     * replace drops the rows held so far (a first page); otherwise the rows are appended. A null
     * list adds nothing.
     */
    public void setData(boolean replace, List<T> data) {
        if (replace) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        // Notifies even when nothing was added, so a replace with null data clears the visible
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are replaced.
        return position;
    }
}

/*
 * Listener for RecyclerView item clicks that passes the clicked View and its position.
 */
package com.alsaria.order.idal;

import android.view.View;

/**
 * <p>描述：RecycleView item点击<p/>
 */
public interface IRecycleViewItemClickListener {
    void onItemClick(View view, int postion);
}

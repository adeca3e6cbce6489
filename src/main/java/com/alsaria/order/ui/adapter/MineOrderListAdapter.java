/*
 * Paged adapter for the user's orders. Each row's hold view gets this adapter, the list view
 * interface for order actions and the second-order-list flag, and its data is bound with the
 * "from_order_list" source.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.order.bean.OrderItem;
import com.alsaria.order.idal.IOrderListView;
import com.alsaria.order.ui.holdview.MineOrderListHoldView;

/**
 * @description 订单列表适配器
 */
public class MineOrderListAdapter extends PagedListAdapter<OrderItem> {
    private Context context;
    private IOrderListView orderListView;
    private boolean showSecondOrderListFlag;

    public MineOrderListAdapter(Context context, IOrderListView orderListView, boolean showSecondOrderListFlag) {
        this.context = context;
        this.orderListView = orderListView;
        this.showSecondOrderListFlag = showSecondOrderListFlag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time: the hold view changes visibilities per order type and never sets
        // them back, so a recycled row would carry the last order's state.
        MineOrderListHoldView holdView = new MineOrderListHoldView(this, orderListView, showSecondOrderListFlag);
        View view = holdView.initView(context);
        holdView.initData(getItem(position), "from_order_list");
        // Only the last row shows the bottom spacer. For example, with 10 orders, position 9 gets
        // it. Because rows are rebuilt each time, appending a page moves the spacer to the new
        // last row.
        holdView.bottomSpaceView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}

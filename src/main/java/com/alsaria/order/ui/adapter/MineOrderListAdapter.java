package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.order.bean.OrderItem;
import com.alsaria.order.idal.IOrderListView;
import com.alsaria.order.ui.holdview.MineOrderListHoldView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 订单列表适配器
 */
public class MineOrderListAdapter extends BaseAdapter {
    private Context context;
    private IOrderListView orderListView;
    private boolean showSecondOrderListFlag;
    private List<OrderItem> list = new ArrayList<>();

    public MineOrderListAdapter(Context context, IOrderListView orderListView, boolean showSecondOrderListFlag) {
        this.context = context;
        this.orderListView = orderListView;
        this.showSecondOrderListFlag = showSecondOrderListFlag;
    }

    /**
     * replace drops the rows held so far (a first page); otherwise the rows are appended. A null
     * list adds nothing.
     */
    public void setData(boolean replace, List<OrderItem> data) {
        if (replace) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time: the hold view changes visibilities per order type and never sets
        // them back, so a recycled row would carry the last order's state.
        MineOrderListHoldView holdView = new MineOrderListHoldView(this, orderListView, showSecondOrderListFlag);
        View view = holdView.initView(context);
        holdView.initData(getItem(position), "from_order_list");
        holdView.bottomSpaceView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}

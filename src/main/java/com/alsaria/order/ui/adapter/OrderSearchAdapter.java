/*
 * Shows search history strings as text rows. A row whose text equals the clear_history string
 * resource is drawn as a centred, lighter action row, and all others as left-aligned, darker
 * entries. setOrderList copies the given strings into the adapter's own list and refreshes the
 * view.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单搜索适配器
 */
public class OrderSearchAdapter extends BaseAdapter {

    private List<String> orderList;
    private Context context;

    public OrderSearchAdapter(Context context) {
        this.context = context;
        this.orderList = new ArrayList<>();
    }

    public void setOrderList(List<String> orderList) {
        this.orderList.clear();
        if (orderList != null && orderList.size() > 0)
            this.orderList.addAll(orderList);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so edits made through it change what the adapter shows but
     * do not trigger a refresh on their own.
     */
    public List<String> getOrderList() {
        return orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public String getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.order_search_item, null);
            TextView tvOrderSearch = (TextView) view.findViewById(R.id.search_item);
            // The row's TextView itself is stored as the tag, so reused rows need no further view
            // lookup.
            view.setTag(tvOrderSearch);
        }
        TextView textView = (TextView) view.getTag();
        final String item = getItem(position);
        // The match is by text, so a history entry that equals the clear_history string is also
        // styled as the action row.
        if (context.getString(R.string.clear_history).equals(item)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(context.getResources().getColor(R.color.color_999999));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(item);
        } else {
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(item);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return view;
    }
}

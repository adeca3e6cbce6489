/*
 * Feeds the cost lines of an order to a ListView through BaseAdapter, reusing row views with a
 * ViewHolder kept in the view tag. Each row shows the detail name. Its price and quantity texts
 * depend on whether the price is zero and on the product type and isProduct flag given to the
 * constructor.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.SearchOrderDetail;

import java.util.List;

public class ShipOrderCostDetailAdapter extends BaseAdapter {
    private List<SearchOrderDetail> searchOrderDetailList;
    private Context context;
    private String productType;
    private boolean isProduct;

    public ShipOrderCostDetailAdapter(Context context, List<SearchOrderDetail> searchOrderDetailList, String productType, boolean isProduct) {
        this.context = context;
        this.searchOrderDetailList = searchOrderDetailList;
        this.productType = productType;
        this.isProduct = isProduct;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never reached with it.
        return searchOrderDetailList == null ? 0 : searchOrderDetailList.size();
    }

    @Override
    public SearchOrderDetail getItem(int position) {
        return searchOrderDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ship_order_cost_detail_item, null);
            viewHolder.tv_ship_order_detail_name = (TextView) convertView.findViewById(R.id.tv_ship_order_detail_name);
            viewHolder.tv_ship_order_price = (TextView) convertView.findViewById(R.id.tv_ship_order_price);
            viewHolder.tv_ship_order_quantity = (TextView) convertView.findViewById(R.id.tv_ship_order_quantity);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchOrderDetail searchOrderDetail = getItem(position);

        viewHolder.tv_ship_order_detail_name.setText(searchOrderDetail.detailName);

        // A zero price clears both the price and the quantity; only a non-zero price goes on to
        // the type checks.
        if (searchOrderDetail.price != 0.0) {
            // For COMBCRUISE only the quantity is written, counted in 间 when isProduct is true and
            // in 人 otherwise; the price view is not set on this path.
            if ("COMBCRUISE".equals(productType)) {
                if (isProduct) {
                    viewHolder.tv_ship_order_quantity.setText(searchOrderDetail.quantity + "间");
                } else {
                    viewHolder.tv_ship_order_quantity.setText(searchOrderDetail.quantity + "人");
                }

            } else if ("ROUTE".equals(productType)) {
                // ROUTE writes ¥, then the subZeroAndDot form of the price's string value, then a
                // trailing X, with the bare quantity in its own view, so the two read as price
                // times quantity. Any other type sets only the name.
                viewHolder.tv_ship_order_price.setText("¥" + StringUtil.subZeroAndDot(searchOrderDetail.price + "") + "X");
                viewHolder.tv_ship_order_quantity.setText(searchOrderDetail.quantity + "");
            }
        } else {
            viewHolder.tv_ship_order_price.setText("");
            viewHolder.tv_ship_order_quantity.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_ship_order_detail_name, tv_ship_order_price, tv_ship_order_quantity;
    }
}

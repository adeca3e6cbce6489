/*
 * Binds ship order goods to ship_order_goods_item rows, each showing a display name and a
 * quantity. Both the quantity unit and the name format are chosen by the item's categoryId string.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.order.R;
import com.alsaria.order.bean.ShipOrderDetailBean;

import java.util.List;

public class ShipOrderGoodsAdapter extends RecyclerView.Adapter<ShipOrderGoodsAdapter.MyViewHolder> {

    private Context context;
    private List<ShipOrderDetailBean.ShipAppOrderGoodsDetail> list;

    public ShipOrderGoodsAdapter(Context context, List<ShipOrderDetailBean.ShipAppOrderGoodsDetail> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ship_order_goods_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position < list.size()) {
            holder.itemView.setTag(position);
            ShipOrderDetailBean.ShipAppOrderGoodsDetail shipAppOrderGoodsDetail = list.get(position);
            // Quantity defaults to 人 and is overwritten with 间 just below for category "2", so the
            // order of these two calls matters.
            holder.txt_quantity.setText(shipAppOrderGoodsDetail.quantity + "人");
            String categoryId = shipAppOrderGoodsDetail.categoryId;
            // Categories "2" and "3" show productName followed by goodsName in parentheses, while
            // "9" and "10" show productName alone. Any other id leaves the name view as the layout
            // or a previous bind set it.
            if ("2".equals(categoryId)) {
                holder.txt_quantity.setText(shipAppOrderGoodsDetail.quantity + "间");
                holder.txt_ship_order_show_name.setText(shipAppOrderGoodsDetail.productName + "(" + shipAppOrderGoodsDetail.goodsName + ")");
            } else if ("3".equals(categoryId)) {
                holder.txt_ship_order_show_name.setText(shipAppOrderGoodsDetail.productName + "(" + shipAppOrderGoodsDetail.goodsName + ")");
            } else if ("9".equals(categoryId) || "10".equals(categoryId)) {
                holder.txt_ship_order_show_name.setText(shipAppOrderGoodsDetail.productName);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads it.
        if (list != null && list.size() != 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the two text views, found once when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_ship_order_show_name, txt_quantity;

        public MyViewHolder(View view) {
            super(view);
            txt_ship_order_show_name = (TextView) view.findViewById(R.id.txt_ship_order_show_name);
            txt_quantity = (TextView) view.findViewById(R.id.txt_quantity);
        }
    }

}

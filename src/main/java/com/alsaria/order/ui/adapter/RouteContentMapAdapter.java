/*
 * Binds route order items into ship_order_rooms rows, one row per item, filling only each row's
 * title from the item's goods name and its one-based position.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.RouteOrderDetailBean;

import java.util.List;

public class RouteContentMapAdapter extends RecyclerView.Adapter<RouteContentMapAdapter.MyViewHolder> {

    private Context context;
    private List<RouteOrderDetailBean.RouteOrderItemVo> includeGoodsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_goods_name;
        public RecyclerView rel_ship_rooms;

        public MyViewHolder(View view) {
            super(view);
            txt_goods_name = (TextView) view.findViewById(R.id.txt_goods_name);
            rel_ship_rooms = (RecyclerView) view.findViewById(R.id.rel_ship_rooms);
        }
    }

    public RouteContentMapAdapter(Context context, List<RouteOrderDetailBean.RouteOrderItemVo> list) {
        this.includeGoodsList = list;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ship_order_rooms, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The bound position is also kept in the item view's tag.
        if (position < includeGoodsList.size()) {
            holder.itemView.setTag(position);
            RouteOrderDetailBean.RouteOrderItemVo goodsDetail = includeGoodsList.get(position);
            // The title is suppGoodsName, then /第, then what StringUtil.toChinese returns for the
            // one-based position as a string, then 间; the first item passes "1".
            holder.txt_goods_name.setText(goodsDetail.suppGoodsName + "/第" + StringUtil.toChinese(position + 1 + "") + "间");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder and its get on
        // the list.
        if (includeGoodsList != null && includeGoodsList.size() != 0) {
            return includeGoodsList.size();
        } else {
            return 0;
        }

    }


}

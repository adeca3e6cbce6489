/*
 * Binds the rooms of a ship order to ship_order_rooms rows. Each row is titled with the room's
 * goods name and number, and a nested RecyclerView lists that room's travellers through
 * ShipOrderPersonAdapter.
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
import com.alsaria.order.bean.ShipOrderDetailBean;
import com.alsaria.widget.customview.FullyLinearLayoutManager;

import java.util.List;

public class ShipOrderRoomsAdapter extends RecyclerView.Adapter<ShipOrderRoomsAdapter.MyViewHolder> {

    private Context context;
    private List<ShipOrderDetailBean.ShipAppTravelRooms> list;

    public ShipOrderRoomsAdapter(Context context, List<ShipOrderDetailBean.ShipAppTravelRooms> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ship_order_rooms, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position < list.size()) {
            holder.itemView.setTag(position);
            ShipOrderDetailBean.ShipAppTravelRooms shipAppTravelRooms = list.get(position);
            // The title is suppGoodsName, then /第, then what StringUtil.toChinese returns for the
            // one-based room number as a string, then 间.
            holder.txt_goods_name.setText(shipAppTravelRooms.suppGoodsName + "/第" + StringUtil.toChinese(position + 1 + "") + "间");
            // A new person adapter and layout manager are made on every bind, so a reused holder
            // always lists the people of the room now at this position; a null person list gives
            // zero rows.
            ShipOrderPersonAdapter personAdapter = new ShipOrderPersonAdapter(context, list.get(position).person);
            holder.rel_ship_rooms.setLayoutManager(new FullyLinearLayoutManager(context));
            holder.rel_ship_rooms.setAdapter(personAdapter);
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

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_goods_name;
        public RecyclerView rel_ship_rooms;

        public MyViewHolder(View view) {
            super(view);
            txt_goods_name = (TextView) view.findViewById(R.id.txt_goods_name);
            rel_ship_rooms = (RecyclerView) view.findViewById(R.id.rel_ship_rooms);
        }
    }

}

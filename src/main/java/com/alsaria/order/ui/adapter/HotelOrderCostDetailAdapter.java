/*
 * Shows one row per SinglePrice entry of a hotel price breakdown, each with its date, breakfast
 * text and price detail. The row view is inflated once and its three TextViews are cached in a
 * ViewHolder tag, so getView on a reused row only rebinds the text.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.order.R;
import com.alsaria.order.bean.HotelOrderCalPriceBean;

import java.util.List;

/**
 * @description 酒店订单价格详情适配器
 */
public class HotelOrderCostDetailAdapter extends BaseAdapter {
    private Context context;
    private List<HotelOrderCalPriceBean.SinglePrice> costList;

    public HotelOrderCostDetailAdapter(Context context, List<HotelOrderCalPriceBean.SinglePrice> costList) {
        this.context = context;
        // Keeps the caller's list object itself, so it must not be null, and setCostList later
        // empties and refills this same object.
        this.costList = costList;
    }

    @Override
    public int getCount() {
        return costList.size();
    }

    @Override
    public HotelOrderCalPriceBean.SinglePrice getItem(int i) {
        return costList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Mutates the list given to the constructor in place, so the change is also seen by whoever
     * else holds that list.
     */
    public void setCostList(List<HotelOrderCalPriceBean.SinglePrice> costList) {
        this.costList.clear();
        this.costList.addAll(costList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.hotel_order_cost_detail_item, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_hotel_cost_date = (TextView) view.findViewById(R.id.tv_hotel_cost_date);
            holder.tv_hotel_has_breakfast = (TextView) view.findViewById(R.id.tv_hotel_has_breakfast);
            holder.tv_hotel_price_detail = (TextView) view.findViewById(R.id.tv_hotel_price_detail);
            view.setTag(holder);
        }
        // Works for both new and reused rows, because every inflated row gets its holder tag
        // before this read.
        ViewHolder holder = (ViewHolder) view.getTag();
        HotelOrderCalPriceBean.SinglePrice item = getItem(i);

        holder.tv_hotel_cost_date.setText(item.getDate());
        holder.tv_hotel_has_breakfast.setText(item.getBreakfast());
        holder.tv_hotel_price_detail.setText(item.getPriceDetail());
        return view;
    }

    private class ViewHolder {
        public TextView tv_hotel_cost_date;
        public TextView tv_hotel_has_breakfast;
        public TextView tv_hotel_price_detail;
    }
}

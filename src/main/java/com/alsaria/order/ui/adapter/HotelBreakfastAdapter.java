/*
 * List adapter with one row per night of a hotel order, showing the date and breakfast text of
 * each BreakfastVo. It reuses the cost-detail row layout and hides the price column once, when a
 * row is first inflated, so recycled rows keep it hidden.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.order.R;
import com.alsaria.order.bean.HotelOrderDetailVo;

import java.util.List;

/**
 * @description 酒店订单早餐详情适配器 (date and breakfast per night)
 */
public class HotelBreakfastAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and not copied, so outside changes show up after notifyDataSetChanged. It
     * must not be null, because getCount calls size() on it.
     */
    private List<HotelOrderDetailVo.BreakfastVo> breakfastList;

    public HotelBreakfastAdapter(Context context, List<HotelOrderDetailVo.BreakfastVo> breakfastList) {
        this.context = context;
        this.breakfastList = breakfastList;
    }

    @Override
    public int getCount() {
        return breakfastList.size();
    }

    @Override
    public HotelOrderDetailVo.BreakfastVo getItem(int i) {
        return breakfastList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cost detail row without its price column.
        if (view == null) {
            view = View.inflate(context, R.layout.hotel_order_cost_detail_item, null);
            view.findViewById(R.id.tv_hotel_price_detail).setVisibility(View.GONE);
        }
        // Every row sets both texts again, so a recycled row never shows values from an earlier
        // item.
        HotelOrderDetailVo.BreakfastVo item = getItem(i);
        ((TextView) view.findViewById(R.id.tv_hotel_cost_date)).setText(item.date);
        ((TextView) view.findViewById(R.id.tv_hotel_has_breakfast)).setText(item.breakfast);
        return view;
    }
}

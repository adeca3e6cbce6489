/*
 * Lists order cost lines. Each row shows the product name, the sell price with trailing zeros
 * trimmed by StringUtil.subZeroAndDot, and the quantity as "X " plus the count. Rows reuse
 * inflated views through a ViewHolder kept in the view's tag.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.CostBean;

import java.util.List;

public class TicketOrderCostDetailAdapter extends BaseAdapter
{
    private Context context;
    private List<CostBean> costList;

    public TicketOrderCostDetailAdapter(Context context, List<CostBean> costList)
    {
        this.context = context;
        this.costList = costList;
    }

    @Override
    public int getCount()
    {
        return costList.size();
    }

    @Override
    public CostBean getItem(int position)
    {
        return costList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Clears and refills the constructor's list instead of replacing it, so that list must be
     * mutable and the caller's copy changes too. It then redraws.
     */
    public void setCostList(List<CostBean> costList)
    {
        this.costList.clear();
        this.costList.addAll(costList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context,R.layout.ticket_order_cost_detail_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            viewHolder.sellPriceView = (TextView) convertView.findViewById(R.id.sell_price_view);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.count_view);
            convertView.setTag(viewHolder);
        }
        // The holder is read from the tag for both new and recycled views, so the three text views
        // are looked up only once per inflated row.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        CostBean costBean = getItem(position);
        viewHolder.titleView.setText(costBean.productName);
        viewHolder.sellPriceView.setText(StringUtil.subZeroAndDot(costBean.sellPrice));
        // For example, a count of 3 shows "X 3".
        viewHolder.countView.setText("X " + costBean.count);


        return convertView;
    }

    private class ViewHolder
    {
        public TextView titleView;
        public TextView sellPriceView;
        public TextView countView;
    }
}

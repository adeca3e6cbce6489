/*
 * Binds route order items to route_order_goods rows, showing product name, use date, quantity, an
 * optional booking number, and either a category name or a unit price. The choice between category
 * and price rests on the packageType given to the constructor, so it is the same for every row.
 * Most views are set in both of their states on each bind, so a reused holder does not keep the
 * previous row's values. When packageType is null or empty, neither the category row nor the price
 * is touched, and both stay as the layout or the previous bind left them.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.RouteOrderDetailBean;

import java.util.List;

public class RouteOrderAdapter extends RecyclerView.Adapter<RouteOrderAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_productName, txt_use_time, txt_price, txt_route_quantity, txt_hotel_supp_id,txt_categoryName;
        private LinearLayout ll_categoryName;
        public TextView txt_addition_info;

        public MyViewHolder(View view) {
            super(view);
            ll_categoryName = (LinearLayout) view.findViewById(R.id.ll_categoryName);
            txt_categoryName = (TextView) view.findViewById(R.id.txt_categoryName);
            txt_productName = (TextView) view.findViewById(R.id.txt_productName);
            txt_route_quantity = (TextView) view.findViewById(R.id.txt_route_quantity);
            txt_use_time = (TextView) view.findViewById(R.id.txt_use_time);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            txt_hotel_supp_id = (TextView) view.findViewById(R.id.txt_hotel_supp_id);
            txt_addition_info = (TextView) view.findViewById(R.id.txt_addition_info);
        }
    }

    private Context context;
    private List<RouteOrderDetailBean.RouteOrderItemVo> includeGoodsList;
    private String packageType;

    public RouteOrderAdapter(Context context, List<RouteOrderDetailBean.RouteOrderItemVo> list, String packageType) {
        this.includeGoodsList = list;
        this.context = context;
        this.packageType = packageType;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.route_order_goods, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position < includeGoodsList.size()) {
            holder.itemView.setTag(position);
            RouteOrderDetailBean.RouteOrderItemVo orderItemVo = includeGoodsList.get(position);
            holder.txt_productName.setText(orderItemVo.productName);
            // contentMap is read without a check here and again for the category name, so each
            // item needs one.
            holder.txt_use_time.setText("使用日期：" + orderItemVo.contentMap.useTime);
            // The booking number appears only when hotelSuppId is non-empty; its text is cleared
            // before hiding so a reused holder carries nothing over.
            if (!StringUtil.equalsNullOrEmpty(orderItemVo.hotelSuppId)) {
                holder.txt_hotel_supp_id.setVisibility(View.VISIBLE);
                holder.txt_hotel_supp_id.setText("预订号：" + orderItemVo.hotelSuppId);
            } else {
                holder.txt_hotel_supp_id.setText("");
                holder.txt_hotel_supp_id.setVisibility(View.GONE);
            }
            // Quantity is drawn as x followed by the number, for example x2.
            holder.txt_route_quantity.setText("x" + orderItemVo.quantity);
            if (!StringUtil.equalsNullOrEmpty(packageType)) {
                // Only "ALSARIA" packages show the category name and hide the unit price. Every
                // other non-empty type does the reverse.
                if ("ALSARIA".equals(packageType)) {
                    holder.ll_categoryName.setVisibility(View.VISIBLE);
                    holder.txt_categoryName.setText(orderItemVo.contentMap.categoryName);
                    holder.txt_price.setVisibility(View.GONE);
                } else {
                    holder.ll_categoryName.setVisibility(View.GONE);
                    holder.txt_price.setVisibility(View.VISIBLE);
                    // Only the yuan sign and amount are wrapped in the orange font tag; the amount
                    // is deductAmountToYuan passed through StringUtil.subZeroAndDot.
                    holder.txt_price.setText(Html.fromHtml("单价：<font color='#FF8800'>¥" + StringUtil.subZeroAndDot(orderItemVo.deductAmountToYuan) + "</font>"));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        if (includeGoodsList != null && includeGoodsList.size() != 0) {
            return includeGoodsList.size();
        } else {
            return 0;
        }
    }

}

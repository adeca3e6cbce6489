/*
 * Binds the items of a multi-item order into RecyclerView cards. Each card shows the goods name,
 * an optional ticket-issue status and usage status, the unit price times quantity, and an optional
 * date-change button. Row taps come back through this adapter's own onClick, which reads the row
 * position from the view tag and forwards it to the IRecycleViewItemClickListener. Taps on the
 * date-change button build the list of allowed dates from the item's modifyDateRule and pass them,
 * with the visit date and order item id, to the DateClickListener. Both listeners are optional and
 * are set after construction.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.MultiOrderItem;
import com.alsaria.order.idal.IRecycleViewItemClickListener;

import java.util.List;

public class MultiOrderAdapter extends RecyclerView.Adapter<MultiOrderAdapter.MyViewHolder> implements View.OnClickListener{
    private List<MultiOrderItem> list;
    private Context context;
    private IRecycleViewItemClickListener mClickListener;
    private DateClickListener mDateClick;

    public MultiOrderAdapter(Context context, List<MultiOrderItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.multi_order_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Guards against a position beyond the list, in which case the holder is left as it was.
        if (position <list.size()){
            holder.itemView.setTag(position);
            final MultiOrderItem multiOrderItem = list.get(position);
            // The position tag is what onClick reads back, so it must be set on every bind because
            // holders are reused.
            holder.order_item_layout.setTag(position);
            holder.order_item_layout.setOnClickListener(this);
            holder.txt_supp_goods_name.setText(multiOrderItem.suppGoodsName);
            // Each status line is shown only when its text is non-empty and hidden otherwise, so a
            // reused holder does not keep another item's status.
            if (!StringUtil.equalsNullOrEmpty(multiOrderItem.applyCodeStatus)){
                holder.txt_apply_code_status.setVisibility(View.VISIBLE);
                holder.txt_apply_code_status.setText("出票状态:"+multiOrderItem.applyCodeStatus);
            }else{
                holder.txt_apply_code_status.setVisibility(View.GONE);
            }
            if (!StringUtil.equalsNullOrEmpty(multiOrderItem.usedStatus)){
                holder.txt_used_Status.setVisibility(View.VISIBLE);
                holder.txt_used_Status.setText("使用状态"+multiOrderItem.usedStatus);
            }else{
                holder.txt_used_Status.setVisibility(View.GONE);
            }
            // The price is divided by 100.0 before display; for example, a price of 12350 with
            // quantity 2 renders as "123.5 X 2", with the quantity part in grey.
            holder.txt_multi_order_price.setText(Html.fromHtml(multiOrderItem.price/100.0+"<font color='#666666'>"+" X "+multiOrderItem.quantity+"</font>"));
            // Reads the cooperation_mode stored in shared preferences on every bind; in COMMISSION
            // mode the arrow to the product detail is hidden.
            if ("COMMISSION".equals(SharedPreferencesHelper.read(context, "cooperation_mode"))){
                holder.img_goto_product_detail.setVisibility(View.GONE);
            }
            if (multiOrderItem.modifyDateRule != null && multiOrderItem.modifyDateRule.flag){
                holder.modifyDate.setTag(position);
                holder.modifyDate.setVisibility(View.VISIBLE);
                holder.modifyDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDateClick != null){
                            // The allowed dates are computed on click, not on bind, and nothing is
                            // sent to the listener when the range yields no dates.
                            List<String> dateBetween = DateUtil.getBetweenDate(multiOrderItem.modifyDateRule.startModifyDate, multiOrderItem.modifyDateRule.endModifyDate);
                            if (dateBetween.size()>0){
                                String[] dateRes = new String[dateBetween.size()];
                                // 时间戳格式的游玩时间转为日期字符串
                                String visitTimeStr = multiOrderItem.visitTime;
                                // visitTime may already be a date containing "-" or may be a
                                // timestamp; only the timestamp form is converted to yyyy-MM-dd.
                                if (!TextUtils.isEmpty(visitTimeStr)&&!visitTimeStr.contains("-")){
                                    visitTimeStr = DateUtil.timeStamp2Date(multiOrderItem.visitTime,"yyyy-MM-dd");
                                }
                                mDateClick.dateClick((Integer) v.getTag(),visitTimeStr,multiOrderItem.orderItemId,dateBetween.toArray(dateRes));
                            }
                        }
                    }
                });
            }else {
                holder.modifyDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }
    /***
     * 日期修改的单击事件
     * @param mDateClick
     */
    public void setDateClick(DateClickListener mDateClick) {
        this.mDateClick = mDateClick;
    }

    public void setOnItemClickListener(IRecycleViewItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void onClick(View v) {
        // The id check limits this handler to the row layout, the only view that gets this adapter
        // as its click listener.
        if (v.getId() == R.id.order_item_layout){
            if (mClickListener != null){
                mClickListener.onItemClick(v,(int)v.getTag());
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout order_item_layout;
        public TextView txt_supp_goods_name;
        public TextView txt_apply_code_status;
        public TextView txt_used_Status;
        public TextView txt_multi_order_price;
        public ImageView img_goto_product_detail;
        public TextView modifyDate;
        public MyViewHolder(View itemView) {
            super(itemView);
            order_item_layout = (LinearLayout) itemView.findViewById(R.id.order_item_layout);
            txt_supp_goods_name = (TextView) itemView.findViewById(R.id.txt_supp_goods_name);
            txt_multi_order_price = (TextView) itemView.findViewById(R.id.txt_multi_order_price);
            img_goto_product_detail = (ImageView) itemView.findViewById(R.id.img_goto_product_detail);
            txt_apply_code_status = (TextView) itemView.findViewById(R.id.txt_apply_code_status);
            txt_used_Status = (TextView) itemView.findViewById(R.id.txt_used_Status);
            modifyDate = (TextView) itemView.findViewById(R.id.tv_ticket_modify_date);
        }

    }

    public interface DateClickListener{
        void dateClick(int position,String visitTime,String orderItemId,String[] betweenDates);
    }
}

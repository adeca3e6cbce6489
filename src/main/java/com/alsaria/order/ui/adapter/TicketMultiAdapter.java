/*
 * Shows ticket options as rows with a name, a booking-time note, the sale price and a
 * struck-through market price, and lets the user tick several at once. Ticks are tracked by
 * supplier goods id in isSelected and by bean in isSelectedModel. Both lists change together on
 * each toggle, and getIsSelectedModel hands the ticked beans to the caller. Tapping a row's
 * description asks OrderPresenter for ticket details, with this adapter as the callback view, and
 * getData opens a dialog when a TicketDescBean arrives.
 */
package com.alsaria.order.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.order.R;
import com.alsaria.order.bean.MoreTicketBean;
import com.alsaria.order.bean.TicketDescBean;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.dialog.TicketDescDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 组多 适配器
 *
 */
public class TicketMultiAdapter extends BaseAdapter implements IGetDataView
{
    /**
     * Ids of ticked rows. getView checks membership here to pick the ticked or unticked icon, so a
     * recycled row shows the state of its new item.
     */
    private List<String> isSelected = new ArrayList<String>();
    /**
     * Holds the same selections as isSelected, as the bean objects themselves, in the order they
     * were ticked.
     */
    private List<MoreTicketBean> isSelectedModel = new ArrayList<MoreTicketBean>();
    private List<MoreTicketBean> list;
    private Context context;
    private OrderPresenter orderPresenter;
    private TicketDescDialog ticketDescDialog;
    
    public TicketMultiAdapter(Context context,List<MoreTicketBean> list)
    {
        this.list=list;
        this.context=context;
        orderPresenter = new OrderPresenter(context);
    }
    
    public List<MoreTicketBean> getList()
    {
        return list;
    }
    
    /**
     * Swaps the reference only and triggers no redraw. Both selection lists keep their entries,
     * including ids that are not in the new list.
     */
    public void setList(List<MoreTicketBean> list)
    {
        this.list=list;
    }
    
    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public MoreTicketBean getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder=null;
        if(convertView==null)
        {
            holder=new ViewHolder();
            // Casts the context to Activity to reach its layout inflater, so the adapter must be
            // built with an Activity.
            convertView=((Activity) context).getLayoutInflater().inflate(R.layout.ticket_multi_item,null);
            holder.txt_ticket_name=(TextView) convertView.findViewById(R.id.txt_ticket_name);
            holder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_price=(TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_market_price=(TextView) convertView.findViewById(R.id.txt_market_price);
            holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
            holder.img_multi_select = (ImageView) convertView.findViewById(R.id.img_multi_select);
            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder) convertView.getTag();

        final MoreTicketBean moreTicketBean= list.get(position);
        if(moreTicketBean==null)
            return null;

        holder.txt_ticket_name.setText(moreTicketBean.goodsName);
        holder.txt_time.setText(moreTicketBean.aheadTimeHour + "前可订今日票");
        holder.txt_price.setText(moreTicketBean.salePrice);

        // The strikethrough span covers the whole market-price string, from 0 to its length. For
        // example, a 5-character price has all 5 characters crossed out.
        String text = moreTicketBean.marketPrice;
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txt_market_price.setText(sp);

        if (isSelected.contains(moreTicketBean.suppGoodsId))
            holder.img_multi_select.setImageResource(R.drawable.multi_selected);
        else
            holder.img_multi_select.setImageResource(R.drawable.multi_unselect);

        holder.img_multi_select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (moreTicketBean == null)
                    return;
                // An id not yet ticked is added to both lists and the icon switches to ticked;
                // otherwise it is removed from both. The icon is set on the tapped view directly,
                // so no notifyDataSetChanged call is needed.
                if (!isSelected.contains(moreTicketBean.suppGoodsId))
                {
                    isSelected.add(moreTicketBean.suppGoodsId);
                    isSelectedModel.add(moreTicketBean);
                    ((ImageView) v).setImageResource(R.drawable.multi_selected);
                }
                else
                {
                    isSelected.remove(moreTicketBean.suppGoodsId);
                    isSelectedModel.remove(moreTicketBean);
                    ((ImageView) v).setImageResource(R.drawable.multi_unselect);
                }
            }
        });

        holder.txt_desc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The presenter reports back through getData, because this adapter is passed as
                // the IGetDataView.
                orderPresenter.getTicketDesc(moreTicketBean.productId, moreTicketBean.suppGoodsId, TicketMultiAdapter.this);
            }
        });

        return convertView;
    }

    @Override
    public <T> void getData(T t)
    {
        // Other result types are ignored, so only a ticket-description result opens the dialog.
        if (t != null && t instanceof TicketDescBean)
            showTicketDescDialogue((TicketDescBean) t);
    }

    private void showTicketDescDialogue(TicketDescBean ticketDescBean)
    {
        // A new dialog is built for each result, and the field keeps only the latest one.
        ticketDescDialog = new TicketDescDialog(context,ticketDescBean);
        ticketDescDialog.show();
    }

    public List<MoreTicketBean>getIsSelectedModel()
    {
        return isSelectedModel;
    }

    public final class ViewHolder
    {
        public TextView txt_ticket_name;
        public TextView txt_time;
        public TextView txt_price;
        public TextView txt_market_price;
        public ImageView img_multi_select;
        public TextView txt_desc;
    }
}

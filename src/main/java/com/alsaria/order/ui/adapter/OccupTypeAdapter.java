/*
 * Shows a list of string options, one text row each, with the selected row in darker text and the
 * others in lighter grey. A row tap records the position through setSelectItem, which refreshes
 * all rows, and then calls the subclass's performClick with that position.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.order.R;

import java.util.List;

/**
 *  @description 选择间数，酒店选择人数Adapter
 */
public abstract class OccupTypeAdapter extends BaseAdapter {

    private Context context;
    private List<String> occupTypeList;
    /**
     * -1 means no row is selected, so every row is drawn in the lighter colour.
     */
    private int selectedPosition = -1;

    public OccupTypeAdapter(Context context, List<String> occupTypeList) {
        this.context = context;
        // Keeps the caller's list object itself; setOccupList later clears and refills this same
        // object, so the caller's list changes with it.
        this.occupTypeList = occupTypeList;
    }

    @Override
    public int getCount() {
        return occupTypeList.size();
    }

    @Override
    public String getItem(int i) {
        return occupTypeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setSelectItem(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOccupList(List<String> occupTypeList) {
        this.occupTypeList.clear();
        this.occupTypeList.addAll(occupTypeList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.occup_type_item, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_occup_value = (TextView) view.findViewById(R.id.tv_occup_value);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final String item = getItem(position);
        holder.tv_occup_value.setText(item);
        // Both branches set a colour, so a reused row does not keep the selected colour from its
        // previous position.
        if (position == selectedPosition) {
            holder.tv_occup_value.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            holder.tv_occup_value.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // The listener is replaced on every bind so that it captures this row's current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(position);
                performClick(position);
            }
        });
        return view;
    }

    private class ViewHolder {
        public TextView tv_occup_value;
    }

    public abstract void performClick(int position);
}

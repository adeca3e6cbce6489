/*
 * Lists area entries as rows of name plus code, with one selection marker. Tapping a row stores
 * its position and redraws, so only that row shows the marker. The position is then passed to the
 * subclass's performClick. The adapter empties and refills the list it was given, so the caller's
 * list and the adapter's rows are the same object.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.order.R;
import com.alsaria.order.bean.AreaCodesModel;

import java.util.List;

public abstract class TicketAreaCodesDetailAdapter extends BaseAdapter
{
    private Context context;
    private List<AreaCodesModel.AreaData> areaList;
    /**
     * A value of -1 means nothing is selected, so no row shows the marker until setSelectItem
     * runs. Any value outside 0..count-1 has the same effect.
     */
    private int selectedPosition = -1;

    public TicketAreaCodesDetailAdapter(Context context, List<AreaCodesModel.AreaData> areaList)
    {
        this.context = context;
        this.areaList = areaList;
    }

    @Override
    public int getCount()
    {
        return areaList.size();
    }

    @Override
    public AreaCodesModel.AreaData getItem(int position)
    {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Redraws every visible row, because getView compares each position with this field to hide
     * the old marker and show the new one.
     */
    public void setSelectItem(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    /**
     * Empties and refills the constructor's list instead of replacing the reference, so the caller
     * holding that list sees the new contents. selectedPosition is kept, so the marker stays on
     * the same index.
     */
    public void setAreaList(List<AreaCodesModel.AreaData> areaList)
    {
        this.areaList.clear();
        this.areaList.addAll(areaList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.ticket_area_code_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tv_area_code = (TextView) convertView.findViewById(R.id.tv_area_code);
            viewHolder.img_area_select = (ImageView) convertView.findViewById(R.id.img_area_select);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        AreaCodesModel.AreaData areaData = getItem(position);
        viewHolder.tv_area_code.setText(areaData.zhName + " " +  areaData.code);
        if (position == selectedPosition)
            viewHolder.img_area_select.setVisibility(View.VISIBLE);
        else
            viewHolder.img_area_select.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selection is stored and redrawn before the subclass callback runs, so
                // getSelectedPosition already returns the tapped position inside performClick.
                setSelectItem(position);
                performClick(position);
            }
        });
        return convertView;
    }

    private class ViewHolder
    {
        public TextView tv_area_code;
        public ImageView img_area_select;
    }

    /**
     * 选中
     * @param position
     */
    public abstract void performClick(int position);
}

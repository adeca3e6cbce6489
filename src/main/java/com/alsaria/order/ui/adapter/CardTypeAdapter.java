/*
 * Lists NeedOptionType values as single-line text rows in a list widget and tracks one selected
 * row. setTypeList copies the given items into an internal list. Each click goes through
 * setSelectItem, which redraws the rows so only the selected one carries a check icon, and then
 * hands the position to the subclass's performClick.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.NeedOptionType;

import java.util.ArrayList;
import java.util.List;

public abstract class CardTypeAdapter extends BaseAdapter {

    private Context context;
    private List<NeedOptionType> typeList;
    /**
     * -1 means nothing is selected; no row index equals it, so every row is drawn without the
     * icon.
     */
    private int selectedPosition = -1;

    public CardTypeAdapter(Context context) {
        this.context = context;
        this.typeList = new ArrayList<>();
    }

    /**
     * Copies the caller's list rather than keeping it; null or empty leaves the adapter empty, and
     * the selection index is kept unchanged.
     */
    public void setTypeList(List<NeedOptionType> typeList) {
        this.typeList.clear();
        if (typeList != null && typeList.size() > 0) {
            this.typeList.addAll(typeList);
        }
        notifyDataSetChanged();
    }

    public void setSelectItem(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public NeedOptionType getItem(int i) {
        return typeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows are built in code as full-width TextViews, 40dp high, with 10dp left and right
            // padding and vertically centred grey text.
            view = new TextView(context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 40));
            view.setLayoutParams(layoutParams);
            view.setPadding(Utils.dp2px(context, 10), 0, Utils.dp2px(context, 10), 0);
            ((TextView) view).setGravity(Gravity.CENTER_VERTICAL);
            ((TextView) view).setTextColor(0xFF666666);

        }

        final TextView textView = (TextView) view;
        textView.setText(getItem(position).getValue());
        // The check icon is set or cleared on every bind, because a reused row may still carry the
        // icon from another position.
        if (position == selectedPosition) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mine_commented_icon, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before performClick, so the subclass already sees the new
                // value from getSelectedPosition.
                setSelectItem(position);
                performClick(position);
            }
        });
        return view;
    }


    public abstract void performClick(int position);
}

/*
 * Paged adapter for second-level distributors. It ignores convertView and builds each row from a
 * new SecondManageHoldView, giving up recycling so that no row carries state from another item.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.order.bean.SecondDistributorItem;
import com.alsaria.order.ui.holdview.SecondManageHoldView;

/**
 * @description 二级分销商列表适配器
 */
public class SecondManageListAdapter extends PagedListAdapter<SecondDistributorItem> {
    private Context context;

    public SecondManageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time, with its own hold view.
        SecondManageHoldView holdView = new SecondManageHoldView();
        View view = holdView.initView(context);
        holdView.initData(getItem(position));
        return view;
    }
}

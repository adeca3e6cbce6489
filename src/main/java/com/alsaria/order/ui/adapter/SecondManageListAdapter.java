package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.order.bean.SecondDistributorItem;
import com.alsaria.order.ui.holdview.SecondManageHoldView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 二级分销商列表适配器
 */
public class SecondManageListAdapter extends BaseAdapter {
    private Context context;
    private List<SecondDistributorItem> list = new ArrayList<>();

    public SecondManageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * replace drops the rows held so far (a first page); otherwise the rows are appended. A null
     * list adds nothing.
     */
    public void setData(boolean replace, List<SecondDistributorItem> data) {
        if (replace) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SecondDistributorItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time: the hold view builds its dialogs once, around the first
        // distributor it is bound to.
        SecondManageHoldView holdView = new SecondManageHoldView();
        View view = holdView.initView(context);
        holdView.initData(getItem(position));
        return view;
    }
}

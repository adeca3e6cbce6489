package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.order.bean.CashPayRefundListModel;
import com.alsaria.order.ui.holdview.RecordListHoldView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 消费记录/退款记录列表适配器
 */
public class RecordListAdapter extends BaseAdapter {
    private Context context;
    private String record_tag;// 0 代表支出，1 代表退款
    private List<CashPayRefundListModel.CashPayRefund> list = new ArrayList<>();

    public RecordListAdapter(Context context, String record_tag) {
        this.context = context;
        this.record_tag = record_tag;
    }

    /**
     * replace drops the rows held so far (a first page); otherwise the rows are appended. A null
     * list adds nothing.
     */
    public void setData(boolean replace, List<CashPayRefundListModel.CashPayRefund> data) {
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
    public CashPayRefundListModel.CashPayRefund getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordListHoldView holdView;
        if (convertView == null) {
            holdView = new RecordListHoldView(record_tag);
            convertView = holdView.initView(context);
            convertView.setTag(holdView);
        } else {
            holdView = (RecordListHoldView) convertView.getTag();
        }
        holdView.initData(getItem(position));
        return convertView;
    }
}

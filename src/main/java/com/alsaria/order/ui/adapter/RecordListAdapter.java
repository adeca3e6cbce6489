/*
 * Paged adapter for spending or refund records. Every row uses a RecordListHoldView built with the
 * same record_tag.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.order.bean.CashPayRefundListModel;
import com.alsaria.order.ui.holdview.RecordListHoldView;

/**
 * @description 消费记录/退款记录列表适配器
 */
public class RecordListAdapter extends PagedListAdapter<CashPayRefundListModel.CashPayRefund> {
    private Context context;
    private String record_tag;// 0 代表支出，1 代表退款

    public RecordListAdapter(Context context, String record_tag) {
        this.context = context;
        this.record_tag = record_tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordListHoldView holdView;
        // Standard recycling: a new row stores its hold view in its tag, and a recycled row takes
        // it back and only rebinds data. initData must therefore set every field it shows, or old
        // values remain.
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

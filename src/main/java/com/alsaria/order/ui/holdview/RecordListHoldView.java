/*
 * Fills one row of a cash record list as either a payment or a refund, chosen by the record_tag
 * given at construction. initView must be called before initData, because it inflates the row,
 * binds its text views and saves the context that initData uses for colours.
 */
package com.alsaria.order.ui.holdview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.CashPayRefundListModel;

public class RecordListHoldView {
	private View convertView;
	private TextView tv_record_id;
	private TextView tv_record_time;
	private TextView tv_record_product_name;
	private TextView tv_refund_way;
	private TextView tv_record_amout;
	private Context context;
	private String record_tag;// 0 代表支出，1 代表退款

	public RecordListHoldView(String record_tag) {
		this.record_tag = record_tag;
	}

	public View initView(Context context) {
		this.context = context;
		// With a null parent the inflater does not apply the layout's root layout params; the
		// list's adapter attaches the returned view.
		convertView = LayoutInflater.from(context).inflate(R.layout.record_list_item, null);
		tv_record_id = (TextView) convertView.findViewById(R.id.tv_record_id);
		tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
		tv_record_product_name = (TextView) convertView.findViewById(R.id.tv_record_product_name);
		tv_refund_way = (TextView) convertView.findViewById(R.id.tv_refund_way);
		tv_record_amout = (TextView) convertView.findViewById(R.id.tv_record_price);
		return convertView;
	}

	public void initData(CashPayRefundListModel.CashPayRefund cashPayRefund) {
		// Any tag other than "0" or "1" leaves the amount, its colour and the channel line
		// untouched, and only the shared fields below are set.
		if ("0".equals(record_tag)) {
			tv_record_amout.setTextColor(context.getResources().getColor(R.color.color_6ac20b));
			if (!StringUtil.equalsNullOrEmpty(cashPayRefund.getConsumerUserName())) {
				tv_refund_way.setText("支出账户："+cashPayRefund.getConsumerUserName());
			} else {
				tv_refund_way.setText("支出账户");
			}
			// A minus sign is added only when the amount lacks one: "12.00" shows as "-12.00",
			// while "-12.00" is shown unchanged.
			if(!cashPayRefund.getAmount().contains("-")){
			    tv_record_amout.setText("-"+cashPayRefund.getAmount());
            }else{
                tv_record_amout.setText(cashPayRefund.getAmount());
            }
		} else if ("1".equals(record_tag)) {
			tv_record_amout.setTextColor(context.getResources().getColor(R.color.color_ff8800));
			tv_refund_way.setText("退款渠道：" + cashPayRefund.getRefundCanal());
			// Refund amounts get a "+" prefix without any check on the stored sign.
			tv_record_amout.setText("+" + cashPayRefund.getAmount());
		}
		// The order id and time go through getNotNullStr, but the product name is set as returned.
		tv_record_id.setText("订单号："+StringUtil.getNotNullStr(cashPayRefund.getOrderId()));
		tv_record_product_name.setText(cashPayRefund.getProductName());
		tv_record_time.setText(StringUtil.getNotNullStr(cashPayRefund.getCreateTime()));
	}
}

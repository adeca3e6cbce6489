/*
 * Binds one order to a row of the order list and handles that row's cancel and pay buttons.
 * initView inflates the row and caches its views and the context, so it must run before initData.
 * initData fills the views for TICKET, HOTEL, or COMBCRUISE/ROUTE orders and picks which buttons
 * show and what their labels say. onClick reads the order back from the button's tag; for hotel
 * and route/cruise orders it picks the action by matching the label text that initData set. SMS
 * resends share state through the CountDown singleton: refreshMessage records the sending order
 * and redraws the list, and initData then gives the matching row's pay button to CountDown.
 */
package com.alsaria.order.ui.holdview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.dao.ConstantParams;
import com.alsaria.base.transfer.LvmmTransfer;
import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.SDKUtil;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.http.BaseAPI;
import com.alsaria.order.R;
import com.alsaria.order.bean.CountDown;
import com.alsaria.order.bean.OrderItem;
import com.alsaria.order.bean.OrderItem.ORDER_STATUS;
import com.alsaria.order.bean.OrderItem.PAYMENT_STATUS;
import com.alsaria.order.bean.RefundDetailBean;
import com.alsaria.order.idal.IOrderListView;
import com.alsaria.order.idal.IRefreshMessage;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.activity.OrderDetailActivity;
import com.alsaria.order.ui.activity.OrderPayActivity;
import com.alsaria.order.ui.activity.OrderRefundDetailActivity;
import com.alsaria.order.ui.activity.RouteOrderDetailActivity;
import com.alsaria.order.ui.activity.ShipOrderDetailActivity;
import com.alsaria.order.ui.adapter.MineOrderListAdapter;
import com.alsaria.order.utils.MyLeftTimer;

public class MineOrderListHoldView implements OnClickListener, IRefreshMessage{
	/**
	 * Public so the adapter can read it directly; initView assigns it and nothing else in this
	 * class uses it.
	 */
	public View bottomSpaceView;
	private TextView txt_order_id, productNameView, txt_ship_product_name, txt_ship_order_create_time, txt_amount, txt_visit_time, txt_order_route_refund,txt_payment_status_info;
	private TextView txt_hotel_branch_name, txt_order_type, txt_order_list_start_date, txt_order_list_end_date, tv_order_state;
	private TextView txt_ship_order_amount, txt_ship_order_resource_info, txt_order_list_downpayment_amount, txt_order_list_finalpayment_amount;
	private TextView tv_order_pay, tv_order_cancel, orderPrice,unNormalView;
	private LinearLayout ll_create_time, ll_ship_payment;
	private View show_ship_line, ship_space_line;
	private Context context;
	/**
	 * When true, initData hides both action buttons at its end, and intent2OrderDetail passes the
	 * flag on to the detail screen.
	 */
	private boolean showSecondOrderListFlag;
	MineOrderListAdapter mineOrderListAdapter;
	/**
	 * Passed to OrderPresenter.cancelOrder as the callback for the cancel request.
	 */
	IOrderListView orderListView;
	/**
	 * Created lazily by whichever click path first needs a presenter, then reused for the life of
	 * the holder.
	 */
	private OrderPresenter orderPresenter;
	/**
	 * The inflated row. initData attaches the row-level click listener to it.
	 */
	private View convertView;
	/**
	 * Payment countdown for route/cruise rows. The holder keeps one timer so a rebind can cancel
	 * the old one.
	 */
	private MyLeftTimer leftTimer;


	/**
	 * Only stores its collaborators. The holder has no views or context until initView is called.
	 */
	public MineOrderListHoldView(MineOrderListAdapter mineOrderListAdapter,IOrderListView orderListView,boolean showSecondOrderListFlag){
		this.orderListView=orderListView;
		this.showSecondOrderListFlag=showSecondOrderListFlag;
		this.mineOrderListAdapter=mineOrderListAdapter;
	}

	/**
	 * Stores the context used by every later method. The casts to Activity in intent2Pay and
	 * intent2OrderDetail mean it must be an Activity.
	 */
	public View initView(Context context){
		this.context=context;
		convertView = LayoutInflater.from(context).inflate(R.layout.mine_order_list_item, null);
		ll_create_time = (LinearLayout) convertView.findViewById(R.id.ll_create_time);
		ll_ship_payment = (LinearLayout) convertView.findViewById(R.id.ll_ship_payment);
		txt_order_id = (TextView) convertView.findViewById(R.id.txt_order_id);
		txt_payment_status_info = (TextView) convertView.findViewById(R.id.txt_payment_status_info);

		txt_ship_order_resource_info = (TextView) convertView.findViewById(R.id.txt_ship_order_resource_info);

		tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
		productNameView = (TextView) convertView.findViewById(R.id.txt_product_name);

		txt_ship_product_name = (TextView) convertView.findViewById(R.id.txt_ship_product_name);
		txt_ship_order_create_time = (TextView) convertView.findViewById(R.id.txt_ship_order_create_time);
		txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);
		txt_ship_order_amount = (TextView) convertView.findViewById(R.id.txt_ship_order_amount);
		txt_order_list_downpayment_amount = (TextView) convertView.findViewById(R.id.txt_order_list_downpayment_amount);
		txt_order_list_finalpayment_amount = (TextView) convertView.findViewById(R.id.txt_order_list_finalpayment_amount);
		show_ship_line = convertView.findViewById(R.id.show_ship_line);
		ship_space_line = convertView.findViewById(R.id.ship_space_line);

		txt_order_type = (TextView) convertView.findViewById(R.id.txt_order_type);
		txt_hotel_branch_name = (TextView) convertView.findViewById(R.id.txt_hotel_branch_name);
		txt_order_list_start_date = (TextView) convertView.findViewById(R.id.txt_order_list_start_date);
		txt_order_list_end_date = (TextView) convertView.findViewById(R.id.txt_order_list_end_date);
		txt_visit_time = (TextView) convertView.findViewById(R.id.txt_visit_time);
		txt_order_route_refund = (TextView) convertView.findViewById(R.id.txt_order_route_refund);
		tv_order_cancel = (TextView) convertView.findViewById(R.id.tv_order_cancel);
		tv_order_pay = (TextView) convertView.findViewById(R.id.tv_order_pay);
		orderPrice = (TextView) convertView.findViewById(R.id.order_price);
		bottomSpaceView = convertView.findViewById(R.id.bottom_space);

		unNormalView = (TextView) convertView.findViewById(R.id.unnormal_view);
		// Both buttons dispatch to this.onClick, which tells them apart by view id.
		tv_order_pay.setOnClickListener(this);
		tv_order_cancel.setOnClickListener(this);
		return convertView;
	}

	public void initData(final OrderItem item, final String from) {
		// The order travels to onClick through the view tags, so the click handlers always see the
		// order from the latest binding.
		tv_order_cancel.setTag(item);
		tv_order_pay.setTag(item);
		// Registered again on every bind because the DIST_INTERFACE branch below can replace this
		// listener with a toast-only one. Without this line, a reused row would keep that toast
		// listener after it shows a different order.
		tv_order_pay.setOnClickListener(this);
		// Hidden by default. Only the ticket branches that show refundApplyMemo make it visible
		// again.
		unNormalView.setVisibility(View.GONE);
		if (item.qrOrder) {
			txt_order_id.setText("订单号：" + StringUtil.getNotNullStr(item.orderId) + "(扫码订单)");
		} else {
			txt_order_id.setText("订单号：" + StringUtil.getNotNullStr(item.orderId));
		}

		if (StringUtil.equalsNullOrEmpty(item.goodsName)) {
			productNameView.setText(item.productName);
		} else {
			productNameView.setText(item.productName + "  " + item.goodsName);
		}
		productNameView.setVisibility(View.VISIBLE);
		// Writes the default back into the item itself. That way onClick, intent2Pay (which calls
		// equals on productType) and the detail routing all see TICKET rather than null or empty.
		if (StringUtil.equalsNullOrEmpty(item.productType)) {
			item.productType = "TICKET";
		}

		String productType = item.productType;

		if ("HOTEL".equals(productType)) {
			orderPrice.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(item.orderAmount), 0, 1, 14));
			txt_hotel_branch_name.setVisibility(View.VISIBLE);
			txt_order_list_start_date.setVisibility(View.VISIBLE);
			txt_order_list_end_date.setVisibility(View.VISIBLE);
			txt_visit_time.setVisibility(View.GONE);
			txt_order_type.setText("酒店");
			txt_hotel_branch_name.setText(item.branchName + "  入住" + item.nightNum + "晚   共" + item.quantity + "间");
			// If DateUtil throws while parsing either date, it is caught and logged so the row
			// still binds. The failing line's text is then left as it was.
			try {
				txt_order_list_start_date.setText("入住： "+item.startDate + " " + DateUtil.dayForHotelWeek(item.startDate));
				txt_order_list_end_date.setText("离店： "+item.endDate + " " + DateUtil.dayForHotelWeek(item.endDate));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if ("TICKET".equals(productType)) {
			orderPrice.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(item.orderAmount), 0, 1, 14));
			txt_hotel_branch_name.setVisibility(View.GONE);
			txt_order_list_start_date.setVisibility(View.GONE);
			txt_order_list_end_date.setVisibility(View.GONE);
			txt_visit_time.setVisibility(View.VISIBLE);
			txt_order_type.setText("景点门票");
			txt_visit_time.setText("下单时间：" + StringUtil.getNotNullStr(item.createTime));
		} else if ("COMBCRUISE".equals(productType)||"ROUTE".equals(productType)) {
			// Route and cruise rows use their own name, time and amount views, so the shared
			// product name view is hidden here.
			ll_create_time.setVisibility(View.VISIBLE);
			ll_ship_payment.setVisibility(View.VISIBLE);
			productNameView.setVisibility(View.GONE);
			txt_ship_product_name.setVisibility(View.VISIBLE);
			txt_ship_product_name.setText(item.productName);
			txt_ship_order_create_time.setVisibility(View.VISIBLE);
			txt_ship_order_create_time.setText("下单时间：" + item.createTime);
			txt_amount.setVisibility(View.VISIBLE);
			txt_ship_order_amount.setVisibility(View.VISIBLE);
			txt_ship_order_amount.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(item.orderAmount), 0, 1, 12));
			show_ship_line.setVisibility(View.GONE);
			txt_ship_order_resource_info.setVisibility(View.VISIBLE);
			ship_space_line.setVisibility(View.VISIBLE);
			// ROUTE shows the category name in grey in the type slot and turns the ship divider
			// back on. COMBCRUISE leaves the type text as it was.
			if("ROUTE".equals(productType)){
				txt_order_type.setText(item.categoryName);
				txt_order_type.setTextColor(context.getResources().getColor(R.color.color_999999));
				show_ship_line.setVisibility(View.VISIBLE);
			}

			//处理倒计时问题
			if(!StringUtil.isEmpty(item.waitPaymenTime) && !"PAYED".equals(item.paymentStatus)){
				orderPrice.setVisibility(View.VISIBLE);
				orderPrice.setTextColor(context.getResources().getColor(R.color.color_999999));
				orderPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_left_time, 0,0, 0);
				orderPrice.setCompoundDrawablePadding(6);
				// A reused holder may still have a timer from its previous order. It is cancelled
				// first so only one timer is created for orderPrice at a time.
				if (leftTimer != null) {
					leftTimer.cancel();
				}
				leftTimer = new MyLeftTimer(Utils.getLeftTime(item.waitPaymenTime),1000L,orderPrice);
				leftTimer.start();
				// If the text already reads 00分00秒 right after the timer starts, the price view is
				// hidden instead of showing a zero countdown.
				if(orderPrice.getText().toString().trim().contains("00分00秒")){
					orderPrice.setVisibility(View.GONE);
				}
			}
		}
		
		// Tapping anywhere else on the row opens the detail screen that matches the order's type.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent2OrderDetail(item);
			}
		});
		// After refreshMessage marks an order as having an SMS resend in progress, the row showing
		// that order hands its pay button to CountDown. The timer starts if it is idle, and
		// startTimer is called again while it runs if SHOW_MSG_FLAG is set.
		if (item.orderId.equals(CountDown.getInstance().getSendingOrderId())) {
			CountDown.getInstance().setSendingBtn(tv_order_pay);
			if (!CountDown.getInstance().isTimering()) {
				CountDown.getInstance().startTimer();
			}
			if(CountDown.getInstance().isTimering()&&ConstantParams.SHOW_MSG_FLAG){
				CountDown.getInstance().startTimer();
			}
		}
		// The branches below can make the buttons visible again, so the same check is repeated at
		// the end of the method.
		if (showSecondOrderListFlag || item.qrOrder) {
			tv_order_cancel.setVisibility(View.GONE);
			tv_order_pay.setVisibility(View.GONE);
		}

		if ("TICKET".equals(productType)) {
			PAYMENT_STATUS paymentStatus = PAYMENT_STATUS.getPaymentStatus(item.paymentStatus);
			ORDER_STATUS orderStatus = ORDER_STATUS.getOrderStatus(item.orderStatus);
			// For these payment targets the only action is resending the SMS voucher. onClick
			// checks the same two values and routes the pay button to sendMessage.
			if("SUPPLIER".equals(item.paymentTarget) || "TOSUPPLIER".equals(item.paymentTarget)){
				// Buttons show only when the order is UNPAY and NORMAL. Any other combination
				// hides both and shows refundApplyMemo instead.
				if (PAYMENT_STATUS.UNPAY == paymentStatus && "NORMAL".equals(item.orderStatus)) {
					tv_order_state.setText("待游玩");
					tv_order_state.setTextColor(context.getResources().getColor(R.color.color_999999));
					tv_order_cancel.setVisibility(View.VISIBLE);
					tv_order_pay.setVisibility(View.VISIBLE);
					tv_order_cancel.setText("取消订单");
					tv_order_pay.setText("重发短信凭证");
				}else{
					tv_order_state.setText("");
					tv_order_cancel.setVisibility(View.GONE);
					tv_order_pay.setVisibility(View.GONE);
					unNormalView.setVisibility(View.VISIBLE);
					unNormalView.setText(item.refundApplyMemo);
				}
				// The return skips the online-payment states and the final visibility check, so
				// that check is repeated here.
				if (showSecondOrderListFlag || item.qrOrder) {
					tv_order_cancel.setVisibility(View.GONE);
					tv_order_pay.setVisibility(View.GONE);
				}
				return;
			}
			//未支付
			switch (PAYMENT_STATUS.getPaymentStatus(item.paymentStatus)) {
				case UNPAY:
					// Only a NORMAL unpaid order gets the 去支付 button. On click, the UNPAY case in
					// onClick opens the payment screen.
					if (ORDER_STATUS.NORMAL == orderStatus) {
						tv_order_state.setText("待支付");
						tv_order_pay.setText("去支付");
						tv_order_cancel.setVisibility(View.VISIBLE);
						tv_order_pay.setVisibility(View.VISIBLE);
					} else if (ORDER_STATUS.CANCEL == orderStatus) {
						tv_order_state.setText("已取消");
						tv_order_cancel.setVisibility(View.GONE);
						tv_order_pay.setVisibility(View.GONE);
					}else{
						tv_order_state.setText("");
						tv_order_cancel.setVisibility(View.GONE);
						tv_order_pay.setVisibility(View.GONE);
					}
					break;
				//已支付
				case PAYED:
					tv_order_state.setText("");
					if (ORDER_STATUS.NORMAL == orderStatus) {
						tv_order_state.setText("已支付");
					}
					// A refund record takes priority over the refund-application button. onClick
					// checks refundDetail first to match, and sends Y orders to
					// intent2RefundDetail.
					if ("Y".equalsIgnoreCase(item.refundDetail)) {
						RefundDetailBean.RefundStatus.getRefundStatus(item.refundStatus);
						tv_order_cancel.setVisibility(View.GONE);
						tv_order_pay.setVisibility(View.VISIBLE);
						tv_order_pay.setText("退款详情");

						if("CANCELED".equalsIgnoreCase(item.refundStatus)){
							unNormalView.setVisibility(View.VISIBLE);
							unNormalView.setText(item.refundApplyMemo);
						}
						
					} else if (ORDER_STATUS.NORMAL == orderStatus && item.suiShiTui) {
						//显示退
						tv_order_cancel.setVisibility(View.GONE);
						tv_order_pay.setVisibility(View.VISIBLE);
						// The DIST_INTERFACE label differs on purpose. The block below matches on
						// the exact text 退款申请 to disable the button, so changing either label
						// breaks that check.
						if("DIST_INTERFACE".equals(item.orderChannel) ){
							tv_order_pay.setText("退款申请");
						}else{
							tv_order_pay.setText("申请退款");
						}
					}else{
						tv_order_cancel.setVisibility(View.GONE);
						tv_order_pay.setVisibility(View.GONE);
						unNormalView.setVisibility(View.VISIBLE);
						unNormalView.setText(item.refundApplyMemo);
					}
					break;

				default:
					break;
			}

			// Applied after the switch, so a cancelled order reads 已取消 even when its payment
			// status is PAYED.
			if (ORDER_STATUS.CANCEL == orderStatus) {
				tv_order_state.setText("已取消");
			}

			// For DIST_INTERFACE orders, pay and refund buttons are greyed out and their listener
			// is swapped for a toast that refuses the action. The choice is made from the label
			// text the switch just set.
			if("DIST_INTERFACE".equals(item.orderChannel)){
				if("去支付".equals(tv_order_pay.getText().toString())){
					tv_order_pay.setBackground(ContextCompat.getDrawable(context, R.drawable.colorb3b3b3border));
					tv_order_pay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.showFailedToast(context,"api接口订单不支持在app支付，支付失败");
						}
					});
				}else if("退款申请".equals(tv_order_pay.getText().toString())){
					tv_order_pay.setBackground(ContextCompat.getDrawable(context, R.drawable.colorb3b3b3border));
					tv_order_pay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.showFailedToast(context,"api接口订单不支持在app退款，退款失败");
						}
					});
				}
			}else{
				// Every other channel gets the normal orange border back, which undoes a grey
				// background left over from a DIST_INTERFACE order on a reused row.
				SDKUtil.setBackground(tv_order_pay, context.getResources().getDrawable(R.drawable.colorff8800_border));
			}

		} else if ("HOTEL".equals(productType)) {
			// Each combined hotel status sets a label that onClick later matches as text. 去支付
			// opens payment, 重发短信凭证 resends the SMS, and 再次购买 opens the hotel page. A status not
			// listed here leaves the buttons as they were.
			String hotelCombineOrderStatus = item.hotelCombineOrderStatus;
			if ("UNPAID".equals(hotelCombineOrderStatus)) {
				tv_order_state.setText("待支付");
				tv_order_cancel.setVisibility(View.VISIBLE);
				tv_order_pay.setVisibility(View.VISIBLE);
				tv_order_pay.setText("去支付");
			} else if ("INCONFIRMATION".equals(hotelCombineOrderStatus)) {
				tv_order_state.setText("审核中");
				tv_order_cancel.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
			} else if ("COMFIRMED".equals(hotelCombineOrderStatus)) {
				tv_order_state.setText("已完成");

				tv_order_cancel.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.VISIBLE);
				tv_order_pay.setText("重发短信凭证");
			} else if ("CANCELED".equals(hotelCombineOrderStatus)) {
				tv_order_state.setText("已取消");
				tv_order_cancel.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.VISIBLE);
				tv_order_pay.setText("再次购买");
			} else if ("CHECKIN".equals(hotelCombineOrderStatus)) {
				tv_order_state.setText("已入住");
				tv_order_cancel.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.VISIBLE);
				tv_order_pay.setText("再次购买");
			}
		} else if ("COMBCRUISE".equals(productType)||"ROUTE".equals(productType) ) {
			String orderStatus_ship = item.orderStatus;
			String paymentStatus_ship = item.paymentStatus;
			// Three display strings are built from the raw statuses. Any status not listed below
			// leaves its string empty.
			String paymentStatus = "";
			String resourceConfirmStatus = item.resourceConfirmStatus;
			String resourceStatus ="";
			String certConfirmStatus = item.certConfirmStatus;
			String certStatus="";
			if ("UNPAY".equals(paymentStatus_ship)) {
				paymentStatus = "未支付";
			} else if ("PAYED".equals(paymentStatus_ship)) {
				// A fully paid order hides the countdown price and both buttons. The refund checks
				// further down can show the pay button again.
				paymentStatus = "已支付";
				orderPrice.setVisibility(View.GONE);
				tv_order_cancel.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
			} else if ("PARTPAY".equals(paymentStatus_ship)) {
                paymentStatus = "部分支付";
            }
			if ("NORMAL".equals(orderStatus_ship)) {//正常

				if("UNPAY".equals(paymentStatus_ship)){
					paymentStatus = "未支付";
					if ("AMPLE".equals(resourceConfirmStatus)) { //资源满足
						// Payment is offered only if the deposit or the final amount is zero. For
						// example, a deposit of 500 and a final amount of 1500 shows no pay
						// button, but a deposit of 0 does.
						if(item.downpaymentAmount ==0|| item.finalpaymentAmount==0){
							tv_order_cancel.setVisibility(View.VISIBLE);
							tv_order_pay.setVisibility(View.VISIBLE);
							tv_order_pay.setText("去支付");
						}
					}
				}else if("PARTPAY".equals(paymentStatus_ship)) {//部分支付
					if(item.downpaymentAmount ==0|| item.finalpaymentAmount==0) {
						tv_order_cancel.setVisibility(View.VISIBLE);
						tv_order_pay.setVisibility(View.VISIBLE);
						tv_order_pay.setText("去支付");
					}
				}
			} else if ("CANCEL".equals(orderStatus_ship)) {//取消
                // Overrides the payment text, so the resource line of a cancelled cruise order
                // starts with 已取消.
                paymentStatus = "已取消";
				tv_order_cancel.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.GONE);
			} else if ("FINISHED".equals(orderStatus_ship)) {
			} else if ("UNCONFIRM ".equals(orderStatus_ship)) {
			}

			if("UNVERIFIED".equals(resourceConfirmStatus)){ //待审核
				resourceStatus ="未审核";
			} else if("AMPLE".equals(resourceConfirmStatus)){//确认通过
				if("COMBCRUISE".equals(productType)){
					resourceStatus ="确认通过";
				}else{//资源满足
					resourceStatus ="资源满足";
				}
			} else if( "LOCK".equals(resourceConfirmStatus) ) {//确认不通过
				if("COMBCRUISE".equals(productType)) {
					resourceStatus ="确认不通过";
				} else {//资源不满足
					resourceStatus ="资源不满足";
				}

			}
			if("UNCONFIRMED".equals(certConfirmStatus)){
				certStatus="未确认";
			}else if("CONFIRMED".equals(certConfirmStatus)){
				certStatus="确认";
			}

			// Y turns the pay button into a refund-details link, styled grey for cruise and blue
			// for route. Route also shows refundStatusStr. N hides the button, and any other value
			// leaves it as set above.
			if ("Y".equalsIgnoreCase(item.refundDetail)) {

				tv_order_cancel.setVisibility(View.GONE);
				tv_order_pay.setVisibility(View.VISIBLE);
				tv_order_pay.setText("退款详情");
				if("COMBCRUISE".equals(productType)){
					tv_order_pay.setTextColor(context.getResources().getColor(R.color.color_666666));
					tv_order_pay.setBackground(ContextCompat.getDrawable(context, R.drawable.colorcccccc_border));
				}else if ("ROUTE".equals(productType)){
					tv_order_pay.setTextColor(context.getResources().getColor(R.color.color_0088dd));
					tv_order_pay.setBackground(ContextCompat.getDrawable(context, R.drawable.color0088dd_border));
					txt_order_route_refund.setVisibility(View.VISIBLE);
					txt_order_route_refund.setText(item.refundStatusStr);
				}

			}else if("N".equalsIgnoreCase(item.refundDetail)){
				tv_order_pay.setVisibility(View.GONE);
			}

			if("CANCEL".equals(orderStatus_ship)){
				orderPrice.setVisibility(View.GONE);
			}

			// Cruise shows payment and resource status, joined by a full-width comma. Route shows
			// resource and certificate status, joined by an ASCII comma. If neither is known, the
			// route line is just ",".
			if("COMBCRUISE".equals(productType)){
				txt_ship_order_resource_info.setText(paymentStatus + "，" + resourceStatus);
			}else{
				txt_ship_order_resource_info.setText(resourceStatus+","+certStatus);
			}

			if("ROUTE".equals(productType)) {
				txt_payment_status_info.setVisibility(View.VISIBLE);
				txt_payment_status_info.setText(paymentStatus);
			}
			////***************/*支持分布付款**********/******************************
			if(item.downpaymentAmount !=0){
				txt_order_list_downpayment_amount.setVisibility(View.VISIBLE);
				txt_order_list_downpayment_amount.setText("定金："+"￥"+item.downpaymentAmount);
				if(!StringUtil.equalsNullOrEmpty(item.downpaymentStatus)) {
					if ("PAYED".equals(item.downpaymentStatus)) {
						// Once the deposit is paid the order can no longer be cancelled from the
						// list, so the cancel button is hidden.
						tv_order_cancel.setVisibility(View.GONE);
						txt_order_list_downpayment_amount.setText("定金："+"￥"+item.downpaymentAmount+"（已支付）");
					}else if("UNPAY".equals(item.downpaymentStatus)) {
						txt_order_list_downpayment_amount.setText("定金："+"￥"+item.downpaymentAmount+"（未支付）");
					}
				}
			}
			if(item.finalpaymentAmount !=0){
				txt_order_list_finalpayment_amount.setVisibility(View.VISIBLE);
				txt_order_list_finalpayment_amount.setText("尾款："+"￥"+item.finalpaymentAmount);
				if(!StringUtil.equalsNullOrEmpty(item.finalpaymentStatus)) {
					if("PAYED".equals(item.finalpaymentStatus)){
						txt_order_list_finalpayment_amount.setText("尾款："+"￥"+item.finalpaymentAmount+"（已支付）");
					}else if("UNPAY".equals(item.finalpaymentStatus)) {
						txt_order_list_finalpayment_amount.setText("尾款："+"￥"+item.finalpaymentAmount+"（未支付）");
					}
				}
			}
		}

		// Runs last so it overrides every branch above: the second list and QR orders never show
		// action buttons.
		if (showSecondOrderListFlag || item.qrOrder) {
			tv_order_cancel.setVisibility(View.GONE);
			tv_order_pay.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens payment with request code 1. Hotel orders also carry goods, dates and nightNum, which
	 * is stored under the room_num key. productType must be non-null; initData makes sure of that
	 * by defaulting it.
	 */
	private void intent2Pay(OrderItem item, String from) {
		Intent intent = new Intent(context, OrderPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", item.orderId);
		bundle.putString("count", item.quantity);
		bundle.putString("payTarget", item.paymentTarget);
		bundle.putString("product_type", item.productType);
		bundle.putString("from", from);
		if(item.productType.equals("HOTEL")){
			bundle.putString("goods_id", item.goodsId);
			bundle.putString("start_date", item.startDate);
			bundle.putString("end_date", item.endDate);
			bundle.putString("room_num", item.nightNum);
		}
		intent.putExtra("bundle", bundle);
		((Activity) context).startActivityForResult(intent, 1);
	}

	/**
	 * Opens refund details with startActivity, so no result comes back to the list. The caller
	 * passes the product type in.
	 */
	private void intent2RefundDetail(OrderItem item, String productType) {
		Intent intent = new Intent(context, OrderRefundDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", item.orderId);
		bundle.putString("product_type", productType);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * Chooses the detail screen by product type and opens it with request code 2. A ROUTE order
	 * whose sysFlag is NS instead opens its h5DetailUrl through the hybrid web view and returns
	 * before the class-based launch.
	 */
	private void intent2OrderDetail(final OrderItem item) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("show_second_order_list_flag", showSecondOrderListFlag);
		bundle.putString("product_type", item.productType);
		bundle.putString("orderId", item.orderId);
		if ("COMBCRUISE".equals(item.productType)) {
			intent.setClass(context, ShipOrderDetailActivity.class);
		}else if ("ROUTE".equals(item.productType)) {
			if("NS".equals(item.sysFlag)){
				bundle.putString("url", item.h5DetailUrl);
				intent.putExtra("bundle", bundle);
				LvmmTransfer.startActivity(context, "hybrid/WebViewActivity", intent);
				return;
			}
			bundle.putString("category_Id",item.categoryId );
			intent.setClass(context, RouteOrderDetailActivity.class);
		}else {
			intent.setClass(context, OrderDetailActivity.class);
		}
		intent.putExtra("bundle", bundle);
		((Activity) context).startActivityForResult(intent, 2);
	}


	@Override
	public void onClick(View v) {
		// The tag is the OrderItem that initData stored on this button.
		final OrderItem bean = (OrderItem) v.getTag();
		if (v.getId() == R.id.tv_order_cancel) {
			// Cancelling asks for confirmation first. The presenter is only created and called
			// from performClick.
			SimpleDialog dialog = new SimpleDialog(context, false) {
				@Override
				protected void performClick() {
					if (orderPresenter == null) {
						orderPresenter = new OrderPresenter(context);
					}

					orderPresenter.cancelOrder(bean.orderId,orderListView);
				}
			};
			dialog.setTitle("您确定要取消该订单吗？");
			dialog.show();
		} else if (v.getId() == R.id.tv_order_pay) {
			// The ticket branches repeat initData's decisions from the order's fields rather than
			// from the label, so both methods must keep the same rules.
			if ("TICKET".equals(bean.productType)) {
				//短信支付
				if("SUPPLIER".equals(bean.paymentTarget) || "TOSUPPLIER".equals(bean.paymentTarget)){
					sendMessage(bean.orderId);
					return;
				}

				//在线支付
				switch (PAYMENT_STATUS.getPaymentStatus(bean.paymentStatus)) {
					case UNPAY:
						intent2Pay(bean, "from_order_list");
						break;
					case PAYED:
						//获取退款详情
						if ("Y".equalsIgnoreCase(bean.refundDetail)) {
							intent2RefundDetail(bean, bean.productType);
							break;
						}

						// Reached only for PAYED tickets without a refund record, which is the
						// case where initData showed a refund-application label.
						if(orderPresenter==null) orderPresenter=new OrderPresenter(context);
						orderPresenter.refundOrder(bean.orderId,false);
						break;

					default:
						break;
				}
			} else if ("HOTEL".equals(bean.productType)) {
				if(orderPresenter==null) orderPresenter=new OrderPresenter(context);
				// Hotel and route/cruise actions are chosen by matching tv_order_pay's current
				// text, so these strings must stay the same as the labels set in initData.
				if ("去支付".equals(tv_order_pay.getText().toString())) {
					//去支付
					intent2Pay(bean, "from_order_list");

				} else if ("重发短信凭证".equals(tv_order_pay.getText().toString())) {
					sendMessage(bean.orderId);
				} else if ("再次购买".equals(tv_order_pay.getText().toString())) {
					// Sets the from_order_list preference to false before the hotel page is opened
					// in the web view.
					SharedPreferencesHelper.saveBoolean(context, "from_order_fill_only", false);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The product id is placed into the H5 hotel detail path with %s, and the page
					// is marked as opened from hotel order detail.
					bundle.putString("url", String.format(BaseAPI.URL_H5 + "/B2B/hotel/hotelDetail/%s?fromHotelOrderDetail=true", bean.productId));
					bundle.putBoolean("isShowActionBar", false);
					intent.putExtra("bundle", bundle);
					LvmmTransfer.startActivity(context, "hybrid/WebViewActivity", intent);
				}

			} else if ("COMBCRUISE".equals(bean.productType) || "ROUTE".equals(bean.productType)) {
				if(orderPresenter==null) orderPresenter=new OrderPresenter(context);

				//获取退款详情
				if ("Y".equalsIgnoreCase(bean.refundDetail)) {
					intent2RefundDetail(bean, bean.productType);
				}

				if ("去支付".equals(tv_order_pay.getText().toString())) {
					//去支付
					intent2Pay(bean, "from_order_list");

				}
			}
		}
	}

	/**
	 * Refuses a second resend while CountDown has a sending order and its timer is running.
	 * Otherwise it asks the presenter to resend, passing this holder as the IRefreshMessage
	 * callback.
	 */
	private void sendMessage(String orderId){
		if(CountDown.getInstance().getSendingOrderId()!=null&&CountDown.getInstance()
				.isTimering()){
			Utils.showFailedToast(context, "请稍候，60秒内只能重发短信凭证一次 ！");
			return;
		}
		if(orderPresenter==null) orderPresenter=new OrderPresenter(context);
		orderPresenter.resendCode(orderId,this);
	}

	@Override
	public void refreshMessage(String orderId) {
		CountDown.getInstance().setContext(context);
		CountDown.getInstance().setSendingOrderId(orderId);
		mineOrderListAdapter.notifyDataSetChanged();
	}
}

/*
 * Shows the details of one route order, fetched by the orderId from the launching bundle. onCreate
 * reads the extras, sets up the toolbar and views, then asks OrderPresenter for the detail, which
 * comes back through getData. getData stores the bean and fills each section, and
 * initRouteOrderState then sets the status texts and decides which of the cancel, pay and refund
 * buttons show. onClick routes taps to cancel, pay, refund detail, SMS resend, the web pages or
 * the deposit dialog, and most of these read the loaded bean, so they depend on a finished load.
 * When fromRouteCreate is set, going back opens the home screen instead of the previous screen.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.transfer.LvmmTransfer;
import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.comm.util.NavigationHomeUtil;
import com.alsaria.http.BaseAPI;
import com.alsaria.order.R;
import com.alsaria.order.bean.CountDown;
import com.alsaria.order.bean.RouteOrderDetailBean;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.idal.IRefreshDataView;
import com.alsaria.order.idal.IRefreshMessage;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.RouteOrderAdapter;
import com.alsaria.order.ui.adapter.TravelPersonsAdapter;
import com.alsaria.order.ui.dialog.BargainDesDialog;
import com.alsaria.order.utils.MyLeftTimer;
import com.alsaria.order.utils.SpanText;
import com.alsaria.widget.customview.FullyLinearLayoutManager;

public class RouteOrderDetailActivity extends OrderBaseActivity implements IGetDataView, View.OnClickListener, IRefreshDataView, IRefreshMessage {

    /**
     * Read from the launching bundle; sent to the presenter to load the detail and passed on to
     * the refund detail screen.
     */
    private String orderId;
    /**
     * Last bean delivered to getData; onClick reads it for cancel, pay and the web links, so those
     * taps need a completed load.
     */
    private RouteOrderDetailBean routeOrderDetailBean;
    private TextView txt_route_order_id;
    private TextView txt_route_product_name;
    private TextView txt_route_payment_status;
    private TextView txt_route_resource_status;
    private RecyclerView rel_include_goods_list;
    private RecyclerView rel_route_insurance_list;
    private RecyclerView rel_route_addition_list;
    private RecyclerView rel_route_relate_list;
    private RecyclerView rel_travel_persons_list;
    private TextView txt_route_create_time;
    private TextView txt_route_order_cancel;
    private TextView txt_route_order_pay;
    private LinearLayout ll_travel_person;
    private LinearLayout ll_route_downpayment_Amount;
    private TextView txt_route_downpayment_Amount;
    private TextView txt_route_downpayment_Status;
    private LinearLayout ll_route_finalpayment;
    private TextView txt_route_finalpayment;
    private TextView txt_route_finalpaymentStatus;
    private TextView txt_change_rules;
    private TextView txt_route_fullName;
    private TextView txt_route_mobile;
    private TextView txt_route_send_msg;
    private TextView txt_route_email;
    private TextView txt_order_route_refund_state;
    private TextView txt_route_wait_payment;
    private LinearLayout ll_alsaria_remarks;
    private LinearLayout ll_user_remarks;
    private LinearLayout ll_line;
    private TextView txt_alsaria_remark;
    private TextView txt_user_remark;
    private TextView txt_traffic_info;
    private TextView txt_journey;
    private TextView txt_travelNumStr;
    private TextView txt_paymentTarget;
    private TextView txt_route_orderAmount;
    /**
     * Created lazily wherever it is first needed (load, cancel dialog, pay, resend), so whichever
     * path runs first creates it.
     */
    private OrderPresenter orderPresenter;
    /**
     * Deposit and final-payment part of the loaded order; set in fillRouteData and read again in
     * initRouteOrderState to decide whether cancel is offered.
     */
    private RouteOrderDetailBean.TntDownpaymentOrder tntDownpaymentOrder;
    private BargainDesDialog bargainDesDialog;
    private String productType;
    /**
     * Bundle flag that switches the back key, and for ROUTE products also the toolbar back icon,
     * to opening the home screen.
     */
    private boolean fromRouteCreate;
    private TextView txt_startDate;
    private TextView txt_backDate;
    private LinearLayout ll_order_service_tel;
    /**
     * Payment-deadline countdown; created only when the order has a lastWaitPaymentTime and is not
     * PAYED.
     */
    private MyLeftTimer leftTimer;
    /**
     * Taken from the loaded order and used as the key when resending the SMS voucher.
     */
    private String tntOrderId;
    /**
     * Compared against fixed category values to decide whether the return date and the line
     * section show.
     */
    private String categoryId;
    /**
     * Launch bundle; reassigned again in onNewIntent.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_order_detail_layout);
        // Params come first because initToolbar reads productType and fromRouteCreate; views are
        // found before the request because the result callback writes into them.
        initParams();
        initToolbar();
        initView();
        getRouteOrderDetail();
    }

    private void initParams() {
        // Extras arrive nested under the key "bundle", not as top-level intent extras.
        bundle = getIntent().getBundleExtra("bundle");
        // Presence is tested with getSerializable while the value is read with getString; a
        // missing bundle or orderId finishes the activity.
        if(bundle == null || bundle.getSerializable("orderId") == null) {
            finish();
            return;
        }
        productType = bundle.getString("product_type");
        orderId = bundle.getString("orderId");
        // getBoolean gives false when the key is absent, so normal launches keep the default back
        // behaviour.
        fromRouteCreate = bundle.getBoolean("fromRouteCreate");

    }


    private void initToolbar(){
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Title text reads "订单详情" (order details).
        initToolbar(mToolBar, "订单详情");
        setBackIconVisible();
        // The home-screen override applies only to ROUTE products opened with fromRouteCreate;
        // otherwise the icon keeps the handler from the base setup.
        if(!StringUtil.equalsNullOrEmpty(productType) && "ROUTE".equals(productType) && fromRouteCreate){
            mToolBar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent2HomePage();
                }
            });
        }
    }

    private void initView() {
        txt_route_order_id = (TextView) findViewById(R.id.txt_route_order_id);
        txt_route_product_name = (TextView) findViewById(R.id.txt_route_product_name);
        // Only views that register this activity as listener reach onClick, which dispatches by
        // comparing the clicked view with these fields.
        txt_route_product_name.setOnClickListener(this);
        txt_route_payment_status = (TextView) findViewById(R.id.txt_route_payment_status);
        txt_route_resource_status = (TextView) findViewById(R.id.txt_route_resource_status);
        rel_include_goods_list = (RecyclerView) findViewById(R.id.rel_include_goods_list);
        rel_route_insurance_list = (RecyclerView) findViewById(R.id.rel_route_insurance_list);
        rel_route_addition_list = (RecyclerView) findViewById(R.id.rel_route_addition_list);
        rel_route_relate_list = (RecyclerView) findViewById(R.id.rel_route_relate_list);
        rel_travel_persons_list = (RecyclerView) findViewById(R.id.rel_travel_persons_list);
        txt_route_create_time = (TextView) findViewById(R.id.txt_route_create_time);
        txt_startDate = (TextView) findViewById(R.id.txt_startDate);
        txt_backDate = (TextView) findViewById(R.id.txt_backDate);
        txt_travelNumStr = (TextView) findViewById(R.id.txt_travelNumStr);
        txt_paymentTarget = (TextView) findViewById(R.id.txt_paymentTarget);
        txt_route_orderAmount = (TextView) findViewById(R.id.txt_route_orderAmount);
        ll_travel_person = (LinearLayout) findViewById(R.id.ll_travel_person);
        ll_route_downpayment_Amount = (LinearLayout) findViewById(R.id.ll_route_downpayment_Amount);
        txt_route_downpayment_Amount = (TextView) findViewById(R.id.txt_route_downpayment_Amount);
        txt_route_downpayment_Status = (TextView) findViewById(R.id.txt_route_downpayment_Status);
        ll_route_finalpayment = (LinearLayout) findViewById(R.id.ll_route_finalpayment);
        txt_route_finalpayment = (TextView) findViewById(R.id.txt_route_finalpayment);
        txt_route_finalpaymentStatus = (TextView) findViewById(R.id.txt_route_finalpaymentStatus);
        txt_change_rules = (TextView) findViewById(R.id.txt_change_rules);
        txt_route_fullName = (TextView) findViewById(R.id.txt_route_fullName);
        txt_route_mobile = (TextView) findViewById(R.id.txt_route_mobile);
        txt_route_send_msg = (TextView) findViewById(R.id.txt_route_send_msg);
        txt_route_send_msg.setOnClickListener(this);
        txt_route_email = (TextView) findViewById(R.id.txt_route_email);
        txt_order_route_refund_state = (TextView) findViewById(R.id.txt_order_route_refund_state);
        txt_route_wait_payment = (TextView) findViewById(R.id.txt_route_wait_payment);
        txt_route_order_cancel = (TextView) findViewById(R.id.txt_route_order_cancel);
        txt_route_order_cancel.setOnClickListener(this);
        txt_route_order_pay = (TextView) findViewById(R.id.txt_route_order_pay);
        txt_route_order_pay.setOnClickListener(this);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        ll_user_remarks = (LinearLayout) findViewById(R.id.ll_user_remarks);
        ll_alsaria_remarks = (LinearLayout) findViewById(R.id.ll_alsaria_remarks);
        txt_user_remark = (TextView) findViewById(R.id.txt_user_remark);
        txt_alsaria_remark = (TextView) findViewById(R.id.txt_alsaria_remark);
        txt_traffic_info = (TextView) findViewById(R.id.txt_traffic_info);
        txt_journey = (TextView) findViewById(R.id.txt_journey);
        txt_journey.setOnClickListener(this);
        ll_order_service_tel = (LinearLayout) findViewById(R.id.ll_order_service_tel);
    }

    /**
     * Public so it can be rerun, as onNewIntent does; the result arrives later through getData
     * because this activity is passed as the receiving view.
     */
    public void getRouteOrderDetail() {
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenter(this);
        }
        orderPresenter.getRouteOrderDetail(orderId, this);
    }

    private void gotoProductDetail(){
        // Resets the "from_order_fill_only" preference to false before leaving for the product
        // page.
        SharedPreferencesHelper.saveBoolean(this, "from_order_fill_only", false);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Builds the H5 product page URL from the H5 base; for example productId 123 ends in
        // "productDetail?productId=123".
        bundle.putString("url",String.format(BaseAPI.URL_H5+"/webapp/B2B/lineRoute/#/productDetail?productId=%s",routeOrderDetailBean.lineRouteVo.productId));
        bundle.putBoolean("isShowActionBar", false);
        intent.putExtra("bundle", bundle);
        LvmmTransfer.startActivity(this,"hybrid/WebViewActivity", intent);
    }

    @Override
    public <T> void getData(T data) {
        // Null or any other type is ignored, leaving the screen as it was.
        if (null == data || !(data instanceof RouteOrderDetailBean)) {
            return;
        }
        routeOrderDetailBean = (RouteOrderDetailBean) data;
        fillRouteData(routeOrderDetailBean);

    }

    private void fillRouteData(RouteOrderDetailBean routeOrderDetailBean) {
        // Expects order, lineRouteVo, tntDownpaymentOrder, changeRules and at least one contact
        // person to be present in the bean.
        RouteOrderDetailBean.RouteOrder order = routeOrderDetailBean.order;
        tntOrderId = order.tntOrderId;
        txt_route_order_id.setText("订单号：" + order.orderId);
        // Product id and name are joined by two spaces; this view is clickable and opens the
        // product page.
        txt_route_product_name.setText(routeOrderDetailBean.lineRouteVo.productId + "  " + order.productName);
        txt_route_create_time.setText("下单时间：" + routeOrderDetailBean.orderCreateTime);
        txt_startDate.setText("出发日期：" + routeOrderDetailBean.startDate);
        categoryId = order.categoryId;
        // The return date shows only when backDate is non-empty and the category is "15" or "16";
        // otherwise txt_backDate keeps its layout visibility.
        if(!StringUtil.equalsNullOrEmpty(routeOrderDetailBean.backDate) && ("15".equals(categoryId) || "16".equals(categoryId))){
            txt_backDate.setVisibility(View.VISIBLE);
            txt_backDate.setText("返回日期："+routeOrderDetailBean.backDate);
        }
        RouteOrderDetailBean.LineRouteVo lineRouteVo = routeOrderDetailBean.lineRouteVo;
        // For example routeName "A", routeNum 5 and stayNum 4 give "A 5天4晚" (5 days 4 nights).
        txt_traffic_info.setText(lineRouteVo.routeName + " " + lineRouteVo.routeNum + "天"+lineRouteVo.stayNum +"晚");
        // The line section is shown for every category except "18".
        if(!"18".equals(categoryId)) {
            ll_line.setVisibility(View.VISIBLE);
        }
        // An empty or null quantity hides the quantity row entirely.
        if(!StringUtil.equalsNullOrEmpty(routeOrderDetailBean.order.quantity)){
            txt_travelNumStr.setVisibility(View.VISIBLE);
            txt_travelNumStr.setText("数        量：" + routeOrderDetailBean.order.quantity);
        }else {
            txt_travelNumStr.setVisibility(View.GONE);
        }
        // Only the one online target value shows "在线支付" (online payment); any other value, null
        // included, shows "景区支付".
        txt_paymentTarget.setText("支付方式："+ ("TOLVMAMA".equals(order.paymentTarget) ? "在线支付" : "景区支付"));
        // Amount goes through StringUtil.subZeroAndDot and gets a "¥" prefix; SpanText is called
        // after setText so it works on the text just written.
        txt_route_orderAmount.setText("¥" + StringUtil.subZeroAndDot(order.orderAmountYuan));
        SpanText.getInstance().setFirstTextSize(txt_route_orderAmount, 10);


        tntDownpaymentOrder = routeOrderDetailBean.order.tntDownpaymentOrder;
        // Exactly 0.0 counts as "no deposit part"; the views stay untouched here and the whole row
        // is hidden further down.
        if(tntDownpaymentOrder.downpaymentAmountYuan != 0.0){
            txt_route_downpayment_Amount.setVisibility(View.VISIBLE);
            txt_route_downpayment_Status.setVisibility(View.VISIBLE);
            // Text is written only when a status exists; a status other than PAYED or UNPAY shows
            // the amount with no status label.
            if(!StringUtil.equalsNullOrEmpty(tntDownpaymentOrder.downpaymentStatus)){
                txt_route_downpayment_Amount.setText("¥"+tntDownpaymentOrder.downpaymentAmountYuan);
                if("PAYED".equals(tntDownpaymentOrder.downpaymentStatus)){
                    txt_route_downpayment_Status.setText("（已支付）");
                    // Only a paid deposit becomes clickable; the tap opens the deposit description
                    // dialog through onClick.
                    txt_route_downpayment_Amount.setOnClickListener(this);
                }else if("UNPAY".equals(tntDownpaymentOrder.downpaymentStatus)){
                    txt_route_downpayment_Amount.setTextColor(getResources().getColor(R.color.color_ff8800));
                    txt_route_downpayment_Status.setText("（未支付）");
                }
            }
        }
        // Same rules as the deposit, except the final-payment amount never gets a click listener.
        if(tntDownpaymentOrder.finalpaymentAmountYuan != 0.0){
            txt_route_finalpayment.setVisibility(View.VISIBLE);
            txt_route_finalpaymentStatus.setVisibility(View.VISIBLE);
            if(!StringUtil.equalsNullOrEmpty(tntDownpaymentOrder.finalpaymentStatus)){
                txt_route_finalpayment.setText("¥"+tntDownpaymentOrder.finalpaymentAmountYuan);
                if("PAYED".equals(tntDownpaymentOrder.finalpaymentStatus)){
                    txt_route_finalpaymentStatus.setText("（已支付）");
                }else if("UNPAY".equals(tntDownpaymentOrder.finalpaymentStatus)){
                    txt_route_finalpayment.setTextColor(getResources().getColor(R.color.color_ff8800));
                    txt_route_finalpaymentStatus.setText("（未支付）");
                }
            }
        }
        // Applied even when the amount views were not filled above.
        SpanText.getInstance().setFirstTextSize(txt_route_downpayment_Amount, 10);
        SpanText.getInstance().setFirstTextSize(txt_route_finalpayment, 10);

        // Zero parts have their whole row hidden, so no empty row is left.
        if(tntDownpaymentOrder.downpaymentAmountYuan == 0.0){
            ll_route_downpayment_Amount.setVisibility(View.GONE);
        }
        if(tntDownpaymentOrder.finalpaymentAmountYuan == 0.0){
            ll_route_finalpayment.setVisibility(View.GONE);
        }

        // Colour is decided only for a deposit-only order: deposit 500, final 0 and both statuses
        // PAYED give color_ff8800, any other status mix gives color_333333; with both parts
        // non-zero, or no deposit, the colour is left as it was.
        if(tntDownpaymentOrder.downpaymentAmountYuan !=0.0 && tntDownpaymentOrder.finalpaymentAmountYuan == 0.0){
            if("PAYED".equals(tntDownpaymentOrder.downpaymentStatus) && "PAYED".equals(tntDownpaymentOrder.finalpaymentStatus)){
                txt_route_orderAmount.setTextColor(getResources().getColor(R.color.color_ff8800));
            }else {
                txt_route_orderAmount.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }

        // Shown as "type: content".
        txt_change_rules.setText(routeOrderDetailBean.changeRules.type + ": " + routeOrderDetailBean.changeRules.content);

        // Only the first contact person is shown; an empty list throws here.
        txt_route_fullName.setText(routeOrderDetailBean.contactPersons.get(0).fullName);
        txt_route_mobile.setText(routeOrderDetailBean.contactPersons.get(0).mobile);
        txt_route_email.setText(routeOrderDetailBean.contactPersons.get(0).email);
        if (!StringUtil.equalsNullOrEmpty(routeOrderDetailBean.userRemarks)) {
            ll_user_remarks.setVisibility(View.VISIBLE);
            txt_user_remark.setText(routeOrderDetailBean.userRemarks);
        }
        // One remark "A" shows "A"; remarks "A" and "B" show "A,B," because each item in the loop
        // is followed by a comma.
        if (routeOrderDetailBean.alsariaRemarks != null && routeOrderDetailBean.alsariaRemarks.size() > 0) {
            ll_alsaria_remarks.setVisibility(View.VISIBLE);
            String remrkStr = "";
            if(routeOrderDetailBean.alsariaRemarks.size() ==1){
                remrkStr = routeOrderDetailBean.alsariaRemarks.get(0).orderRemark;
            }else {
                for (RouteOrderDetailBean.TntOrderRemark remark: routeOrderDetailBean.alsariaRemarks) {
                    remrkStr += remark.orderRemark +",";
                }
            }
            txt_alsaria_remark.setText(remrkStr);
        }
        /**包含产品*/
        if (routeOrderDetailBean.includeGoodsList != null && routeOrderDetailBean.includeGoodsList.size() > 0) {
            // Each product list uses RouteOrderAdapter with the bean's packageType; a null or
            // empty list hides the whole section container rather than just the RecyclerView.
            RouteOrderAdapter adapter = new RouteOrderAdapter(this, routeOrderDetailBean.includeGoodsList,routeOrderDetailBean.packageType);
            rel_include_goods_list.setLayoutManager(new FullyLinearLayoutManager(this));
            rel_include_goods_list.setAdapter(adapter);
        }else {
            findViewById(R.id.ll_goods_list).setVisibility(View.GONE);
        }

        /**附加产品*/
        if (routeOrderDetailBean.additionList != null && routeOrderDetailBean.additionList.size() > 0) {
            RouteOrderAdapter adapter = new RouteOrderAdapter(this, routeOrderDetailBean.additionList,routeOrderDetailBean.packageType);
            // Nested scrolling is turned off for the addition, relate, insurance and traveller
            // lists, but not for the included-goods list.
            rel_route_addition_list.setNestedScrollingEnabled(false);
            rel_route_addition_list.setLayoutManager(new FullyLinearLayoutManager(this));
            rel_route_addition_list.setAdapter(adapter);
        }else {
            findViewById(R.id.ll_addition_list).setVisibility(View.GONE);
        }
        /**关联产品*/
        if (routeOrderDetailBean.relateList != null && routeOrderDetailBean.relateList.size() > 0) {
            RouteOrderAdapter adapter = new RouteOrderAdapter(this, routeOrderDetailBean.relateList,routeOrderDetailBean.packageType);
            rel_route_relate_list.setNestedScrollingEnabled(false);
            rel_route_relate_list.setLayoutManager(new FullyLinearLayoutManager(this));
            rel_route_relate_list.setAdapter(adapter);
        }else {
            findViewById(R.id.ll_relate_list).setVisibility(View.GONE);
        }
        /**保险*/
        if (routeOrderDetailBean.insuranceList != null && routeOrderDetailBean.insuranceList.size() > 0) {
            RouteOrderAdapter adapter = new RouteOrderAdapter(this, routeOrderDetailBean.insuranceList,routeOrderDetailBean.packageType);
            rel_route_insurance_list.setNestedScrollingEnabled(false);
            rel_route_insurance_list.setLayoutManager(new FullyLinearLayoutManager(this));
            rel_route_insurance_list.setAdapter(adapter);
        }else {
            findViewById(R.id.ll_insurance_list).setVisibility(View.GONE);
        }
        /**出行人*/
        if (routeOrderDetailBean.travelPersons != null && routeOrderDetailBean.travelPersons.size() > 0) {
            // The traveller section is shown or hidden explicitly in both branches, unlike the
            // product lists which only hide.
            ll_travel_person.setVisibility(View.VISIBLE);
            TravelPersonsAdapter adapter = new TravelPersonsAdapter(this, routeOrderDetailBean.travelPersons);
            rel_travel_persons_list.setNestedScrollingEnabled(false);
            rel_travel_persons_list.setLayoutManager(new FullyLinearLayoutManager(this));
            rel_travel_persons_list.setAdapter(adapter);
        }else{
            ll_travel_person.setVisibility(View.GONE);
        }

        /**倒计时*/
        if (!StringUtil.isEmpty(routeOrderDetailBean.order.lastWaitPaymentTime) && !"PAYED".equals(routeOrderDetailBean.order.paymentStatus)) {
            txt_route_wait_payment.setVisibility(View.VISIBLE);
            txt_route_wait_payment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_left_time, 0, 0, 0);
            // Utils.getLeftTime turns the deadline string into remaining time; the timer steps by
            // 1000 and writes into txt_route_wait_payment.
            leftTimer = new MyLeftTimer(Utils.getLeftTime(routeOrderDetailBean.order.lastWaitPaymentTime), 1000, txt_route_wait_payment);
            leftTimer.start();
        }
        /**订单状态*/
        initRouteOrderState(routeOrderDetailBean);

    }

    /**
     * Maps status codes to display labels; unknown payment or confirm codes give empty text.
     */
    private void initRouteOrderState(RouteOrderDetailBean routeOrderDetailBean) {
        String paymentStatuStr = "";
        String paymentStatus = routeOrderDetailBean.order.paymentStatus;
        // Starts as the raw code, so an unrecognised resource status is displayed as the code
        // itself.
        String resourceStatuStr = routeOrderDetailBean.order.resourceStatus;
        String confirmStatuStr = "";
        String resourceStatus = routeOrderDetailBean.order.resourceStatus;
        String certConfirmStatus = routeOrderDetailBean.order.certConfirmStatus;
        String orderStatus = routeOrderDetailBean.order.orderStatus;
        if ("UNPAY".equals(paymentStatus)) {
            paymentStatuStr = "未支付";
        } else if ("PAYED".equals(paymentStatus)) {
            paymentStatuStr = "已支付";
            // PAYED hides the countdown with INVISIBLE, so its space stays in the layout.
            txt_route_wait_payment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txt_route_wait_payment.setVisibility(View.INVISIBLE);
        } else if ("PARTPAY".equals(paymentStatus)) {
            paymentStatuStr = "部分支付";
        }

        if ("NORMAL".equals(orderStatus)) {
            // The SMS resend button is offered only for NORMAL orders whose bean has sendSmsFlag
            // set.
            if(routeOrderDetailBean.sendSmsFlag){
                txt_route_send_msg.setVisibility(View.VISIBLE);
            }
            if ("UNPAY".equals(paymentStatus) || "PARTPAY".equals(paymentStatus)) {
                txt_route_order_pay.setVisibility(View.VISIBLE);
                txt_route_order_pay.setText("去支付");
                // Cancel appears only when at least one of the deposit or final amounts is zero;
                // an order with both parts non-zero gets only the pay button.
                if(tntDownpaymentOrder.downpaymentAmountYuan == 0.0 || tntDownpaymentOrder.finalpaymentAmountYuan == 0.0){
                    txt_route_order_cancel.setVisibility(View.VISIBLE);
                }
            }
        } else if ("CANCEL".equals(orderStatus)) {
            // Cancelled orders hide cancel (INVISIBLE), pay (GONE) and the countdown; the FINISHED
            // and UNCONFIRM branches change nothing.
            txt_route_order_cancel.setVisibility(View.INVISIBLE);
            txt_route_order_pay.setVisibility(View.GONE);
            txt_route_wait_payment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txt_route_wait_payment.setVisibility(View.INVISIBLE);
        } else if ("FINISHED".equals(orderStatus)) {
        } else if ("UNCONFIRM".equals(orderStatus)) {
        }

        if ("UNVERIFIED".equals(resourceStatus)) {
            resourceStatuStr = "未审核";
        } else if ("AMPLE".equals(resourceStatus)) {
            resourceStatuStr = "资源满足";
        } else if ("LOCK".equals(resourceStatus)) {
            resourceStatuStr = "资源不满足";
        }
        if ("UNCONFIRMED".equals(certConfirmStatus)) {
            confirmStatuStr = "未确认";
        } else if ("CONFIRMED".equals(certConfirmStatus)) {
            confirmStatuStr = "确认";
        }
        // For example AMPLE and CONFIRMED give "资源满足,确认"; an unknown confirm status leaves the
        // text ending in a comma.
        txt_route_resource_status.setText(resourceStatuStr +","+ confirmStatuStr);
        // refundDetail overrides the pay button set above: "Y" in any case hides cancel and turns
        // pay into a blue "退款详情" (refund details) button; "N" hides pay; any other value leaves it
        // as is. onClick branches on this label, so label and action must stay in step.
        if("Y".equalsIgnoreCase(routeOrderDetailBean.refundDetail)){
            txt_route_order_cancel.setVisibility(View.GONE);
            txt_route_order_pay.setVisibility(View.VISIBLE);
            txt_route_order_pay.setText("退款详情");
            txt_route_order_pay.setTextColor(getResources().getColor(R.color.color_0088dd));
            txt_route_order_pay.setBackground(ContextCompat.getDrawable(RouteOrderDetailActivity.this, R.drawable.color0088dd_border));
            txt_order_route_refund_state.setText(routeOrderDetailBean.refundStatusStr);
        }else if("N".equalsIgnoreCase(routeOrderDetailBean.refundDetail)){
            txt_route_order_pay.setVisibility(View.GONE);
        }

        // For cancelled orders the cancelled label replaces the payment label.
        if("CANCEL".equals(orderStatus)){
            txt_route_payment_status.setText("已取消");
        }else{
            txt_route_payment_status.setText(paymentStatuStr);
        }
        // The payment info block is hidden only when the order is both PAYED and cancelled.
        if ("PAYED".equals(paymentStatus) && "CANCEL".equals(orderStatus)) {
            findViewById(R.id.ll_route_pay_info).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel first asks for confirmation; the presenter call happens only in the dialog's
        // performClick.
        if (v == txt_route_order_cancel) {
            SimpleDialog dialog = new SimpleDialog(this, false) {
                @Override
                protected void performClick() {
                    if (null == orderPresenter) {
                        // Inside the dialog subclass, context refers to the dialog's own field.
                        orderPresenter = new OrderPresenter(context);
                    }
                    orderPresenter.cancelOrder(routeOrderDetailBean.order.orderId, RouteOrderDetailActivity.this);

                }
            };
            dialog.setTitle("您确定要取消该订单吗？");
            dialog.show();

        }else if(v == txt_route_product_name){
            gotoProductDetail();

        }else if (v == txt_route_order_pay) {
            if (null == orderPresenter) {
                orderPresenter = new OrderPresenter(this);
            }
            // One button serves two actions; which one runs depends on the label that
            // initRouteOrderState last set.
            if("去支付".equals(txt_route_order_pay.getText().toString())){
                // Opens payment with request code 3, an empty payTarget and
                // "from_ship_order_detail" as the source.
                startActivityForResult(intent2OrderPay(routeOrderDetailBean.order.orderId, routeOrderDetailBean.order.quantity, "", "ROUTE", "from_ship_order_detail"), 3);
            }else if("退款详情".equals(txt_route_order_pay.getText().toString())){
                Intent intent = new Intent(this, OrderRefundDetailActivity.class);
                Bundle bundle = new Bundle();
                // The refund screen gets the same bundle shape this screen reads: orderId and
                // product_type under "bundle".
                bundle.putString("orderId",orderId);
                bundle.putString("product_type", productType);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
            }


        } else if (v == txt_route_send_msg) {
            // The shared CountDown is not per order: while it holds any sending order id and is
            // still timing, every resend is blocked with a toast saying one resend per 60 seconds.
            if(CountDown.getInstance().getSendingOrderId() != null && CountDown.getInstance().isTimering()){
                Utils.showFailedToast(this,"请稍候，60秒内只能重发短信凭证一次 ！");
                return;
            }
            if (null == orderPresenter) {
                orderPresenter = new OrderPresenter(this);
            }
            // Resend is keyed by tntOrderId, which only fillRouteData sets.
            orderPresenter.routeResendCode(tntOrderId, this);
        }

        else if(v == txt_journey){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Itinerary page URL built from both productId and lineRouteId of the loaded route.
            bundle.putString("url",String.format(BaseAPI.URL_H5+"/webapp/B2B/lineRoute/#/productDetail/lineRouteDetail?productId=%s&lineRouteId=%s",routeOrderDetailBean.lineRouteVo.productId,routeOrderDetailBean.lineRouteVo.lineRouteId));
            bundle.putBoolean("isShowActionBar", false);
            intent.putExtra("bundle", bundle);
            LvmmTransfer.startActivity(this,"hybrid/WebViewActivity", intent);
        }else if(v == txt_route_downpayment_Amount){
            // Reachable only for a PAYED deposit, since only then does fillRouteData set this
            // listener.
            showBarginDesDialog();
        }

    }

    /**
     * Packs the payment arguments under "bundle"; canCashCodeStr is stored under the key
     * "payTarget" and quantity under "count".
     */
    private Intent intent2OrderPay(String orderId, String quantity, String canCashCodeStr, String product_type, String fromOrderDetail) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("count", quantity);
        bundle.putString("payTarget", canCashCodeStr);
        bundle.putString("product_type", product_type);
        bundle.putString("from", fromOrderDetail);
        intent.setClass(this, OrderPayActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * The dialog is created once and reused; its width is set again on each show.
     */
    private void showBarginDesDialog() {
        if(bargainDesDialog == null) {
            bargainDesDialog = new BargainDesDialog(this);
        }
        Window dialogWindow = bargainDesDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();    //获取分辨率宽度
        Point size = new Point();
        display.getSize(size);
        // A display 1080 pixels wide gives a dialog width of 756; the height is left unchanged.
        lp.width = (int)(size.x * 0.7);    //dialog宽度
        dialogWindow.setAttributes(lp);
        bargainDesDialog.show();
    }

    /**
     * Switches the screen to the cancelled state without reloading, matching the CANCEL branch of
     * initRouteOrderState: cancel invisible, countdown hidden, pay gone, status "已取消".
     */
    @Override
    public void requestData() {
        txt_route_order_cancel.setVisibility(View.INVISIBLE);
        txt_route_wait_payment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txt_route_wait_payment.setVisibility(View.INVISIBLE);
        txt_route_order_pay.setVisibility(View.GONE);
        txt_route_payment_status.setText("已取消");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orderPresenter is created in onCreate through getRouteOrderDetail, so it exists by the
        // time this runs.
        orderPresenter.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initParams, which reads getIntent() and overwrites bundle
        // with the same value; the detail is then loaded again for the new orderId.
        setIntent(intent);
        bundle = intent.getBundleExtra("bundle");
        initParams();
        getRouteOrderDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with fromRouteCreate is handled here; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromRouteCreate) {
            intent2HomePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void intent2HomePage() {
        // Closes this screen, then opens the main screen through NavigationHomeUtil.
        finish();
        NavigationHomeUtil.intentToMain(RouteOrderDetailActivity.this, false);
    }

    @Override
    public void refreshMessage(String orderId) {
        // Stores context, order id and the send button in the shared CountDown so that onClick's
        // resend check sees them; the timer is started only when not already running, so a second
        // call does not restart it.
        CountDown.getInstance().setContext(this);
        CountDown.getInstance().setSendingOrderId(orderId);
        CountDown.getInstance().setSendingBtn(txt_route_send_msg);
        if(!CountDown.getInstance().isTimering()){
            CountDown.getInstance().startTimer();
        }
    }
}

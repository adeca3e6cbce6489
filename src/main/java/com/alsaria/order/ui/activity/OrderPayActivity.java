/*
 * Shows an unpaid order, lists the payment methods the server allows for it, and starts the
 * payment the user picks. onCreate reads the launch bundle, binds the views, then asks
 * PayPresenter (and OrderPresenter for hotels) for data, passing the activity itself as the view.
 * Results come back through the view callbacks setPayType, setShipOrRoutePayType, getData and
 * initData. These fill payBean, shipOrRoutePayBean, hotelCalPriceBean and orderItemList, which the
 * pay button and the price-detail popups read later, so each of those handlers checks its field
 * for null first. The productType string ("HOTEL", "TICKET", "COMBCRUISE" or "ROUTE") picks the
 * branch at almost every step.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.provider.KeyUtils;
import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.S;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.AperiodicSuppVo;
import com.alsaria.order.bean.CashAccount;
import com.alsaria.order.bean.CostBean;
import com.alsaria.order.bean.HotelOrderCalPriceBean;
import com.alsaria.order.bean.MultiOrderItem;
import com.alsaria.order.bean.Order;
import com.alsaria.order.bean.OrderDetailBean;
import com.alsaria.order.bean.PayBean;
import com.alsaria.order.bean.PayTypeBean;
import com.alsaria.order.bean.ShipOrRoutePayBean;
import com.alsaria.order.http.PayUrlEnum;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.idal.IOrderDetailView;
import com.alsaria.order.idal.IPayView;
import com.alsaria.order.idal.IShipOrRoutePayView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.presenter.PayPresenter;
import com.alsaria.order.ui.adapter.HotelOrderCostDetailAdapter;
import com.alsaria.order.ui.adapter.OrderPaySelectAdapter;
import com.alsaria.order.ui.adapter.ShipOrderCostDetailAdapter;
import com.alsaria.order.ui.adapter.TicketOrderCostDetailAdapter;
import com.alsaria.order.ui.dialog.BargainDesDialog;
import com.alsaria.order.ui.dialog.PayDialog;
import com.alsaria.order.ui.widget.CommonListViewPopupWindow;
import com.alsaria.order.ui.widget.HotelOrderPopupWindow;
import com.alsaria.order.ui.widget.ShipOrRouteOrderPopupWindow;
import com.alsaria.order.utils.MyLeftTimer;
import com.alsaria.order.utils.SpanText;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both presenters through the four view interfaces. It is also the shared
 * click listener for the price-detail text, the name-shrink arrow and the two payment-amount
 * texts, which onClick tells apart by view id.
 */
public class OrderPayActivity extends OrderBaseActivity implements IPayView, View.OnClickListener,IGetDataView,IOrderDetailView,IShipOrRoutePayView{

    /**
     * Read from the bundle. If the key is missing, Bundle.getString returns null and replaces the
     * "" default. setPayType compares it with "from_order_fill", and the WeChat request forwards
     * it.
     */
    private String from = "";
    private String productId ="";
    private String orderId = "";
    /**
     * Read from the bundle key "count". It is shown as the room count in the hotel summary and
     * sent as text in the hotel price request.
     */
    private String orderCount = "";
    /**
     * Forwarded unchanged to every payment request and to PayDialog.
     */
    private String payTarget = "";
    /**
     * Stays null when no bundle is passed. Every comparison calls equals on the literal, so a null
     * type safely falls into the generic branches.
     */
    private String productType;
    private boolean showDown;//控制是否显示收缩
    /**
     * Set only when the product name needs more than two lines. Expanding the name restores this
     * many lines.
     */
    private int lineCount;//显示行数
    /**
     * Filled from the valid payment-type entries in setPayType. Cruise and route orders send these
     * amounts instead of payBean.totalAmount.
     */
    private String aliPayAmount = "";
    private String weChatPayAmount = "";
    /**
     * Set by initData from the ticket order detail. The ticket cost popup builds its rows from
     * this list.
     */
    private List<MultiOrderItem> orderItemList;
    /**
     * Starts empty. The bundle value may replace it, possibly with null. Each time the ticket
     * popup opens, the list is rebuilt from orderItemList if that is available.
     */
    private List<CostBean> costList;
    private CommonListViewPopupWindow ticketPopupWindow;
    private ShipOrRouteOrderPopupWindow shipOrRouteOrderPopupWindow;
    private TicketOrderCostDetailAdapter costDetailAdapter;
    /**
     * Needed before the cruise or route cost popup can open. Until it arrives, onClick shows a
     * failure toast.
     */
    private ShipOrRoutePayBean shipOrRoutePayBean;

    private PayPresenter payPresenter;
    private OrderPresenter orderPresenter;

    /**
     * When non-empty, ticket rows take their unit price from the first price-rate entry of each
     * item rather than from item.price.
     */
    private List<AperiodicSuppVo> packAperiodicVo;

    private ImageView img_show_shrink;
    private TextView txt_left_time;//剩余支付时间
    private ListView lv_order_pay;
    private OrderPaySelectAdapter payAdapter;
    private RelativeLayout pay_bottom_layout;
    private RelativeLayout time_layout;
    private LinearLayout ll_hotel_title;
    private LinearLayout ll_ticket_title;
    private LinearLayout ll_order_downpayment_Amount;
    private LinearLayout ll_order_finalpayment_amount;
    private LinearLayout order_paytop_layout;
    private TextView payView;
    private TextView tv_total_cost;
    private TextView tv_order_downpayment_Amount;
    private TextView tv_order_finalpayment_amount;
    private TextView productNameView;
    private TextView orderIdView;
    /**
     * Countdown for the remaining payment time. The pay button checks isFinish to block expired
     * orders, and onDestroy cancels it.
     */
    private MyLeftTimer leftTimer;
    private TextView tv_price_detail;
    private TextView tv_order_amount;
    private TextView txt_pay_bottom_title;
    /**
     * Created on the first cash or credit payment and then reused. The amount it is given at
     * creation stays fixed for later openings.
     */
    private PayDialog payDialog;
    /**
     * Null until setPayType runs. The pay button and the price-detail click both do nothing until
     * then.
     */
    private PayBean payBean;
    private BargainDesDialog bargainDesDialog;
    /**
     * Payment URLs from the valid pay-type entries. An lvtukey parameter is appended once, just
     * before the first request that uses them.
     */
    private String alipayPayUrl = "";
    private String weChatPayUrl = "";
    private TextView txt_room_type;
    private TextView txt_hotel_sum;
    private HotelOrderPopupWindow hotelOrderPopupWindow;
    private HotelOrderCostDetailAdapter hotelOrderCostDetailAdapter;
    private String goodsId;
    private String startDate;
    private String endDate;
    /**
     * Delivered through getData. The hotel cost popup cannot open without it.
     */
    private HotelOrderCalPriceBean hotelCalPriceBean;
    private TextView txt_payment_status;
    /**
     * True when the screen was opened right after creating a cruise or route order. In that case
     * Back goes to the order detail screen instead.
     */
    private boolean fromShipCreate;
    private boolean fromRouteCreate;
    /**
     * Read only for HOTEL orders and placed into the stay summary text.
     */
    private String roomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_layout);
        // initParams must run first because initView reads productType and fromShipCreate.
        // initView must finish before initPayData, which uses lv_order_pay and payView.
        initParams();
        initView();
        initPayData();
    }
    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar,"订单付款");
        setBackIconVisible();
        // Only a cruise order coming from creation gets this listener. setOnClickListener replaces
        // any listener already on the back icon, so the tap opens the order detail screen instead.
        if((!StringUtil.equalsNullOrEmpty(productType)&&"COMBCRUISE".equals(productType) && fromShipCreate)) {
            View leftView = toolbar.findViewById(R.id.back_icon);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener exists only for the cruise-from-creation case, so the first
                    // half of this test holds whenever it is reached.
                    if((("COMBCRUISE".equals(productType) && fromShipCreate) ||
                            ("ROUTE".equals(productType) && fromRouteCreate)) )
                        intent2ShipOrRouteOrderDetail();
                }
            });
        }
        ll_ticket_title = (LinearLayout)findViewById(R.id.ll_ticket_title);
        order_paytop_layout = (LinearLayout)findViewById(R.id.order_paytop_layout);
        ll_order_downpayment_Amount = (LinearLayout)findViewById(R.id.ll_order_downpayment_Amount);
        ll_order_finalpayment_amount = (LinearLayout)findViewById(R.id.ll_order_finalpayment_amount);
        order_paytop_layout = (LinearLayout)findViewById(R.id.order_paytop_layout);
        ll_hotel_title = (LinearLayout)findViewById(R.id.ll_hotel_title);
        // The top summary, the countdown row and the bottom pay bar start hidden. setPayType makes
        // them visible once payment data arrives, so no empty values are shown.
        order_paytop_layout.setVisibility(View.GONE);

        orderIdView = (TextView)findViewById(R.id.order_id);
        productNameView = (TextView)findViewById(R.id.product_name);
        img_show_shrink = (ImageView) findViewById(R.id.img_show_shrink);
        img_show_shrink.setOnClickListener(this);
        txt_room_type = (TextView)findViewById(R.id.txt_room_type);
        txt_hotel_sum = (TextView)findViewById(R.id.txt_hotel_sum);
        txt_pay_bottom_title = (TextView)findViewById(R.id.txt_pay_bottom_title);

        time_layout = (RelativeLayout) findViewById(R.id.time_layout);
        time_layout.setVisibility(View.GONE);
        txt_left_time = (TextView) findViewById(R.id.txt_left_time);

        lv_order_pay = (ListView) findViewById(R.id.lv_order_pay);
        pay_bottom_layout = (RelativeLayout)findViewById(R.id.pay_bottom_layout);
        pay_bottom_layout.setVisibility(View.GONE);
        payView = (TextView) findViewById(R.id.pay_view);
        tv_total_cost = (TextView) findViewById(R.id.tv_total_cost);

        tv_order_downpayment_Amount = (TextView)findViewById(R.id.tv_order_downpayment_Amount);
        txt_payment_status = (TextView)findViewById(R.id.txt_payment_status);
        tv_order_finalpayment_amount = (TextView)findViewById(R.id.tv_order_finalpayment_amount);
        // Both amount texts route to onClick. Only the down-payment id has a branch there, which
        // opens the trade-rule dialog.
        tv_order_downpayment_Amount.setOnClickListener(this);
        tv_order_finalpayment_amount.setOnClickListener(this);

        tv_order_amount = (TextView)findViewById(R.id.tv_order_amount);
        tv_price_detail = (TextView)findViewById(R.id.tv_price_detail);
        tv_price_detail.setOnClickListener(this);
    }

    private void initParams() {
        costList = new ArrayList<>();
        packAperiodicVo = new ArrayList<>();
        // Uses the same "bundle" extra key that intent2ShipOrRouteOrderDetail writes. When it is
        // absent, every field keeps its default and productType stays null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null){
            from = bundle.getString("from");
            productId = bundle.getString("productId");
            orderId = bundle.getString("orderId");
            orderCount = bundle.getString("count");
            payTarget = bundle.getString("payTarget");
            productType = bundle.getString("product_type");
            fromShipCreate = bundle.getBoolean("fromShipCreate");
            fromRouteCreate = bundle.getBoolean("fromRouteCreate");
            // Goods id, dates and room number are read only for hotels. They feed
            // calcOrderPriceDetail and the stay summary.
            if("HOTEL".equals(productType)) {
                goodsId = bundle.getString("goods_id");
                startDate = bundle.getString("start_date");
                endDate = bundle.getString("end_date");
                roomNum = bundle.getString("room_num");
            }
            // These two reads overwrite the empty lists created above, with null when the keys are
            // absent. initData then fills packAperiodicVo only if it is still null.
            costList = (List<CostBean>) bundle.getSerializable("costList");
            packAperiodicVo = (List<AperiodicSuppVo>) bundle.getSerializable("aperiodicSuppVo");
            S.p("OrderPay orderID:" + orderId + ",,count:"+ orderCount + ",,payTarget:"+ payTarget);
        }
    }

    private void initPayData() {
        // Starts with no payment methods. setPayType supplies the list and preselects the first
        // entry.
        payAdapter = new OrderPaySelectAdapter(OrderPayActivity.this, null);
        lv_order_pay.setAdapter(payAdapter);
        lv_order_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives in the adapter. The pay button reads it back through
                // getCheckPosition and getChoicePayment.
                payAdapter.setCheckPosition(position);
            }
        });

        payPresenter = new PayPresenter(this);

        if(orderPresenter == null)
            orderPresenter = new OrderPresenter(this);

        // Cruise and route orders make two requests: the ship/route pay search, whose result
        // reaches setShipOrRoutePayType, and a type-specific detail search. Every other type uses
        // the single generic pay search.
        if("COMBCRUISE".equals(productType)) {
            payPresenter.getShipOrRoutePaySearch(orderId,this);
            payPresenter.getPaySearchDetail(orderId, this);
        }else if("ROUTE".equals(productType)){
            payPresenter.getShipOrRoutePaySearch(orderId,this);
            payPresenter.getRoutePaySearchDetail(orderId, this);
        } else {
            payPresenter.getPaySearch(orderId, this);
        }

        //如果为酒店产品，则计算费用详情
        if("HOTEL".equals(productType)){
            calcOrderPriceDetail();
        }

        payView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No payment data has arrived yet, so there is nothing to pay.
                if(payBean == null){
                    return;
                }
                // Blocks payment only when the countdown row is shown and its timer has run out. A
                // dialog tells the user to book again, its OK button hidden, and no payment
                // starts.
                if(time_layout.getVisibility() == View.VISIBLE && leftTimer != null && leftTimer.isFinish()){
                    SimpleDialog simpleDialog = new SimpleDialog(OrderPayActivity.this,false) {
                        @Override
                        protected void performClick() {

                        }
                    };
                    simpleDialog.setTitle("抱歉，您操作超时，请重新预订");
                    simpleDialog.getOkView().setVisibility(View.GONE);
                    simpleDialog.show();
                    return;
                }
                // A position of -1 means nothing is selected. In that case the user is asked to
                // choose a payment method.
                int checkPosi = payAdapter.getCheckPosition();
                final String payMentStr = payAdapter.getChoicePayment();
                S.p("checkPosi:"+ checkPosi + ",,payMentStr:" + payMentStr);
                if(-1 == checkPosi){
                    Utils.showFailedToast(OrderPayActivity.this, "请选择支付方式");
                    return;
                }
                // Dispatch compares the adapter's chosen method string with each PayUrlEnum
                // method. Both cash variants open the dialog in mode 0 and credit opens mode 1. An
                // unmatched string does nothing.
                if(PayUrlEnum.AlipayPay.getMethod().equals(payMentStr)){
                    doAliPay();
                }else if(PayUrlEnum.WeiXinPay.getMethod().equals(payMentStr)){
                    doWeChatPay();
                }else if(PayUrlEnum.CashPay.getMethod().equals(payMentStr) || PayUrlEnum.ShipOrRouteCashPay.getMethod().equals(payMentStr)){
                    payDialog(0);
                }else if(PayUrlEnum.CreditPay.getMethod().equals(payMentStr)){
                    payDialog(1);
                }

            }
        });
    }

    /**
     * 计算订单费用详情
     */
    private void calcOrderPriceDetail() {
        // The result is expected through getData, which stores it in hotelCalPriceBean for the
        // hotel cost popup.
        orderPresenter.getHotelOrderPriceDetail(goodsId,startDate,endDate,orderCount+"",this);
    }

    /**
     * m is 0 for cash and 1 for credit. Any other value shows the dialog without setting a type.
     * Cruise and route orders need payBean.orderDetail, because the dialog takes its amount from
     * orderDetail.orderAmount. Other orders use payBean.totalAmount.
     */
    private void payDialog(int m) {
        if(payDialog == null){
            if ("COMBCRUISE".equals(productType) || "ROUTE".equals(productType))
                payDialog = new PayDialog(OrderPayActivity.this,payPresenter,orderId,payBean.orderDetail.orderAmount,payTarget,productType);
            else
                payDialog = new PayDialog(OrderPayActivity.this,payPresenter,orderId,payBean.totalAmount,payTarget,productType);
        }
        // Cruise and route orders use their own cash constant. Every other type uses the plain
        // cash type.
        if(m == 0) {
            if ("COMBCRUISE".equals(productType) || "ROUTE".equals(productType))
                payDialog.setPayType(PayUrlEnum.ShipOrRouteCashPay, payBean);
            else
                payDialog.setPayType(PayUrlEnum.CashPay,payBean);
        }
        else if(m == 1)
            payDialog.setPayType(PayUrlEnum.CreditPay,payBean);
        payDialog.show();
    }

    /**
     * The contains check keeps repeated taps from appending the parameter again. For example,
     * "…?a=1" becomes "…?a=1&lvtukey=" followed by the value KeyUtils.getKey computes from
     * "…?a=1", and later taps leave it unchanged.
     */
    private  void doAliPay(){
        if(!alipayPayUrl.contains("lvtukey")){
            alipayPayUrl = alipayPayUrl +"&lvtukey="+ KeyUtils.getKey(alipayPayUrl);
        }
        // Cruise and route orders pay the amount from the alipay entry. Other orders pay the order
        // total.
        if("COMBCRUISE".equals(productType) || "ROUTE".equals(productType)){
            payPresenter.getAlipayResponse(alipayPayUrl,orderId,aliPayAmount,payTarget,this);
        }else
            payPresenter.getAlipayResponse(alipayPayUrl,orderId,payBean.totalAmount,payTarget,this);
    }

    private void doWeChatPay() {

        // Same one-time parameter append as doAliPay. The WeChat request also carries product
        // type, source and product id.
        if(!weChatPayUrl.contains("lvtukey")){
            weChatPayUrl = weChatPayUrl +"&lvtukey="+ KeyUtils.getKey(weChatPayUrl);
        }
        if ("COMBCRUISE".equals(productType) || "ROUTE".equals(productType))
            payPresenter.getWeChatResponse(weChatPayUrl, productType, from, productId, orderId, weChatPayAmount, payTarget, this);
        else {
            payPresenter.getWeChatResponse(weChatPayUrl, productType, from, productId, orderId, payBean.totalAmount, payTarget, this);
        }
    }

    @Override
    public void setPayType(PayBean bean) {
        // Storing the bean here enables the pay button and the price-detail click. The summary and
        // pay bar become visible at the same moment.
        payBean = bean;
        order_paytop_layout.setVisibility(View.VISIBLE);
        pay_bottom_layout.setVisibility(View.VISIBLE);
        payView.setText("去支付");
        final List<PayUrlEnum> list = new ArrayList<>();
        // Cleared so that a response without a valid alipay entry leaves no URL from an earlier
        // response. weChatPayUrl is not cleared here.
        alipayPayUrl = "";
        // Ticket orders not opened from "from_order_fill" fetch the order detail. Its items arrive
        // in initData and feed the ticket cost popup.
        if("TICKET".equals(productType)&& !"from_order_fill".equals(from))
            orderPresenter.getTicketOrderDetail(orderId,this);

        // Methods are appended in response order, and only entries whose valid is "Y" count.
        // Example: entries [wechat Y, alipay N], first cash account Y and one credit account give
        // [WeiXinPay, CashPay, CreditPay], with WeChat preselected.
        if(bean.payTypeList != null && bean.payTypeList.size() > 0){
            for(PayTypeBean payTypeBean :bean.payTypeList){
                if(payTypeBean != null && "alipay".equals(payTypeBean.type) && "Y".equals(payTypeBean.valid)){
                    list.add(PayUrlEnum.AlipayPay);
                    alipayPayUrl = payTypeBean.url;
                    aliPayAmount = payTypeBean.payAmount;
                    S.p("alipayUrl:"+ alipayPayUrl);
                    payAdapter.setAliPayName(payTypeBean.name);
                }
                if(payTypeBean != null && "wechat".equals(payTypeBean.type) && "Y".equals(payTypeBean.valid)){
                    list.add(PayUrlEnum.WeiXinPay);
                    weChatPayUrl = payTypeBean.url;
                    weChatPayAmount = payTypeBean.payAmount;
                    S.p("weChatPayUrl:"+ weChatPayUrl);
                    payAdapter.setWeiXinPayName(payTypeBean.name);
                }
            }
        }
        if(bean.cashAccountList != null && bean.cashAccountList.size() > 0){
            // Only the first cash account decides whether cash is offered.
            CashAccount cashAccount = bean.cashAccountList.get(0);
            if(cashAccount != null && "Y".equals(cashAccount.valid)){
                if ("COMBCRUISE".equals(productType) || "ROUTE".equals(productType))
                    list.add(PayUrlEnum.ShipOrRouteCashPay);
                else
                    list.add(PayUrlEnum.CashPay);
            }
        }
        // Credit is offered whenever the list is non-empty. Its entries are not checked for
        // validity.
        if(bean.creditAccountList != null && bean.creditAccountList.size() > 0 ){
            list.add(PayUrlEnum.CreditPay);
        }
        payAdapter.setPayList(list);
        payAdapter.setCheckPosition(0);
        // The orderList section fills the hotel or ticket header from the first order only. For
        // other types it still sets the countdown and the totals.
        if(bean.orderList != null && bean.orderList.size() > 0){
            Order order = bean.orderList.get(0);

            if("HOTEL".equals(productType)) {
                ll_ticket_title.setVisibility(View.GONE);
                productNameView.setText(order.orderName);
                if (!StringUtil.equalsNullOrEmpty(order.goodsName))
                    txt_room_type.setText(order.goodsName);
                // Joins roomNum and orderCount into the stay summary line.
                txt_hotel_sum.setText("入住"+roomNum+"晚   共"+orderCount+"间");
                orderIdView.setText("订单号：" + order.orderId);
            }else if("TICKET".equals(productType)) {
                ll_hotel_title.setVisibility(View.GONE);
                if (StringUtil.equalsNullOrEmpty(order.goodsName))
                    productNameView.setText(order.orderName);
                else
                    productNameView.setText(order.orderName + "  " + order.goodsName);
                orderIdView.setText("订单号：" + order.orderId);
            }
            // An empty waitPaymentTime hides the countdown row. Otherwise MyLeftTimer is built
            // from the time Utils.getLeftTime derives and updates txt_left_time at a 1000 ms
            // interval.
            if(!StringUtil.isEmpty(order.waitPaymentTime) ){
                time_layout.setVisibility(View.VISIBLE);
                S.p("waitPaymentTime:" + order.waitPaymentTime);
                leftTimer = new MyLeftTimer(Utils.getLeftTime(order.waitPaymentTime), 1000, txt_left_time);
                leftTimer.start();
            }else {
                time_layout.setVisibility(View.GONE);
            }
            tv_total_cost.setText(Utils.setSpanStringSize("¥ " + StringUtil.subZeroAndDot(bean.totalAmount), 0, 1, 10));
            tv_order_amount.setText(Utils.setSpanStringSize("¥ " + StringUtil.subZeroAndDot(bean.totalAmount), 0, 1, 14));
        }
        // Runs after the orderList section. When both are present, the name, order id, amount,
        // countdown and total set here overwrite the earlier values.
        if(bean.orderDetail != null){
            PayBean.OrderDetail orderDetail = bean.orderDetail;
            ll_hotel_title.setVisibility(View.GONE);
            productNameView.setText(orderDetail.orderName);
            // 获取TextView的行数
            productNameView.post(new Runnable() {
                @Override public void run() {
                    if(productNameView.getLineCount() > 2) {
                        lineCount = productNameView.getLineCount();
                        img_show_shrink.setVisibility(View.VISIBLE);
                        showDown = true;
                        img_show_shrink.setImageDrawable(getResources().getDrawable(R.drawable.order_arrow_down));
                    }
                }
            });
            orderIdView.setText("订单号：" + orderDetail.orderId);
            tv_order_amount.setText(Utils.setSpanStringSize("¥ " + StringUtil.subZeroAndDot(orderDetail.orderAmount), 0, 1, 14));
            //如果定金不为0
            if(orderDetail.downpaymentAmount != 0){
                ll_order_downpayment_Amount.setVisibility(View.VISIBLE);
                tv_order_downpayment_Amount.setText("¥" + orderDetail.downpaymentAmount);
                if(!StringUtil.equalsNullOrEmpty(orderDetail.downpaymentStatus)){
                    if("PAYED".equals(orderDetail.downpaymentStatus)){
                        tv_order_downpayment_Amount.setTextColor(getResources().getColor(R.color.color_333333));
                        txt_payment_status.setVisibility(View.VISIBLE);
                    }else if("UNPAY".equals(orderDetail.downpaymentStatus)){
                        txt_pay_bottom_title.setText("应付定金");
                        tv_order_amount.setText(Utils.setSpanStringSize("¥ " + StringUtil.subZeroAndDot(orderDetail.downpaymentAmount + ""), 0, 1, 14));
                        tv_price_detail.setVisibility(View.GONE);
                    }
                }
            }
            //如果尾款不为0并且定金已支付
            if(orderDetail.finalpaymentAmount != 0 && "PAYED".equals(orderDetail.downpaymentStatus)){
                ll_order_finalpayment_amount.setVisibility(View.VISIBLE);
                tv_order_finalpayment_amount.setText("¥" + orderDetail.finalpaymentAmount);
                if(!StringUtil.equalsNullOrEmpty(orderDetail.finalpaymentStatus)){
                    if("PAYED".equals(orderDetail.finalpaymentStatus)){
                        tv_order_finalpayment_amount.setTextColor(getResources().getColor(R.color.color_333333));
                    }else if("UNPAY".equals(orderDetail.finalpaymentStatus) && "PAYED".equals(orderDetail.downpaymentStatus)){
                        txt_pay_bottom_title.setText("应付尾款");
                        tv_order_amount.setText(Utils.setSpanStringSize("¥ " + StringUtil.subZeroAndDot(orderDetail.finalpaymentAmount + ""), 0, 1, 14));
                        tv_price_detail.setVisibility(View.GONE);
                    }
                }
            }
            // Same countdown rule as the orderList section. A new timer replaces the reference
            // created there.
            if(!StringUtil.isEmpty(orderDetail.waitPaymentTime) ){
                time_layout.setVisibility(View.VISIBLE);
                S.p("waitPaymentTime:" + orderDetail.waitPaymentTime);
                leftTimer = new MyLeftTimer(Utils.getLeftTime(orderDetail.waitPaymentTime), 1000, txt_left_time);
                leftTimer.start();
            }else {
                time_layout.setVisibility(View.GONE);
            }
            tv_total_cost.setText(Utils.setSpanStringSize("¥ " + StringUtil.subZeroAndDot(orderDetail.orderAmount), 0, 1, 10));

        }
    }

    @Override
    public void setShipOrRoutePayType(ShipOrRoutePayBean bean){
        // Stored only. The cruise and route cost popup reads it when the price-detail link is
        // tapped.
        shipOrRoutePayBean = bean;
    }

    @Override
    public void onClick(View v) {
        // The price-detail branch needs a non-empty amount text and loaded payment data. Ticket
        // orders need nothing more, while hotel and cruise/route orders also need their detail
        // bean, or a toast appears.
        if(v.getId() == R.id.tv_price_detail && !StringUtil.isEmpty(tv_order_amount.getText().toString()) && payBean != null){
            if(!StringUtil.equalsNullOrEmpty(productType)){
                if("TICKET".equals(productType)){
                    showTicketCostPop();
                    // Called after showOrDismiss has toggled the popup, so the arrow matches its
                    // new state. Each popup's dismiss listener also restores the top arrow when it
                    // closes by other means.
                    showArrowOrientation(ticketPopupWindow);
                    }
                else if("HOTEL".equals(productType)) {
                    if(hotelCalPriceBean == null){
                        Utils.showFailedToast(this,"无法获取订单明细数据");
                        return;
                    }
                    showHotelCostPop();
                    showArrowOrientation(hotelOrderPopupWindow);
                }
                else if("COMBCRUISE".equals(productType) || "ROUTE".equals(productType)) {
                    if(shipOrRoutePayBean == null){
                        Utils.showFailedToast(this,"无法获取订单明细数据");
                        return;
                    }
                    showShipOrRouteCostPop();
                    showArrowOrientation(shipOrRouteOrderPopupWindow);
                }
            }
        } else if(v.getId() == R.id.img_show_shrink){
            // showDown true means the full name is showing. Tapping collapses it to two lines with
            // an ellipsis, and tapping again restores lineCount lines.
            if(showDown){
                showDown = false;
                img_show_shrink.setImageDrawable(getResources().getDrawable(R.drawable.order_arrow_top));
                productNameView.setMaxLines(2);
                productNameView.setEllipsize(TextUtils.TruncateAt.END);
            }else{
                showDown = true;
                productNameView.setMaxLines(lineCount);
                img_show_shrink.setImageDrawable(getResources().getDrawable(R.drawable.order_arrow_down));
            }
        } else if(v.getId() == R.id.tv_order_downpayment_Amount){
            showBarginDesDialog();
        }
    }

    /**
     * 展示箭头方向
     */
    private void showArrowOrientation(PopupWindow optionWindow) {
        // A showing popup gets the bottom arrow and a hidden one gets the top arrow.
        if(optionWindow.isShowing())
            tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bottom_arrow, 0);
        else
            tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_arrow, 0);
    }

    /**
     * 显示交易规则Dialog
     */
    private void showBarginDesDialog() {
        // The dialog is created once. Its width is reset to 70% of the display width before every
        // show, for example 756 px on a 1080 px wide display.
        if(null == bargainDesDialog)
            bargainDesDialog = new BargainDesDialog(this);
        Window window = bargainDesDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        wl.width = (int)(outSize.x*0.7);
        window.setAttributes(wl);
        bargainDesDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating txt_left_time after the activity is gone.
        if(leftTimer != null){
            leftTimer.cancel();
            leftTimer = null;
        }
        payPresenter.onDestroy(this);
    }

    @Override
    public void requestData() {

    }

    @Override
    public <T> void getData(T t) {
        // Only a HotelOrderCalPriceBean is kept. Any other payload is ignored.
        if(t != null && t instanceof HotelOrderCalPriceBean)
            hotelCalPriceBean = (HotelOrderCalPriceBean) t;
    }

    @Override
    public void initData(OrderDetailBean bean) {
        // A packAperiodicVo list passed in the bundle takes precedence over the one in the order
        // detail.
        orderItemList =  bean.orderItemList;
        if(packAperiodicVo == null)
            packAperiodicVo = bean.packAperiodicVo;
    }

    /**
     * The popup is built once. Its height is the display height minus the top of
     * Utils.getStateBar's rectangle minus 43 dp. For example, 1920 − 60 − 129 = 1731 px when dp2px
     * returns 129.
     */
    private void showTicketCostPop() {
        if(ticketPopupWindow == null){
            ticketPopupWindow = new CommonListViewPopupWindow(this) {
                @Override
                public int setPopHeight() {
                    int height = Utils.getDisplayMetrics(OrderPayActivity.this).heightPixels - Utils.getStateBar(OrderPayActivity.this).top - Utils.dp2px(OrderPayActivity.this, 43);
                    return height;
                }
            };
            ticketPopupWindow.setText2LeftView(getString(R.string.cost_detail));
            ticketPopupWindow.getRightView().setVisibility(View.GONE);
            ticketPopupWindow.setAdapter(costDetailAdapter = new TicketOrderCostDetailAdapter(this, new ArrayList<CostBean>()));
            ticketPopupWindow.setParentView(findViewById(R.id.pay_bottom_layout));
            ticketPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_arrow, 0);
                }
            });
        }
        // Rows are rebuilt on every opening. Without order items, the adapter gets whatever
        // costList already holds, which may be the bundle value.
        if (orderItemList != null) {
            costList = new ArrayList<>();
            for (MultiOrderItem item : orderItemList) {
                CostBean costBean = new CostBean();
                if(!StringUtil.equalsNullOrEmpty(item.productName))
                    costBean.productName = item.productName+" "+item.suppGoodsName;
                else
                    costBean.productName = item.suppGoodsName;
                if (packAperiodicVo != null && packAperiodicVo.size() > 0) {
                    // Prices are divided by 100.0 and turned into text. For example, 12800 becomes
                    // "128.0".
                    costBean.sellPrice = item.ordMulPriceRateVoList.get(0).price / 100.0 + "";
                } else {
                    costBean.sellPrice = item.price / 100.0 + "";
                }
                costBean.count = item.quantity;
                costList.add(costBean);
            }
        }
        costDetailAdapter.setCostList(costList);
        ticketPopupWindow.showOrDismiss(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * Built once, and the popup's total text is set from hotelCalPriceBean at that time. onClick
     * ensures the bean is non-null before this runs.
     */
    private void showHotelCostPop() {
        if(hotelOrderPopupWindow == null){
            hotelOrderPopupWindow = new HotelOrderPopupWindow(OrderPayActivity.this) {
                @Override
                public int setPopHeight() {
                    int height = Utils.getDisplayMetrics(OrderPayActivity.this).heightPixels - Utils.getStateBar(OrderPayActivity.this).top - Utils.dp2px(OrderPayActivity.this, 43);
                    return height;
                }
            };
            hotelOrderPopupWindow.getTv_hotel_price_total().setText("¥"+hotelCalPriceBean.getTntPriceTotal());
            SpanText.getInstance().setFirstTextSize(hotelOrderPopupWindow.getTv_hotel_price_total(),16);
            hotelOrderPopupWindow.setAdapter(hotelOrderCostDetailAdapter = new HotelOrderCostDetailAdapter(OrderPayActivity.this, new ArrayList<>()));
            hotelOrderPopupWindow.setParentView(findViewById(R.id.pay_bottom_layout));
            hotelOrderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_arrow, 0);
                }
            });
        }
        // "Y" shows the list from getRoom_and_singlePrice_tnt and "N" shows the one from
        // getRoom_and_singlePrice_commission. Any other flag keeps the adapter's previous rows,
        // which start empty.
        String showTntPriceFlag = hotelCalPriceBean.getShowTntPriceFlag();
        if("Y".equals(showTntPriceFlag))
            hotelOrderCostDetailAdapter.setCostList(hotelCalPriceBean.getRoom_and_singlePrice_tnt());
        else if("N".equals(showTntPriceFlag))
            hotelOrderCostDetailAdapter.setCostList(hotelCalPriceBean.getRoom_and_singlePrice_commission());
        hotelOrderPopupWindow.showOrDismiss(HotelOrderPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * Every field of the cruise/route popup is filled only inside the creation block. Later taps
     * just toggle the existing popup.
     */
    private void showShipOrRouteCostPop() {
        if(shipOrRouteOrderPopupWindow == null){
            shipOrRouteOrderPopupWindow = new ShipOrRouteOrderPopupWindow(OrderPayActivity.this) {
                @Override
                public int setPopHeight() {
                    int height = Utils.getDisplayMetrics(OrderPayActivity.this).heightPixels - Utils.getStateBar(OrderPayActivity.this).top - Utils.dp2px(OrderPayActivity.this, 43);
                    return height;
                }
            };

            if(shipOrRoutePayBean == null)
                return;
            // Route orders also show the related-order section. A zero price hides the related
            // row, and the related list is shown only when it has entries.
            if("ROUTE".equals(productType)){
                shipOrRouteOrderPopupWindow.getTxt_order_head_price().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getTxt_order_additional_price().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getTxt_order_relate_price().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getTxt_order_insurance_price().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getTxt_order_relate_name().setText(shipOrRoutePayBean.relateSearchOrderDetailHead.searchOrderDetail.detailName);
                if(shipOrRoutePayBean.relateSearchOrderDetailHead.searchOrderDetail.price != 0.0)
                    shipOrRouteOrderPopupWindow.getTxt_order_relate_price().setText("¥"+shipOrRoutePayBean.relateSearchOrderDetailHead.searchOrderDetail.price);
                else
                    shipOrRouteOrderPopupWindow.getLl_relate().setVisibility(View.GONE);
                if(shipOrRoutePayBean.relateSearchOrderDetailHead.searchOrderDetailList != null && shipOrRoutePayBean.relateSearchOrderDetailHead.searchOrderDetailList.size()>0){
                    shipOrRouteOrderPopupWindow.getLv_order_relate().setAdapter(new ShipOrderCostDetailAdapter(OrderPayActivity.this, shipOrRoutePayBean.relateSearchOrderDetailHead.searchOrderDetailList, productType,false));
                    shipOrRouteOrderPopupWindow.getView_relate().setVisibility(View.VISIBLE);
                }
                else
                    shipOrRouteOrderPopupWindow.getView_relate().setVisibility(View.GONE);
            }
            shipOrRouteOrderPopupWindow.getTxt_order_head_name().setText(shipOrRoutePayBean.goodsSearchOrderDetailHead.searchOrderDetail.detailName);
            // In each section, a zero price hides its row and an empty or null detail list hides
            // its list view. The goods list adapter alone gets true as its last argument.
            if(shipOrRoutePayBean.goodsSearchOrderDetailHead.searchOrderDetail.price != 0.0)
                shipOrRouteOrderPopupWindow.getTxt_order_head_price().setText("¥"+shipOrRoutePayBean.goodsSearchOrderDetailHead.searchOrderDetail.price);
            else
                shipOrRouteOrderPopupWindow.getLl_head().setVisibility(View.GONE);

            shipOrRouteOrderPopupWindow.getTxt_order_additional_name().setText(shipOrRoutePayBean.additionalSearchOrderDetailHead.searchOrderDetail.detailName);
            if(shipOrRoutePayBean.additionalSearchOrderDetailHead.searchOrderDetail.price != 0.0)
                shipOrRouteOrderPopupWindow.getTxt_order_additional_price().setText("¥"+shipOrRoutePayBean.additionalSearchOrderDetailHead.searchOrderDetail.price);
            else
                shipOrRouteOrderPopupWindow.getLl_additional().setVisibility(View.GONE);

            shipOrRouteOrderPopupWindow.getTxt_order_insurance_name().setText(shipOrRoutePayBean.insuranceSearchOrderDetailHead.searchOrderDetail.detailName);
            if(shipOrRoutePayBean.insuranceSearchOrderDetailHead.searchOrderDetail.price != 0.0)
                shipOrRouteOrderPopupWindow.getTxt_order_insurance_price().setText("¥"+shipOrRoutePayBean.insuranceSearchOrderDetailHead.searchOrderDetail.price);
            else
                shipOrRouteOrderPopupWindow.getLl_insurance().setVisibility(View.GONE);

            if(shipOrRoutePayBean.goodsSearchOrderDetailHead.searchOrderDetailList != null && shipOrRoutePayBean.goodsSearchOrderDetailHead.searchOrderDetailList.size()>0)
                shipOrRouteOrderPopupWindow.getLv_order_goods().setAdapter(new ShipOrderCostDetailAdapter(OrderPayActivity.this, shipOrRoutePayBean.goodsSearchOrderDetailHead.searchOrderDetailList, productType,true));
            else
                shipOrRouteOrderPopupWindow.getView_goods().setVisibility(View.GONE);
            if(shipOrRoutePayBean.additionalSearchOrderDetailHead.searchOrderDetailList != null && shipOrRoutePayBean.additionalSearchOrderDetailHead.searchOrderDetailList.size()>0)
                shipOrRouteOrderPopupWindow.getLv_order_additional().setAdapter(new ShipOrderCostDetailAdapter(OrderPayActivity.this, shipOrRoutePayBean.additionalSearchOrderDetailHead.searchOrderDetailList, productType,false));
            else
                shipOrRouteOrderPopupWindow.getView_additional().setVisibility(View.GONE);

            if(shipOrRoutePayBean.insuranceSearchOrderDetailHead.searchOrderDetailList != null && shipOrRoutePayBean.insuranceSearchOrderDetailHead.searchOrderDetailList.size()>0)
                shipOrRouteOrderPopupWindow.getLv_order_insurance().setAdapter(new ShipOrderCostDetailAdapter(OrderPayActivity.this, shipOrRoutePayBean.insuranceSearchOrderDetailHead.searchOrderDetailList, productType,false));
            else
                shipOrRouteOrderPopupWindow.getView_insurance().setVisibility(View.GONE);

            // For cruise orders all rows and lists are made visible again. This undoes the
            // zero-price and empty-list hiding done above.
            if("COMBCRUISE".equals(productType)){
                shipOrRouteOrderPopupWindow.getLl_head().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getLl_additional().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getLl_insurance().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getView_goods().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getView_additional().setVisibility(View.VISIBLE);
                shipOrRouteOrderPopupWindow.getView_insurance().setVisibility(View.VISIBLE);

            }



            shipOrRouteOrderPopupWindow.setParentView(findViewById(R.id.pay_bottom_layout));
            shipOrRouteOrderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_arrow, 0);
                }
            });
        }

        shipOrRouteOrderPopupWindow.showOrDismiss(ShipOrRouteOrderPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back after a cruise or route creation opens the order detail screen instead of the
        // previous one. Returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&(fromShipCreate || fromRouteCreate)) {
            intent2ShipOrRouteOrderDetail();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the same "bundle" extra that initParams reads, with the type, order id and matching
     * creation flag. Only COMBCRUISE and ROUTE set a target class.
     */
    private void intent2ShipOrRouteOrderDetail(){
        Intent intent = new Intent();
        Bundle shipBundle = new Bundle();
        shipBundle.putString("product_type",productType);
        shipBundle.putString("orderId",orderId);

        if("COMBCRUISE".equals(productType))
        {
            shipBundle.putBoolean("fromShipCreate",fromShipCreate);
            intent.setClass(OrderPayActivity.this,ShipOrderDetailActivity.class);
        }

        else if("ROUTE".equals(productType)){
            shipBundle.putBoolean("fromRouteCreate",fromRouteCreate);
            intent.setClass(OrderPayActivity.this,RouteOrderDetailActivity.class);
        }

        intent.putExtra("bundle",shipBundle);
        // finish removes this screen, so Back from the detail screen does not return to payment.
        finish();
        startActivity(intent);
    }
}

/*
 * Displays one ticket order or one hotel order, together with its status and the actions allowed
 * on it. The launch bundle supplies the order id, the product type and a flag. onCreate binds the
 * views of both layouts, shows the layout that matches the type, builds the breakfast dialog and
 * asks OrderPresenter to load the order. Ticket data is rendered by initData and hotel data by
 * getData. Both set the status text and the cancel and main buttons, and onClick later reads back
 * the main button's label to pick an action. A shared CountDown singleton tracks the SMS voucher
 * resend, and each load reattaches it to the main button. The remaining callbacks either mark the
 * order cancelled or reload it.
 */
package com.alsaria.order.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.transfer.LvmmTransfer;
import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.MobileUtil;
import com.alsaria.base.util.SDKUtil;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.order.R;
import com.alsaria.order.bean.AperiodicSuppVo;
import com.alsaria.order.bean.CountDown;
import com.alsaria.order.bean.GuideInfo;
import com.alsaria.order.bean.HotelOrderDetailVo;
import com.alsaria.order.bean.ModifyDateTravellerRule;
import com.alsaria.order.bean.MultiOrderItem;
import com.alsaria.order.bean.NeedOptionType;
import com.alsaria.order.bean.OrdPersonVo;
import com.alsaria.order.bean.OrdTravellerVo;
import com.alsaria.order.bean.OrderDetailBean;
import com.alsaria.order.bean.OrderItem;
import com.alsaria.order.bean.RefundDetailBean;
import com.alsaria.order.bean.TravellerVo;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.idal.IOrderDetailView;
import com.alsaria.order.idal.IRecycleViewItemClickListener;
import com.alsaria.order.idal.IRefreshMessage;
import com.alsaria.order.idal.IRequestOderDetail;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.HotelBreakfastAdapter;
import com.alsaria.order.ui.adapter.MultiOrderAdapter;
import com.alsaria.order.ui.fragment.ModifyDialogFragment;
import com.alsaria.order.utils.OrderUtils;
import com.alsaria.widget.customview.FullyLinearLayoutManager;

import java.util.List;

/**
 * Serves as the presenter's view through several callback interfaces and as the click listener for
 * the cancel and main action buttons. Every UI reference is a field, so any callback can update
 * the screen after a load finishes.
 */
public class OrderDetailActivity extends OrderBaseActivity implements IOrderDetailView, IGetDataView, View.OnClickListener, IRefreshMessage, IRequestOderDetail {
    /**
     * Launch bundle taken from the intent extra "bundle". It is replaced when onNewIntent delivers
     * a new intent.
     */
    private Bundle bundle;
    /**
     * Created lazily by whichever path needs it first. getOrderDetail runs in onCreate and creates
     * it before any type check, so later handlers that skip the null check still find an instance.
     */
    private OrderPresenter orderPresenter;
    /**
     * Aperiodic package entries from the ticket detail. A non-empty list switches the ticket
     * screen to per-goods validity rows in place of the multi-item list.
     */
    private List<AperiodicSuppVo> aperiodicSuppVo;
    /**
     * Ticket detail set at the start of initData. gotoProductDetail, initTicketOrderState,
     * ModifyCardClick and the ticket branch of onClick all dereference it, so they depend on a
     * ticket detail having been loaded.
     */
    private OrderDetailBean mOrderDetailBean;
    /**
     * Hotel detail set by getData. The hotel branches of onClick and intent2ProductDetail read its
     * orderId, productId, dates and quantity.
     */
    private HotelOrderDetailVo hotelOrderDetailVo;

    //标明是酒店/门票的详情界面
    private String productType;
    /**
     * Order id sent to the presenter for the detail request. Cancel and resend use the id from the
     * loaded detail, not this field.
     */
    private String orderId;
    /**
     * Row containers for the ticket travel-info section. Each row is shown or hidden in initData
     * depending on whether its matching text field is empty.
     */
    private LinearLayout linear_departure_flight;
    private LinearLayout linear_return_flight;
    private LinearLayout linear_depart_hotel_name;
    private LinearLayout linear_depart_hotel_address;
    private LinearLayout linear_back_hotel_name;
    private LinearLayout linear_back_hotel_address;
    private LinearLayout linear_round_transfer_hotel_name;
    private LinearLayout linear_round_transfer_hotel_address;
    /**
     * Text views filled from travelInfo. A flight line is prefixed with its date.
     */
    private TextView tv_departure_flight;
    private TextView tv_return_flight;
    private TextView tv_depart_hotel_name;
    private TextView tv_depart_hotel_address;
    private TextView tv_back_hotel_name;
    private TextView tv_back_hotel_address;
    private TextView tv_round_transfer_hotel_name;
    private TextView tv_round_transfer_hotel_address;

    /**
     * Read from the launch bundle, and false when the key is absent. When true,
     * initTicketOrderState hides both action buttons for orders paid online.
     */
    private boolean show_second_order_list_flag;
    /**
     * Row for the guide's mobile number, toggled by initGuideCertificateLayout.
     */
    private RelativeLayout rl_guide_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        inflater = LayoutInflater.from(this);
        initParams();
        initToolbar();
        initLayout();
        initTicketView();
        initHotelView();
        initPublicView();
        showCouponDialogue();
        getOrderDetail();
    }


    /**
     * finish() only schedules the close, so onCreate still runs the remaining setup. When the
     * bundle or orderId is missing, productType stays null, neither layout is switched, and
     * getOrderDetail creates the presenter but sends no request.
     */
    private void initParams() {
        bundle = getIntent().getBundleExtra("bundle");
        if(bundle == null ||  bundle.getSerializable("orderId") == null){
            finish();
        }else {
            // Bundle.getBoolean returns false when the key is missing, so callers that omit the
            // flag get the normal buttons.
            show_second_order_list_flag = bundle.getBoolean("show_second_order_list_flag");
            productType = bundle.getString("product_type");
            orderId = bundle.getString("orderId");
        }
    }

    /**
     * Uses the base class's toolbar setup with the title "订单详情" (order details) and shows the back
     * icon.
     */
    private void initToolbar() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), "订单详情");
        setBackIconVisible();
    }

    //包括酒店和门票两种订单详情界面
    private View ticket_order_layout;
    private View hotel_order_layout;

    /**
     * Only the exact strings "TICKET" and "HOTEL" are handled. Any other productType leaves both
     * layouts with the visibility set in the XML.
     */
    private void initLayout() {
        ticket_order_layout = findViewById(R.id.ticket_order_layout);
        hotel_order_layout = findViewById(R.id.hotel_order_layout);

        if ("TICKET".equals(productType)) {
            ticket_order_layout.setVisibility(View.VISIBLE);
            hotel_order_layout.setVisibility(View.GONE);
        } else if ("HOTEL".equals(productType)) {
            ticket_order_layout.setVisibility(View.GONE);
            hotel_order_layout.setVisibility(View.VISIBLE);
        }
    }


    //门票详情界面的相关组件
    private LinearLayout ll_ticket_notice_info;
    //导游信息
    private LinearLayout ll_guide_info;
    /**
     * Guide sub-rows. Each one is shown only when its GuideInfo field is non-empty.
     */
    private LinearLayout ll_guild_full_name;
    private LinearLayout ll_guild_certificate;
    private LinearLayout ll_guild_idNo;
    private LinearLayout ll_order_invalid_date;

    private TextView tv_ticket_order_id;
    private TextView txt_ticket_product_name;

    /**
     * Views that initData toggles between a normal ticket, a multi-item order and an aperiodic
     * package.
     */
    private View aperiodicPack_View;
    private RecyclerView lv_multi_order_item;
    private View multi_view;
    private LinearLayout title1;
    private TextView title2;

    /**
     * Views filled by initData from the ticket detail. The express rows stay at their layout
     * visibility until a post address or an express record arrives.
     */
    private LinearLayout ll_ticket_money;
    private TextView tv_ticket_No;
    private TextView tv_ticket_create_time;
    private TextView tv_ticket_num;
    private TextView tv_ticket_order_date;
    private TextView tv_ticket_pay_style;
    private TextView txt_full_name;
    private TextView txt_mobile;
    private TextView txt_guide_certificate;
    private TextView txt_guide_idNo;
    private LinearLayout ll_ticket_player_group;
    private LinearLayout ll_ticket_express_address;
    private LinearLayout ll_ticket_express_info;
    private TextView txt_express_name;
    private TextView txt_express_phone;
    private TextView txt_express_address;
    private TextView txt_send_goods;
    private TextView txt_express_company;
    private TextView txt_express_No;

    /**
     * Remark section, shown only when frontNote is non-empty.
     */
    private TextView txt_order_remind_info;
    private LinearLayout ll_order_contacts;
    private LinearLayout ll_order_detail_remark;
    private LinearLayout ll_ticket_trip_info;

    /**
     * Binds the ticket views and the travel-info rows declared at the top of the class, then wires
     * the customer-service phone row. Nothing here reads data, so it runs before any load.
     */
    private void initTicketView() {
        ll_ticket_notice_info = (LinearLayout) findViewById(R.id.ll_ticket_notice_info);
        ll_guide_info = (LinearLayout) findViewById(R.id.ll_guide_info);
        ll_guild_full_name = (LinearLayout) findViewById(R.id.ll_guild_full_name);
        rl_guide_mobile = (RelativeLayout) findViewById(R.id.rl_guide_mobile);
        ll_guild_certificate = (LinearLayout) findViewById(R.id.ll_guild_certificate);
        ll_guild_idNo = (LinearLayout) findViewById(R.id.ll_guild_idNo);
        ll_order_invalid_date = (LinearLayout) findViewById(R.id.ll_order_invalid_date);
        tv_ticket_order_id = (TextView) findViewById(R.id.tv_ticket_order_id);//显示订单号
        txt_ticket_product_name = (TextView) findViewById(R.id.txt_ticket_product_name);//显示产品名

        aperiodicPack_View = findViewById(R.id.aperiodicPack_View);//期票专用
        lv_multi_order_item = (RecyclerView) findViewById(R.id.lv_multi_order_item);//多出行人游放在这个组件里面
        multi_view = findViewById(R.id.multi_view);//多出行人游的线
        title1 = (LinearLayout) findViewById(R.id.title1);     //期票专用
        title2 = (TextView) findViewById(R.id.title2);      //期票专用

        ll_ticket_money = (LinearLayout) findViewById(R.id.ll_ticket_money);     //期票专用
        tv_ticket_No = (TextView) findViewById(R.id.tv_ticket_No);//票数，普通门票有数量，期票没有
        tv_ticket_create_time = (TextView) findViewById(R.id.tv_ticket_create_time);//游玩时间

        tv_ticket_num = (TextView) findViewById(R.id.tv_ticket_num);//票数
        tv_ticket_order_date = (TextView) findViewById(R.id.tv_ticket_order_date);//下单时间
        tv_ticket_pay_style = (TextView) findViewById(R.id.tv_ticket_pay_style);//支付方式

        txt_full_name = (TextView) findViewById(R.id.txt_full_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_guide_certificate = (TextView) findViewById(R.id.txt_guide_certificate);
        txt_guide_idNo = (TextView) findViewById(R.id.txt_guide_idNo);

        ll_ticket_player_group = (LinearLayout) findViewById(R.id.ll_ticket_player_group);//联系人，游玩人
        ll_ticket_express_address = (LinearLayout) findViewById(R.id.ll_ticket_express_address);
        ll_ticket_express_info = (LinearLayout) findViewById(R.id.ll_ticket_express_info);
        txt_express_name = (TextView) findViewById(R.id.txt_express_name);
        txt_express_phone = (TextView) findViewById(R.id.txt_express_phone);
        txt_express_address = (TextView) findViewById(R.id.txt_express_address);
        txt_send_goods = (TextView) findViewById(R.id.txt_send_goods);
        txt_express_company = (TextView) findViewById(R.id.txt_express_company);
        txt_express_No = (TextView) findViewById(R.id.txt_express_No);

        txt_order_remind_info = (TextView) findViewById(R.id.txt_order_remind_info);//特别提醒
        ll_order_contacts = (LinearLayout) findViewById(R.id.ll_order_contacts);
        ll_order_detail_remark = (LinearLayout) findViewById(R.id.ll_order_detail_remark);
        ll_ticket_trip_info = (LinearLayout) findViewById(R.id.ll_ticket_trip_info);

        tv_departure_flight = (TextView) findViewById(R.id.tv_departure_flight);
        tv_return_flight = (TextView) findViewById(R.id.tv_return_flight);
        tv_depart_hotel_name = (TextView) findViewById(R.id.tv_depart_hotel_name);
        tv_depart_hotel_address = (TextView) findViewById(R.id.tv_depart_hotel_address);
        tv_back_hotel_name = (TextView) findViewById(R.id.tv_back_hotel_name);
        tv_back_hotel_address = (TextView) findViewById(R.id.tv_back_hotel_address);
        tv_round_transfer_hotel_name = (TextView) findViewById(R.id.tv_round_transfer_hotel_name);
        tv_round_transfer_hotel_address = (TextView) findViewById(R.id.tv_round_transfer_hotel_address);

        linear_departure_flight = (LinearLayout) findViewById(R.id.linear_departure_flight);
        linear_return_flight = (LinearLayout) findViewById(R.id.linear_return_flight);
        linear_depart_hotel_name = (LinearLayout) findViewById(R.id.linear_depart_hotel_name);
        linear_depart_hotel_address = (LinearLayout) findViewById(R.id.linear_depart_hotel_address);
        linear_back_hotel_name = (LinearLayout) findViewById(R.id.linear_back_hotel_name);
        linear_back_hotel_address = (LinearLayout) findViewById(R.id.linear_back_hotel_address);
        linear_round_transfer_hotel_name = (LinearLayout) findViewById(R.id.linear_round_transfer_hotel_name);
        linear_round_transfer_hotel_address = (LinearLayout) findViewById(R.id.linear_round_transfer_hotel_address);

        // The phone row opens a confirmation dialog rather than dialling at once. performClick is
        // overridden to place the call through Utils.callPhone, and the OK button is relabelled
        // "呼叫" (call).
        findViewById(R.id.tel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDialog dialog = new SimpleDialog(OrderDetailActivity.this, false) {
                    @Override
                    protected void performClick() {
                        Utils.callPhone(OrderDetailActivity.this, "tel:4000000000");
                    }
                };
                dialog.setTitle("400-0000-000");
                dialog.getOkView().setText("呼叫");
                dialog.show();
            }
        });
    }


    //酒店详情界面的相关组件
    private TextView tv_hotel_order_id;
    private TextView tv_hotel_product_name;
    private TextView tv_hotel_branch_name;
    private TextView tv_hotel_goods_name;
    private TextView tv_hotel_start_date;
    private TextView tv_hotel_end_date;
    private TextView tv_hotel_nightNum;
    private TextView tv_hotel_quantity;
    private TextView tv_hotel_breakfast;
    private TextView tv_hotel_breakfast_detail;
    private TextView tv_hotel_userMemo;
    private TextView tv_hotel_expand;
    private TextView tv_hotel_shrink;
    private TextView tv_hotel_return;

    private LinearLayout ll_hotel_return_rule;
    private LinearLayout ll_hotel_whole_liver;
    private LinearLayout ll_hotel_liver;

    /**
     * Binds the hotel views and their listeners. The breakfast-detail listener reads
     * hotel_BreakfastDialog when clicked, so the dialog can be built afterwards in
     * showCouponDialogue.
     */
    private void initHotelView() {
        tv_hotel_order_id = (TextView) findViewById(R.id.tv_hotel_order_id);
        tv_hotel_branch_name = (TextView) findViewById(R.id.tv_hotel_branch_name);
        tv_hotel_product_name = (TextView) findViewById(R.id.tv_hotel_product_name);
        // Opens the hotel product page. intent2ProductDetail reads hotelOrderDetailVo, so this
        // click needs the hotel detail to have been loaded.
        tv_hotel_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2ProductDetail(productType);
            }
        });
        tv_hotel_goods_name = (TextView) findViewById(R.id.tv_hotel_goods_name);
        tv_hotel_start_date = (TextView) findViewById(R.id.tv_hotel_start_date);
        tv_hotel_end_date = (TextView) findViewById(R.id.tv_hotel_end_date);
        tv_hotel_nightNum = (TextView) findViewById(R.id.tv_hotel_nightNum);
        tv_hotel_quantity = (TextView) findViewById(R.id.tv_hotel_quantity);
        tv_hotel_breakfast = (TextView) findViewById(R.id.tv_hotel_breakfast);
        tv_hotel_breakfast_detail = (TextView) findViewById(R.id.tv_hotel_breakfast_detail);
        tv_hotel_breakfast_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotel_BreakfastDialog.show();
            }
        });
        tv_hotel_userMemo = (TextView) findViewById(R.id.tv_hotel_userMemo);
        tv_hotel_expand = (TextView) findViewById(R.id.tv_hotel_expand);
        tv_hotel_shrink = (TextView) findViewById(R.id.tv_hotel_shrink);
        tv_hotel_return = (TextView) findViewById(R.id.tv_hotel_return);
        ll_hotel_return_rule = (LinearLayout) findViewById(R.id.ll_hotel_return_rule);
        ll_hotel_whole_liver = (LinearLayout) findViewById(R.id.ll_hotel_whole_liver);
        ll_hotel_liver = (LinearLayout) findViewById(R.id.ll_hotel_liver);
        // Expand shows the full memo on multiple lines and swaps to the shrink control. Shrink
        // restores the single line and swaps back. getData decides whether expand is offered at
        // all.
        tv_hotel_expand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_hotel_userMemo.setSingleLine(false);
                tv_hotel_expand.setVisibility(View.GONE);
                tv_hotel_shrink.setVisibility(View.VISIBLE);
            }
        });

        tv_hotel_shrink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_hotel_userMemo.setSingleLine(true);
                tv_hotel_expand.setVisibility(View.VISIBLE);
                tv_hotel_shrink.setVisibility(View.GONE);
            }
        });
    }

    //跳转到门票或酒店的产品详情页
    private void intent2ProductDetail(String type) {
        // Clears the "from_order_fill_only" preference before leaving, so the product page opens
        // in its normal mode.
        SharedPreferencesHelper.saveBoolean(this, "from_order_fill_only", false);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if ("TICKET".equals(type)) {
            bundle.putString("url", String.format(BaseAPI.URL_H5 + "/B2B/ticket/detail?productId=%s&fromNative=true",
                    mOrderDetailBean.productId));
        } else if ("HOTEL".equals(type)) {
            bundle.putString("url", String.format(BaseAPI.URL_H5 + "/B2B/hotel/hotelDetail/%s?fromHotelOrderDetail=true",
                    hotelOrderDetailVo.productId));
        }
        bundle.putBoolean("isShowActionBar", false);
        intent.putExtra("bundle", bundle);
        LvmmTransfer.startActivity(this, "hybrid/WebViewActivity", intent);
    }

    //公共组件
    private TextView tv_total_price;
    private TextView txt_order_state;
    private TextView tv_refund_desc;
    private TextView txt_cancel_order;
    private TextView txt_pay;

    /**
     * Assigned in onCreate before showCouponDialogue uses it. initData declares a local inflater
     * that hides this field inside that method.
     */
    private LayoutInflater inflater;

    /**
     * Both buttons report to this activity's onClick. The main button's action depends on the
     * label that the state methods give it.
     */
    private void initPublicView() {
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);//总价
        txt_order_state = (TextView) findViewById(R.id.txt_order_state);//订单状态
        tv_refund_desc = (TextView) findViewById(R.id.tv_refund_desc);//退款说明

        txt_cancel_order = (TextView) findViewById(R.id.txt_cancel_order);//取消订单
        txt_cancel_order.setOnClickListener(this);

        // One button serves as pay, resend SMS voucher, apply for refund, refund details or buy
        // again. onClick tells them apart by comparing its current text.
        txt_pay = (TextView) findViewById(R.id.txt_pay);//去支付/重发短信凭证/申请退款/退款详情等
        txt_pay.setOnClickListener(this);
    }

    /**
     * Breakfast dialog and its list, built once in showCouponDialogue. getData sets the list's
     * adapter when breakfast data exists.
     */
    private Dialog hotel_BreakfastDialog;
    private ListView lv_hotel_coupon;

    /**
     * Inflates the dialog content without a parent and wires the close icon to dismiss it. The
     * dialog can also be dismissed with back or an outside touch.
     */
    private void showCouponDialogue() {
        View dialogView = inflater.inflate(R.layout.hotel_order_fill_dialogue, null);
        ImageView img_hotel_dialogue_delete = (ImageView) dialogView.findViewById(R.id.img_hotel_dialogue_delete);
        lv_hotel_coupon = (ListView) dialogView.findViewById(R.id.lv_hotel_breakfast);
        img_hotel_dialogue_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking isShowing avoids dismissing a dialog that is not on screen.
                if (hotel_BreakfastDialog != null && hotel_BreakfastDialog.isShowing()) {
                    hotel_BreakfastDialog.dismiss();
                }
            }
        });
        hotel_BreakfastDialog = new Dialog(this, R.style.DT_DIALOG_THEME);
        hotel_BreakfastDialog.setCancelable(true);
        hotel_BreakfastDialog.setCanceledOnTouchOutside(true);
        hotel_BreakfastDialog.setContentView(dialogView);
    }

    /**
     * Also called by onNewIntent and requestOrderDetail to reload. The presenter is created before
     * the type check, so it exists even when productType is neither known value and no request is
     * made.
     */
    public void getOrderDetail() {
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenter(this);
        }

        if ("TICKET".equals(productType)) {
            orderPresenter.getTicketOrderDetail(orderId, this);
        } else if ("HOTEL".equals(productType)) {
            orderPresenter.getHotelOrderDetail(orderId, this);
        }
    }

    /**
     * Renders a ticket order. Many blocks first show a section and then hide it again, so their
     * order matters. The method can run again on reload, and the lists it rebuilds are cleared
     * first so rows are not duplicated.
     */
    @Override
    public void initData(final OrderDetailBean orderDetailBean) {
        // Stored first, because initTicketOrderState and the listeners attached below read the
        // field rather than the parameter.
        mOrderDetailBean = orderDetailBean;
        ll_ticket_notice_info.setVisibility(View.VISIBLE);
        // The span runs from index 0 to 1, so only the leading "¥" gets the size 14 styling and
        // the amount keeps the view's size.
        tv_total_price.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(orderDetailBean.orderAmount), 0, 1, 14));
        // A QR-scanned order adds the marker "(扫码订单)" (scan order) after its number.
        // initTicketOrderState also hides the action buttons for such orders.
        if (orderDetailBean.qrOrder) {
            tv_ticket_order_id.setText("订单号：" + orderDetailBean.orderId + "(扫码订单)");
        } else {
            tv_ticket_order_id.setText("订单号：" + orderDetailBean.orderId);
        }
        // Two spaces separate product and goods names. Later blocks may replace this with the
        // product name alone or hide the line.
        txt_ticket_product_name.setText(orderDetailBean.productName + "  " + orderDetailBean.goodsName);
        aperiodicSuppVo = orderDetailBean.packAperiodicVo;
        // Any item list, even a single item, is shown through MultiOrderAdapter.
        // FullyLinearLayoutManager lays out all rows inside the scrolling page.
        if (orderDetailBean.orderItemList != null && orderDetailBean.orderItemList.size() > 0) {
            multi_view.setVisibility(View.VISIBLE);
            MultiOrderItem multiOrderItem = orderDetailBean.orderItemList.get(0);
            // Only the first item's modifyDateRule is checked. When its flag is true, the divider
            // gets a 10dp left margin.
            if (multiOrderItem != null && multiOrderItem.modifyDateRule != null && multiOrderItem.modifyDateRule.flag) {
                SDKUtil.setMargins(multi_view, MobileUtil.dip2px(this, 10), 0, 0, 0);
            }
            MultiOrderAdapter multiOrderAdapter = new MultiOrderAdapter(this, orderDetailBean.orderItemList);
            FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
            lv_multi_order_item.setLayoutManager(fullyLinearLayoutManager);
            lv_multi_order_item.setAdapter(multiOrderAdapter);
            // Item taps open the ticket page unless the "cooperation_mode" preference equals
            // "COMMISSION". The product-name arrow below follows the same rule.
            multiOrderAdapter.setOnItemClickListener(new IRecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!"COMMISSION".equals(SharedPreferencesHelper.read(OrderDetailActivity.this, "cooperation_mode"))) {
                        gotoProductDetail();
                    }
                }
            });

            // A date tap opens ModifyDialogFragment in mode 0 with the current date and the
            // selectable dates. The chosen visitDate and the tapped item's orderItemId are sent
            // through modifyOrderDate.
            multiOrderAdapter.setDateClick(new MultiOrderAdapter.DateClickListener() {
                @Override
                public void dateClick(int position, String currentDate, final String orderItemId, String[] dateArray) {
                    FragmentManager fm = getSupportFragmentManager();
                    ModifyDialogFragment dialog = ModifyDialogFragment.newInstance(0, -1, currentDate, dateArray);
                    dialog.setMyDialogListener(new ModifyDialogFragment.MyDialogListener() {
                        @Override
                        public void performClick(String visitDate) {
                            RequestParams requestParams = new RequestParams();
                            requestParams.put("orderItemId", orderItemId);
                            requestParams.put("visitDate", visitDate);
                            orderPresenter.modifyOrderDate(requestParams, OrderDetailActivity.this);
                        }
                    });
                    dialog.show(fm, "DIALOG_DATA");
                }
            });
        }
        // The quantity line is filled only for exactly one item, for example quantity 3 gives
        // "3张". With more items it is hidden further down.
        if (orderDetailBean.orderItemList != null && orderDetailBean.orderItemList.size() == 1) {
            tv_ticket_No.setText(orderDetailBean.orderItemList.get(0).quantity + "张");//数量
        }

        String frontNote = orderDetailBean.frontNote;
        if (!StringUtil.equalsNullOrEmpty(frontNote)) {
            ll_order_detail_remark.setVisibility(View.VISIBLE);
            txt_order_remind_info.setText(frontNote);
        } else {
            ll_order_detail_remark.setVisibility(View.GONE);
        }
        // The section is made visible first, then hidden if OrderUtils.isAllFieldNull reports
        // every field empty. An exception from that check is only printed and leaves the section
        // visible. The row toggles below run either way.
        OrderDetailBean.OrdedrDetailTraveller travelInfo = orderDetailBean.travelInfo;

        if (travelInfo != null) {
            ll_ticket_trip_info.setVisibility(View.VISIBLE);
            try {
				   /*如果字段都为空，则整个界面不显示*/
                if (OrderUtils.isAllFieldNull(travelInfo)) {
                    ll_ticket_trip_info.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //返程航班
            if (!TextUtils.isEmpty(travelInfo.returnflight)) {
                linear_return_flight.setVisibility(View.VISIBLE);
                tv_return_flight.setText(travelInfo.backDate + "  " + travelInfo.returnflight);
            } else {
                linear_return_flight.setVisibility(View.GONE);
            }
            //去程航班
            if (!TextUtils.isEmpty(travelInfo.departureflight)) {
                linear_departure_flight.setVisibility(View.VISIBLE);
                tv_departure_flight.setText(travelInfo.visitDate + "  " + travelInfo.departureflight);
            } else {
                linear_departure_flight.setVisibility(View.GONE);
            }
            //去程出发酒店
            if (!TextUtils.isEmpty(travelInfo.departHotelName)) {
                linear_depart_hotel_name.setVisibility(View.VISIBLE);
                tv_depart_hotel_name.setText(travelInfo.departHotelName);
            } else {
                linear_depart_hotel_name.setVisibility(View.GONE);
            }
            //去程出发酒店地址
            if (!TextUtils.isEmpty(travelInfo.departHotelAddress)) {
                linear_depart_hotel_address.setVisibility(View.VISIBLE);
                tv_depart_hotel_address.setText(travelInfo.departHotelAddress);
            } else {
                linear_depart_hotel_address.setVisibility(View.GONE);
            }
            //回程送达酒店
            if (!TextUtils.isEmpty(travelInfo.backHotelName)) {
                linear_back_hotel_name.setVisibility(View.VISIBLE);
                tv_back_hotel_name.setText(travelInfo.backHotelName);
            } else {
                linear_back_hotel_name.setVisibility(View.GONE);
            }
            //回程送达酒店地址
            if (!TextUtils.isEmpty(travelInfo.backHotelAddress)) {
                linear_back_hotel_address.setVisibility(View.VISIBLE);
                tv_back_hotel_address.setText(travelInfo.backHotelAddress);
            } else {
                linear_back_hotel_address.setVisibility(View.GONE);
            }
            //往返接机返回地酒店名称
            if (!TextUtils.isEmpty(travelInfo.roundTransferHotelName)) {
                linear_round_transfer_hotel_name.setVisibility(View.VISIBLE);
                tv_round_transfer_hotel_name.setText(travelInfo.roundTransferHotelName);
            } else {
                linear_round_transfer_hotel_name.setVisibility(View.GONE);
            }
            //往返接机返回地酒店地址
            if (!TextUtils.isEmpty(travelInfo.roundTransferHotelAddress)) {
                linear_round_transfer_hotel_address.setVisibility(View.VISIBLE);
                tv_round_transfer_hotel_address.setText(travelInfo.roundTransferHotelAddress);
            } else {
                linear_round_transfer_hotel_address.setVisibility(View.GONE);
            }
        } else {
            ll_ticket_trip_info.setVisibility(View.GONE);
        }

        // Local inflater used for the validity rows. It hides the field of the same name.
        final LayoutInflater inflater = LayoutInflater.from(this);
        // An aperiodic package hides the title rows, ticket count and visit time and shows the
        // package view. Any other ticket hides the money row instead.
        if (orderDetailBean.isAperiodicPack) {//期票
            aperiodicPack_View.setVisibility(View.VISIBLE);
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
            tv_ticket_No.setVisibility(View.GONE);
            tv_ticket_create_time.setVisibility(View.GONE);
        } else {
            ll_ticket_money.setVisibility(View.GONE);
        }
        // A non-empty package list replaces the item list with one row per goods. removeAllViews
        // clears rows from a previous load first.
        if (aperiodicSuppVo != null && aperiodicSuppVo.size() > 0) {
            lv_multi_order_item.setVisibility(View.GONE);
            txt_ticket_product_name.setText(orderDetailBean.productName);//期票
            ll_order_invalid_date.setVisibility(View.VISIBLE);
            ll_order_invalid_date.removeAllViews();
            for (int i = 0; i < aperiodicSuppVo.size(); i++) {
                View label_layout = inflater.inflate(R.layout.order_valid_date_item, null);
                TextView txt_valid_goods_name = (TextView) label_layout.findViewById(R.id.txt_valid_goods_name);
                TextView txt_valid_date = (TextView) label_layout.findViewById(R.id.txt_valid_date);
                TextView txt_unvalid_date = (TextView) label_layout.findViewById(R.id.txt_unvalid_date);//不适用日期

                txt_valid_goods_name.setText(aperiodicSuppVo.get(i).goodsName);
                // Each row shows "有效日期：" (valid dates) with expDesc. A non-empty unvalid value
                // adds a "不适用日期：" (excluded dates) line.
                txt_valid_date.setText("有效日期：" + aperiodicSuppVo.get(i).expDesc);
                if (!StringUtil.equalsNullOrEmpty(aperiodicSuppVo.get(i).unvalid)) {
                    txt_unvalid_date.setVisibility(View.VISIBLE);
                    txt_unvalid_date.setText("不适用日期：" + aperiodicSuppVo.get(i).unvalid);
                }
                ll_order_invalid_date.addView(label_layout);
            }
        } else {
            ll_order_invalid_date.setVisibility(View.GONE);
        }

        tv_ticket_create_time.setText(orderDetailBean.visitTime);//显示游玩时间
        tv_ticket_order_date.setText(orderDetailBean.createTime);
        // tv_ticket_num shows the order quantity string as received.
        tv_ticket_num.setText(orderDetailBean.quantity);

        // Only one paymentTarget value is labelled "在线支付" (online payment). Every other value
        // shows "景区支付" (pay at the scenic spot). The button logic uses the SUPPLIER/TOSUPPLIER
        // test instead.
        tv_ticket_pay_style.setText("TOLVMAMA".equals(orderDetailBean.paymentTarget) ? "在线支付" : "景区支付");


        // With more than one item, each row of the adapter carries its own name and count, so the
        // single-product views are hidden.
        if (orderDetailBean.orderItemList != null && orderDetailBean.orderItemList.size() > 1) {//多出行人游
            txt_ticket_product_name.setVisibility(View.GONE);
            title1.setVisibility(View.GONE);
            tv_ticket_No.setVisibility(View.GONE);
        }

        // initContactLayout dereferences personVo, so the ticket detail must include a contact.
        initContactLayout(orderDetailBean.personVo);
        initPlayerLayout(orderDetailBean.travellers, orderDetailBean.modifyTravellerRule);

        // The guide section is hidden only when all four fields are null, and individual rows are
        // hidden for empty values. Both branches here, and the else below, set the product-name
        // line to GONE.
        if (orderDetailBean.guideInfo != null) {
            if (orderDetailBean.guideInfo.fullName == null &&
                    orderDetailBean.guideInfo.guideCertificate == null &&
                    orderDetailBean.guideInfo.mobile == null &&
                    orderDetailBean.guideInfo.idNo == null) {
                ll_guide_info.setVisibility(View.GONE);
            } else {
                ll_guide_info.setVisibility(View.VISIBLE);

                initGuideCertificateLayout(orderDetailBean.guideInfo);
            }
            txt_ticket_product_name.setVisibility(View.GONE);
        } else {
            ll_guide_info.setVisibility(View.GONE);
            txt_ticket_product_name.setVisibility(View.GONE);
        }
        // Runs after mOrderDetailBean is set, because it reads orderChannel from the field.
        initTicketOrderState(orderDetailBean);

        // CountDown is a shared singleton. If this order's resend countdown is still running, it
        // is pointed at this screen's button so the remaining time keeps showing on it.
        if (CountDown.getInstance().isTimering() && orderDetailBean.orderId.equals(CountDown.getInstance().getSendingOrderId())) {
            CountDown.getInstance().setSendingBtn(txt_pay);
        }
        String assemblyUrlPath = "";
        // ALSARIA packages send productId in both slots. For example, productId 88 and goodsId 99
        // give "?productId=88&goodsId=88", while any other package type gives
        // "?productId=88&goodsId=99".
        if ("ALSARIA".equals(orderDetailBean.packageType)) {
            assemblyUrlPath = String.format("?productId=%s&goodsId=%s", orderDetailBean.productId, orderDetailBean.productId);
        } else {
            assemblyUrlPath = String.format("?productId=%s&goodsId=%s", orderDetailBean.productId, orderDetailBean.goodsId);
        }

        // In COMMISSION mode the product name has no arrow and no listener. Otherwise it gets a
        // right arrow and opens the ticket product page.
        if ("COMMISSION".equals(SharedPreferencesHelper.read(OrderDetailActivity.this, "cooperation_mode"))) {
            txt_ticket_product_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            txt_ticket_product_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
            txt_ticket_product_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoProductDetail();
                }
            });
        }

        // A post address shows the receiver block. Only the first express record is shown, and an
        // empty list leaves the express info hidden.
        List<OrderDetailBean.OrdExpressVo> ordExpressVoList = orderDetailBean.ordExpressVoList;
        OrderDetailBean.OrderPostDTO post = orderDetailBean.post;
        if (post != null) {
            ll_ticket_express_address.setVisibility(View.VISIBLE);
            txt_express_name.setText(post.receiverName);
            txt_express_phone.setText(post.receiverPhone);
            txt_express_address.setText(post.receiverAddress);
        }

        if (ordExpressVoList != null) {
            if (!ordExpressVoList.isEmpty()) {
                ll_ticket_express_info.setVisibility(View.VISIBLE);
                OrderDetailBean.OrdExpressVo ordExpressVo = ordExpressVoList.get(0);
                txt_send_goods.setText(ordExpressVo.itemType);//配送方式
                txt_express_company.setText(ordExpressVo.company);//快递公司
                txt_express_No.setText(ordExpressVo.expressCode);//快递单号
            }
        }
        // Copied to a final local so the anonymous listeners can capture it. For example,
        // productId 88 and goodsId 99 give URL_H5 +
        // "/B2B/ticket/ticketDesc?productId=88&goodsId=99". Each reload replaces both listeners.
        final String paramUrl = assemblyUrlPath;
        findViewById(R.id.notice_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", BaseAPI.URL_H5 + "/B2B/ticket/ticketDesc" + paramUrl);

                bundle.putBoolean("isShowActionBar", false);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                LvmmTransfer.startActivity(OrderDetailActivity.this, "hybrid/WebViewActivity", intent);
            }
        });
        findViewById(R.id.refund_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", BaseAPI.URL_H5 + "/B2B/ticket/refundDesc" + paramUrl);

                bundle.putBoolean("isShowActionBar", false);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                LvmmTransfer.startActivity(OrderDetailActivity.this, "hybrid/WebViewActivity", intent);
            }
        });
    }

    /**
     * The caller guarantees guideInfo is non-null. Each row is shown only when its value is
     * neither null nor empty, so a guide with just a name shows a single row.
     */
    private void initGuideCertificateLayout(GuideInfo guideInfo) {
        if (!StringUtil.equalsNullOrEmpty(guideInfo.fullName)) {
            ll_guild_full_name.setVisibility(View.VISIBLE);
            txt_full_name.setText(guideInfo.fullName);
        } else {
            ll_guild_full_name.setVisibility(View.GONE);
        }
        if (!StringUtil.equalsNullOrEmpty(guideInfo.mobile)) {
            rl_guide_mobile.setVisibility(View.VISIBLE);
            txt_mobile.setText(guideInfo.mobile);
        } else {
            rl_guide_mobile.setVisibility(View.GONE);
        }
        if (!StringUtil.equalsNullOrEmpty(guideInfo.guideCertificate)) {
            ll_guild_certificate.setVisibility(View.VISIBLE);
            txt_guide_certificate.setText(guideInfo.guideCertificate);
        } else {
            ll_guild_certificate.setVisibility(View.GONE);
        }
        if (!StringUtil.equalsNullOrEmpty(guideInfo.idNo)) {
            ll_guild_idNo.setVisibility(View.VISIBLE);
            txt_guide_idNo.setText(guideInfo.idNo);
        } else {
            ll_guild_idNo.setVisibility(View.GONE);
        }
    }

    /**
     * Ticket-only counterpart of intent2ProductDetail. It builds the same URL from
     * mOrderDetailBean.productId and also clears "from_order_fill_only".
     */
    private void gotoProductDetail() {
        SharedPreferencesHelper.saveBoolean(this, "from_order_fill_only", false);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", String.format(BaseAPI.URL_H5+"/B2B/ticket/detail?productId=%s&fromNative=true",
                mOrderDetailBean.productId));

        bundle.putBoolean("isShowActionBar", false);
        intent.putExtra("bundle", bundle);
        LvmmTransfer.startActivity(this, "hybrid/WebViewActivity", intent);
    }

    /**
     * Generic callback that acts only on a HotelOrderDetailVo. Any other type, or null, changes
     * nothing. The instanceof test already rejects null, so the null check adds nothing.
     */
    @Override
    public <T> void getData(T results) {
        if (results != null && results instanceof HotelOrderDetailVo) {
            // The return-rule row is shown first and hidden again further down if
            // returnRuleContent is empty.
            ll_hotel_return_rule.setVisibility(View.VISIBLE);
            HotelOrderDetailVo hotelOrderDetailVo2 = (HotelOrderDetailVo) results;

            hotelOrderDetailVo = hotelOrderDetailVo2;

            tv_hotel_order_id.setText(hotelOrderDetailVo.orderId);
            tv_hotel_product_name.setText(hotelOrderDetailVo.productName);
            tv_hotel_branch_name.setText(hotelOrderDetailVo.branchName);
            tv_hotel_goods_name.setText(hotelOrderDetailVo.goodsName);
            tv_hotel_start_date.setText(hotelOrderDetailVo.startDate);
            tv_hotel_end_date.setText(hotelOrderDetailVo.endDate);
            tv_hotel_nightNum.setText(hotelOrderDetailVo.nightNum);
            tv_hotel_quantity.setText(hotelOrderDetailVo.quantity);
            tv_hotel_breakfast.setText(hotelOrderDetailVo.breakfast);
            tv_hotel_userMemo.setText(hotelOrderDetailVo.userMemo);
            // getLineCount is read right after setText, so it reflects the view's layout at that
            // moment. When it exceeds one, the memo is cut to one line with an ellipsis and the
            // expand control is offered.
            if (tv_hotel_userMemo.getLineCount() > 1) {
                tv_hotel_userMemo.setSingleLine(true);
                tv_hotel_userMemo.setEllipsize(TextUtils.TruncateAt.END);
                tv_hotel_expand.setVisibility(View.VISIBLE);
            } else {
                tv_hotel_expand.setVisibility(View.GONE);
            }
            if (!StringUtil.equalsNullOrEmpty(hotelOrderDetailVo.returnRuleContent)) {
                tv_hotel_return.setText(hotelOrderDetailVo.returnRuleContent);
            } else {
                ll_hotel_return_rule.setVisibility(View.GONE);
            }

            // Both contact and traveller come from the hotel detail, and initContactLayout needs a
            // non-null contact.
            initContactLayout(hotelOrderDetailVo.contact);
            initHotelLiverLayout(hotelOrderDetailVo.traveller);
            // Breakfast rows feed the dialog's list, and the detail link appears only when there
            // is at least one. Otherwise the link keeps its layout visibility.
            if (hotelOrderDetailVo2.breakfastList != null && hotelOrderDetailVo2.breakfastList.size() > 0) {
                HotelBreakfastAdapter adapter = new HotelBreakfastAdapter(this, hotelOrderDetailVo2.breakfastList);
                lv_hotel_coupon.setAdapter(adapter);
                tv_hotel_breakfast_detail.setVisibility(View.VISIBLE);
            }
            initHotelOrderState(hotelOrderDetailVo2);
            tv_total_price.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(hotelOrderDetailVo2.orderAmount), 0, 1, 14));
            // Same reattachment as on the ticket side. A resend countdown for this hotel order
            // keeps showing on this screen's button.
            if (CountDown.getInstance().isTimering() && hotelOrderDetailVo2.orderId.equals(CountDown.getInstance().getSendingOrderId())) {
                CountDown.getInstance().setSendingBtn(txt_pay);
            }
        }
    }


    /**
     * Maps combineOrderStatus to the status text and buttons. The labels set on txt_pay must match
     * the strings onClick compares against. For example, a COMFIRMED order hides cancel and labels
     * the button "重发短信凭证" (resend SMS voucher).
     */
    private void initHotelOrderState(HotelOrderDetailVo hotelOrderDetailVo2) {
        txt_cancel_order.setText("取消订单");//取消订单
        OrderItem.ORDER_STATUS orderStatus = OrderItem.ORDER_STATUS.getOrderStatus(hotelOrderDetailVo2.combineOrderStatus);
        switch (orderStatus) {
            // UNPAID keeps both buttons, and the main one becomes "去支付" (pay).
            case UNPAID://(待支付)
                txt_order_state.setText("待支付");
                txt_pay.setText("去支付");
                break;
            case INCONFIRMATION://(审核中)
                txt_order_state.setText("审核中");
                txt_cancel_order.setVisibility(View.GONE);
                txt_pay.setVisibility(View.GONE);
                break;
            case COMFIRMED://(已完成)
                txt_order_state.setText("已完成");
                txt_cancel_order.setVisibility(View.GONE);
                txt_pay.setText("重发短信凭证");
                break;
            // Cancelled and checked-in orders both relabel the main button "再次购买" (buy again),
            // which onClick sends to the product page.
            case CANCELED://(取消)
                txt_order_state.setText("已取消");
                txt_cancel_order.setVisibility(View.GONE);
                txt_pay.setText("再次购买");
                break;
            case CHECKIN://(已入住)
                txt_order_state.setText("已入住");
                txt_cancel_order.setVisibility(View.GONE);
                txt_pay.setText("再次购买");
                break;
        }
    }

    /**
     * An empty or null list hides the whole section and returns. Otherwise old rows are removed
     * and one contact row is inflated per person.
     */
    private void initHotelLiverLayout(List<OrdPersonVo> ordPersonVoList) {
        if (ordPersonVoList == null || ordPersonVoList.size() == 0) {
            ll_hotel_whole_liver.setVisibility(View.GONE);
            return;
        }
        ll_hotel_whole_liver.setVisibility(View.VISIBLE);
        ll_hotel_liver.removeAllViews();
        for (OrdPersonVo ordPersonVo : ordPersonVoList) {
            View columnView = View.inflate(this, R.layout.order_detail_contact_item_layout, null);
            RelativeLayout phone_layout = (RelativeLayout) columnView.findViewById(R.id.phone_layout);
            TextView name = (TextView) columnView.findViewById(R.id.name);
            name.setText(ordPersonVo.fullName);
            TextView phone = (TextView) columnView.findViewById(R.id.phone);
            String mobile = ordPersonVo.mobile;
            if (!StringUtil.equalsNullOrEmpty(mobile)) {
                phone_layout.setVisibility(View.GONE);
                phone.setText(mobile);
            } else {
                phone_layout.setVisibility(View.GONE);
            }
            ll_hotel_liver.addView(columnView);
        }
    }

    /**
     * Two paths. When paymentTarget is neither "SUPPLIER" nor "TOSUPPLIER", the order counts as
     * paid online and the switch decides by payment and order status. The supplier path below
     * checks only for an unpaid NORMAL order.
     */
    private void initTicketOrderState(OrderDetailBean orderDetailBean) {
        txt_cancel_order.setText("取消订单");//取消订单
        OrderItem.PAYMENT_STATUS paymentStatus = OrderItem.PAYMENT_STATUS.getPaymentStatus(orderDetailBean.paymentStatus);
        OrderItem.ORDER_STATUS orderStatus = OrderItem.ORDER_STATUS.getOrderStatus(orderDetailBean.orderStatus);

        if (!"SUPPLIER".equals(orderDetailBean.paymentTarget) && !"TOSUPPLIER".equals(orderDetailBean.paymentTarget)) {
            //在线支付
            switch (paymentStatus) {
                case PAYED://已支付
                    // The text is cleared first so that a PAYED order whose status is not NORMAL
                    // shows no label. The refund branch below may overwrite it.
                    txt_order_state.setText("");
                    if (OrderItem.ORDER_STATUS.NORMAL == orderStatus) {
                        txt_order_state.setText("已支付");
                    }

                    // A refundDetail of "Y" means refund data exists. The button becomes "退款详情"
                    // (refund details), the status shows the refund status text, and a CANCELED
                    // refund also shows the memo.
                    if ("Y".equals(orderDetailBean.refundDetail)) {
                        txt_cancel_order.setVisibility(View.GONE);
                        txt_pay.setText("退款详情");
                        RefundDetailBean.RefundStatus refundStatus = RefundDetailBean.RefundStatus.getRefundStatus(orderDetailBean.refundStatus);
                        txt_order_state.setText(refundStatus.getValue());//显示退款状态
                        if ("CANCELED".equalsIgnoreCase(orderDetailBean.refundStatus)) {
                            tv_refund_desc.setVisibility(View.VISIBLE);
                            //显示退款原因
                            tv_refund_desc.setText(orderDetailBean.refundApplyMemo);
                        }
                    } else {
                        // A refund can be applied for only on a NORMAL order with isSuiShiTui
                        // true. DIST_INTERFACE orders get the grey border, but the button stays
                        // clickable and onClick answers with a failure toast.
                        if (OrderItem.ORDER_STATUS.NORMAL == orderStatus && orderDetailBean.isSuiShiTui) {
                            txt_cancel_order.setVisibility(View.GONE);
                            txt_pay.setText("申请退款");
                            if ("DIST_INTERFACE".equals(mOrderDetailBean.orderChannel)) {
                                SDKUtil.setBackground(txt_pay, getResources().getDrawable(R.drawable.colorb3b3b3border));
                            } else {
                                SDKUtil.setBackground(txt_pay, getResources().getDrawable(R.drawable.colorff8800_border));
                            }
                        } else {
                            // Any other paid order hides both buttons and shows refundApplyMemo as
                            // the explanation.
                            txt_cancel_order.setVisibility(View.GONE);
                            txt_pay.setVisibility(View.GONE);
                            tv_refund_desc.setVisibility(View.VISIBLE);
                            //显示退款原因
                            tv_refund_desc.setText(orderDetailBean.refundApplyMemo);
                        }
                    }
                    break;
                // An unpaid NORMAL order gets both buttons explicitly made visible, because a
                // reload after another state may have hidden them.
                case UNPAY:
                    if (OrderItem.ORDER_STATUS.NORMAL == orderStatus) {
                        txt_order_state.setText("待支付");
                        txt_pay.setText("去支付");
                        if ("DIST_INTERFACE".equals(mOrderDetailBean.orderChannel)) {
                            SDKUtil.setBackground(txt_pay, getResources().getDrawable(R.drawable.colorb3b3b3border));
                        } else {
                            SDKUtil.setBackground(txt_pay, getResources().getDrawable(R.drawable.colorff8800_border));
                        }
                        txt_cancel_order.setVisibility(View.VISIBLE);
                        txt_pay.setVisibility(View.VISIBLE);
                    } else if (OrderItem.ORDER_STATUS.CANCEL == orderStatus) {
                        txt_order_state.setText("已取消");
                        txt_cancel_order.setVisibility(View.GONE);
                        txt_pay.setVisibility(View.GONE);
                    } else {
                        txt_order_state.setText("");
                        txt_cancel_order.setVisibility(View.GONE);
                        txt_pay.setVisibility(View.GONE);
                    }
                    break;
            }

            //从二级订单列表或扫码订单进入时不显示操作按钮
            if(show_second_order_list_flag || orderDetailBean.qrOrder){
                txt_cancel_order.setVisibility(View.GONE);
                txt_pay.setVisibility(View.GONE);
            }
            return;
        }

        //景区支付
        if (OrderItem.PAYMENT_STATUS.UNPAY == paymentStatus && "NORMAL".equals(orderDetailBean.orderStatus)) {
            txt_order_state.setText("待游玩");
            txt_order_state.setTextColor(getResources().getColor(R.color.color_999999));
            txt_cancel_order.setVisibility(View.VISIBLE);
            txt_cancel_order.setText("取消订单");
            txt_pay.setText("重发短信凭证");
        } else {
            txt_order_state.setText("退款失败");
            txt_cancel_order.setVisibility(View.GONE);
            txt_pay.setVisibility(View.GONE);
            tv_refund_desc.setVisibility(View.VISIBLE);
            tv_refund_desc.setText(orderDetailBean.refundApplyMemo);
        }
    }

    /**
     * Used by both order types. findViewById returns the first view in the hierarchy with these
     * ids, and contact is dereferenced, so it must be non-null.
     */
    private void initContactLayout(OrdPersonVo contact) {
        TextView name = (TextView) findViewById(R.id.name);
        TextView phone = (TextView) findViewById(R.id.phone);
        name.setText(contact.fullName);
        phone.setText(contact.mobile);
    }

    /**
     * An empty or null list hides the section. Otherwise it rebuilds one group per TravellerVo,
     * and each group holds one contact row per traveller.
     */
    private void initPlayerLayout(List<TravellerVo> list, final ModifyDateTravellerRule modifyTravellerRule) {
        if (list == null || list.size() == 0) {
            ll_ticket_player_group.setVisibility(View.GONE);
            return;
        }
        ll_ticket_player_group.setVisibility(View.VISIBLE);
        ll_order_contacts.removeAllViews();
        for (TravellerVo vo : list) {
            // When a parent is given, View.inflate attaches the new layout to it and returns the
            // parent, so the new row is fetched as the last child.
            View.inflate(this, R.layout.order_detail_travlers_item, ll_order_contacts);
            View travellersView = ll_order_contacts.getChildAt(ll_order_contacts.getChildCount() - 1);
            TextView txt_order_good_name = (TextView) travellersView.findViewById(R.id.txt_order_good_name);
            TextView txt_order_traveller_size = (TextView) travellersView.findViewById(R.id.txt_order_traveller_size);
            LinearLayout order_traveller_view = (LinearLayout) travellersView.findViewById(R.id.order_traveller_view);
            if (!StringUtil.equalsNullOrEmpty(vo.goodName)) {
                txt_order_good_name.setVisibility(View.VISIBLE);
                txt_order_good_name.setText(vo.goodName);
            } else {
                txt_order_good_name.setVisibility(View.GONE);
            }
            if (!StringUtil.equalsNullOrEmpty(vo.travellerSize)) {
                txt_order_traveller_size.setVisibility(View.VISIBLE);
                // For example, travellerSize "2" shows "需填2位游玩人" (2 travellers needed) with "2位"
                // in red.
                txt_order_traveller_size.setText(Html.fromHtml("需填<font color='#FF3300'>" + vo.travellerSize + "位</font>游玩人"));
            } else {
                txt_order_traveller_size.setVisibility(View.GONE);
            }

            // vo.ordTravellerVoList is iterated without a null check, so each group must carry a
            // list, even an empty one.
            for (OrdTravellerVo ordTravellerVo : vo.ordTravellerVoList) {
                View.inflate(this, R.layout.order_detail_contact_item, order_traveller_view);
                View contactView = order_traveller_view.getChildAt(order_traveller_view.getChildCount() - 1);

                LinearLayout name_layout = (LinearLayout) contactView.findViewById(R.id.name_layout);
                TextView name = (TextView) contactView.findViewById(R.id.name);
                RelativeLayout phone_layout = (RelativeLayout) contactView.findViewById(R.id.phone_layout);
                TextView phone = (TextView) contactView.findViewById(R.id.phone);
                LinearLayout email_layout = (LinearLayout) contactView.findViewById(R.id.llEmail);
                TextView email = (TextView) contactView.findViewById(R.id.tvEmail);
                RelativeLayout rlEnName = (RelativeLayout) contactView.findViewById(R.id.rlEnName);
                TextView tvEnName = (TextView) contactView.findViewById(R.id.tvEnName);
                LinearLayout birthday_layout = (LinearLayout) contactView.findViewById(R.id.llBirthday);
                TextView tvBirthday = (TextView) contactView.findViewById(R.id.tvBirthday);
                LinearLayout card_layout = (LinearLayout) contactView.findViewById(R.id.card_layout);
                TextView card = (TextView) contactView.findViewById(R.id.card);
                RelativeLayout id_layout = (RelativeLayout) contactView.findViewById(R.id.id_layout);
                TextView card_value = (TextView) contactView.findViewById(R.id.card_value);
                LinearLayout ll_abroad_phone = (LinearLayout) contactView.findViewById(R.id.ll_abroad_phone);
                TextView tv_abroad_phone = (TextView) contactView.findViewById(R.id.tv_abroad_phone);
                LinearLayout ll_order_height = (LinearLayout) contactView.findViewById(R.id.ll_order_height);
                TextView tv_order_height = (TextView) contactView.findViewById(R.id.tv_order_height);
                LinearLayout ll_order_bust = (LinearLayout) contactView.findViewById(R.id.ll_order_bust);
                TextView tv_order_bust = (TextView) contactView.findViewById(R.id.tv_order_bust);
                LinearLayout ll_order_weight = (LinearLayout) contactView.findViewById(R.id.ll_order_weight);
                TextView tv_order_weight = (TextView) contactView.findViewById(R.id.tv_order_weight);
                LinearLayout ll_order_shoe_size = (LinearLayout) contactView.findViewById(R.id.ll_order_shoe_size);
                TextView tv_shoe_size = (TextView) contactView.findViewById(R.id.tv_shoe_size);
                TextView tv_modify_card = (TextView) contactView.findViewById(R.id.tv_modify_card);

                // An empty field hides its row. In the else branches that only set text, the row
                // keeps the visibility given by the inflated layout.
                if (StringUtil.isEmpty(ordTravellerVo.fullName))
                    name_layout.setVisibility(View.GONE);
                else {
                    name_layout.setVisibility(View.VISIBLE);
                    name.setText(ordTravellerVo.fullName);
                }

                if (StringUtil.isEmpty(ordTravellerVo.mobile)) {
                    phone_layout.setVisibility(View.GONE);
                } else {
                    phone.setText(ordTravellerVo.mobile);
                }

                if (StringUtil.isEmpty(ordTravellerVo.email)) {
                    email_layout.setVisibility(View.GONE);
                } else {
                    email.setText(ordTravellerVo.email);
                }

                if (StringUtil.isEmpty(ordTravellerVo.pinyin)) {
                    rlEnName.setVisibility(View.GONE);
                } else {
                    tvEnName.setText(ordTravellerVo.pinyin);
                }

                if (StringUtil.isEmpty(ordTravellerVo.birthday)) {
                    birthday_layout.setVisibility(View.GONE);
                } else {
                    tvBirthday.setText(ordTravellerVo.birthday);
                }

                if (StringUtil.isEmpty(ordTravellerVo.idType)) {
                    card_layout.setVisibility(View.GONE);
                } else {
                    // Six NeedOptionType names map to Chinese document labels. An idType outside
                    // these leaves the card label as inflated while the row stays visible.
                    if (NeedOptionType.ID_CARD.name().equals(ordTravellerVo.idType)) {
                        card.setText("身份证");
                    } else if (NeedOptionType.HUZHAO.name().equals(ordTravellerVo.idType)) {
                        card.setText("护照");
                    } else if (NeedOptionType.GANGAO.name().equals(ordTravellerVo.idType)) {
                        card.setText("港澳通行证");
                    } else if (NeedOptionType.TAIBAO.name().equals(ordTravellerVo.idType)) {
                        card.setText("台湾通行证");
                    } else if (NeedOptionType.TAIBAOZHENG.name().equals(ordTravellerVo.idType)) {
                        card.setText("台胞证");
                    } else if (NeedOptionType.HUIXIANG.name().equals(ordTravellerVo.idType)) {
                        card.setText("回乡证");
                    }
                }

                if (StringUtil.isEmpty(ordTravellerVo.idNo)) {
                    id_layout.setVisibility(View.GONE);
                } else {
                    card_value.setText(ordTravellerVo.idNo);
                    // The modify link appears only for an ID_CARD number when modifyTravellerRule
                    // exists and its flag is true. The listener carries the allowed modify count,
                    // the current number and the personId.
                    if (modifyTravellerRule != null && modifyTravellerRule.flag && NeedOptionType.ID_CARD.name().equals(ordTravellerVo.idType)) {
                        tv_modify_card.setVisibility(View.VISIBLE);
                        tv_modify_card.setOnClickListener(new ModifyCardClick(modifyTravellerRule.modifyTimes, ordTravellerVo.idNo, ordTravellerVo.personId));
                    } else {
                        tv_modify_card.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(ordTravellerVo.outboundPhone)) {
                    ll_abroad_phone.setVisibility(View.VISIBLE);
                    // For example, areaCode "44" and outboundPhone "12345" show "(+44)12345".
                    tv_abroad_phone.setText("(+" + ordTravellerVo.areaCode + ")" + ordTravellerVo.outboundPhone);
                } else {
                    ll_abroad_phone.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(ordTravellerVo.height)) {
                    ll_order_height.setVisibility(View.VISIBLE);
                    // Height and bust are shown in cm, weight in kg and shoe size with "码" (size),
                    // and each row is hidden when its value is empty.
                    tv_order_height.setText(ordTravellerVo.height + "cm");
                } else {
                    ll_order_height.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(ordTravellerVo.bust)) {
                    ll_order_bust.setVisibility(View.VISIBLE);
                    tv_order_bust.setText(ordTravellerVo.bust + "cm");
                } else {
                    ll_order_bust.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(ordTravellerVo.weight)) {
                    ll_order_weight.setVisibility(View.VISIBLE);
                    tv_order_weight.setText(ordTravellerVo.weight + "kg");
                } else {
                    ll_order_weight.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(ordTravellerVo.shoeSize)) {
                    ll_order_shoe_size.setVisibility(View.VISIBLE);
                    tv_shoe_size.setText(ordTravellerVo.shoeSize + "码");
                } else {
                    ll_order_shoe_size.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel asks for confirmation first. Only the confirmed path sends cancelOrder, using the
        // id from the loaded detail of the current type.
        if (v == txt_cancel_order) {//取消订单
            SimpleDialog simpleDialog = new SimpleDialog(this, false) {
                @Override
                protected void performClick() {
                    if (orderPresenter == null) {
                        orderPresenter = new OrderPresenter(context);
                    }

                    //取消订单的逻辑
                    if ("TICKET".equals(productType)) {
                        orderPresenter.cancelOrder(mOrderDetailBean.orderId, OrderDetailActivity.this);
                    } else if ("HOTEL".equals(productType)) {
                        orderPresenter.cancelOrder(hotelOrderDetailVo.orderId, OrderDetailActivity.this);
                    }
                }
            };
            simpleDialog.setTitle("您确定要取消该订单吗？");
            simpleDialog.show();
        } else if (v == txt_pay) {//支付/重发短信凭证/退款等操作
            // Checks run in a set order. The buy-again label comes first, then the supplier
            // targets, then the online payment status. A PAYED order acts only on the "申请退款"
            // (apply for refund) or "退款详情" (refund details) labels.
            if ("TICKET".equals(productType)) {
                // "再次购买" (a cancelled order) opens the product page. Otherwise, for SUPPLIER and
                // TOSUPPLIER ticket orders, the main button always resends the SMS voucher.
                if ("再次购买".equals(txt_pay.getText().toString())) {
                    intent2ProductDetail(productType);
                } else if ("SUPPLIER".equals(mOrderDetailBean.paymentTarget)
                        || "TOSUPPLIER".equals(mOrderDetailBean.paymentTarget)) {
                    if (orderPresenter == null) {
                        orderPresenter = new OrderPresenter(this);
                    }
                    sendMessage(mOrderDetailBean.orderId);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    OrderItem.PAYMENT_STATUS paymentStatus = OrderItem.PAYMENT_STATUS.getPaymentStatus(mOrderDetailBean.paymentStatus);
                    switch (paymentStatus) {
                        // A DIST_INTERFACE order only gets a toast. Any other unpaid order opens
                        // OrderPayActivity with request code 1, and the four hotel-only arguments
                        // are passed as empty strings.
                        case UNPAY:
                            if("DIST_INTERFACE".equals(mOrderDetailBean.orderChannel)){
                                Utils.showFailedToast(this, "api接口订单不支持在app支付，支付失败");
                            }else {
                                Intent intent2Pay = intent2OrderPay(mOrderDetailBean.orderId, mOrderDetailBean.quantity, mOrderDetailBean.paymentTarget, "TICKET", "from_order_detail","","","","");
                                startActivityForResult(intent2Pay, 1);
                            }
                            break;
                        case PAYED:
                            if ("申请退款".equals(txt_pay.getText().toString())) {
                                if("DIST_INTERFACE".equals(mOrderDetailBean.orderChannel)){
                                    Utils.showFailedToast(this, "api接口订单不支持在app退款，退款失败");
                                }else {
                                    // orderPresenter was already created by getOrderDetail in
                                    // onCreate, so it can be used here without the lazy check.
                                    orderPresenter.refundOrder(mOrderDetailBean.orderId, false);
                                }
                            } else if ("退款详情".equals(txt_pay.getText().toString())) {
                                // Refund details open OrderRefundDetailActivity with the order id
                                // in the same "bundle" extra that this screen expects.
                                bundle.putString("orderId", mOrderDetailBean.orderId);
                                intent.putExtra("bundle", bundle);
                                intent.setClass(this, OrderRefundDetailActivity.class);
                                startActivity(intent);
                            }
                            break;
                    }
                }
            } else if ("HOTEL".equals(productType)) {
                if (orderPresenter == null) {
                    orderPresenter = new OrderPresenter(this);
                }
                if ("去支付".equals(txt_pay.getText().toString())) {
                    Intent intent2Pay = intent2OrderPay(hotelOrderDetailVo.orderId, hotelOrderDetailVo.quantity, "", "HOTEL", "from_order_detail", hotelOrderDetailVo.goodsId, hotelOrderDetailVo.startDate, hotelOrderDetailVo.endDate, hotelOrderDetailVo.nightNum);
                    startActivityForResult(intent2Pay, 2);
                } else if ("重发短信凭证".equals(txt_pay.getText().toString())) {
                    sendMessage(hotelOrderDetailVo.orderId);
                } else if ("再次购买".equals(txt_pay.getText().toString())) {
                    intent2ProductDetail(productType);
                }
            }
        }
    }

    /**
     * Packs the pay screen's extras into a nested bundle under "bundle". The goods id and dates
     * are added only for "HOTEL". The night count travels under the key "room_num".
     */
    private Intent intent2OrderPay(String orderId, String count, String paymentTarget, String productType, String source, String goodsidId,
                                   String checkInTime, String checkOutTime, String nightNum) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("count", count);
        bundle.putString("payTarget", paymentTarget);
        bundle.putString("product_type", productType);
        bundle.putString("from", source);
        if (productType.equals("HOTEL")) {
            bundle.putString("goods_id", goodsidId);
            bundle.putString("start_date", checkInTime);
            bundle.putString("end_date", checkOutTime);
            bundle.putString("room_num", nightNum);
        }
        intent.setClass(this, OrderPayActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Marks the order cancelled locally without reloading. The main button becomes "再次购买" (buy
     * again), which onClick routes to the product page for both order types.
     */
    @Override
    public void requestData() {
        txt_order_state.setText("已取消");
        txt_cancel_order.setVisibility(View.GONE);
        txt_pay.setText("再次购买");
    }

    /**
     * Refuses while CountDown is running with any sending order id, not only this one, so one
     * resend blocks every order until the timer ends. Otherwise it asks the presenter to resend.
     */
    private void sendMessage(String orderId) {
        if (CountDown.getInstance().getSendingOrderId() != null && CountDown.getInstance().isTimering()) {
            Utils.showFailedToast(this, "请稍候，60秒内只能重发短信凭证一次 ！");
        } else {
            if (orderPresenter == null) {
                orderPresenter = new OrderPresenter(this);
            }
            orderPresenter.resendCode(orderId, this);
        }
    }


    /**
     * The presenter is released with this activity as argument. getOrderDetail creates the
     * presenter during onCreate even when no order type matches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderPresenter.onDestroy(this);
    }

    /**
     * Points the shared countdown at this screen, the order and the main button. The timer is
     * started only when not already running, so a running countdown keeps its remaining time.
     */
    @Override
    public void refreshMessage(String orderId) {
        CountDown.getInstance().setContext(this);
        CountDown.getInstance().setSendingOrderId(orderId);
        CountDown.getInstance().setSendingBtn(txt_pay);
        if (!CountDown.getInstance().isTimering()) {
            CountDown.getInstance().startTimer();
        }
    }


    /**
     * setIntent must come first, because initParams reads getIntent() and overwrites the bundle
     * assigned here. The new order is then reloaded, but initLayout is not run again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bundle = intent.getBundleExtra("bundle");
        initParams();
        getOrderDetail();
    }

    /**
     * Reload entry point for other components. It repeats the same request as onCreate for the
     * current productType and orderId.
     */
    @Override
    public void requestOrderDetail() {
        getOrderDetail();
    }


    /**
     * Per-traveller listener. It keeps the allowed modify count, the old card number and the
     * personId from bind time, so each row edits its own traveller.
     */
    private class ModifyCardClick implements View.OnClickListener {
        private int modifyNum;
        private String originCardNo;
        private String mPersonId;

        private ModifyCardClick(int modifyNum, String originCardNo, String mPersonId) {
            this.modifyNum = modifyNum;
            this.originCardNo = originCardNo;
            this.mPersonId = mPersonId;
        }

        @Override
        public void onClick(View v) {
            FragmentManager fm = getSupportFragmentManager();
            // Mode 1 opens the card-number editor with the modify limit and the current number. No
            // date array is needed.
            ModifyDialogFragment dialog = ModifyDialogFragment.newInstance(1, modifyNum, originCardNo, null);
            dialog.setMyDialogListener(new ModifyDialogFragment.MyDialogListener() {
                @Override
                public void performClick(String cardNumber) {
                    //修改证件号联网请求
                    RequestParams requestParams = new RequestParams();
                    // The request carries the order id, the first item's orderItemId when one
                    // exists, the personId, and the old and new numbers, and goes through
                    // modifyOrderTraveller.
                    requestParams.put("orderId", mOrderDetailBean.orderId);
                    if (mOrderDetailBean.orderItemList != null && mOrderDetailBean.orderItemList.size() > 0) {
                        MultiOrderItem multiOrderItem = mOrderDetailBean.orderItemList.get(0);
                        if (multiOrderItem != null) {
                            requestParams.put("orderItemId", multiOrderItem.orderItemId);
                        }
                    }
                    requestParams.put("personId", mPersonId);
                    requestParams.put("oldCardNumber", originCardNo);
                    requestParams.put("cardNumber", cardNumber);
                    orderPresenter.modifyOrderTraveller(requestParams, OrderDetailActivity.this);
                }
            });
            dialog.show(fm, "DIALOG_DATA");
        }
    }
}

/*
 * Shows the detail of one cruise order and lets the user cancel it, pay for it or call customer
 * service. onCreate reads the order id and flags from the launching intent's "bundle" extra and
 * asks OrderPresenter for the detail, which comes back through getData. fillShipData then fills
 * the views, starts the payment countdown and calls initShipOrderState, which picks the status
 * line and which action buttons are shown. Cancelling goes through a confirm dialog to the
 * presenter, and requestData switches the screen to its cancelled look, reusing the resourceStatus
 * text stored by initShipOrderState. When the screen was opened right after creating an order,
 * back navigation goes to the home screen instead of the previous page.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.alsaria.order.bean.ShipOrderDetailBean;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.idal.IRefreshDataView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.ShipOrderGoodsAdapter;
import com.alsaria.order.ui.adapter.ShipOrderRoomsAdapter;
import com.alsaria.order.utils.MyLeftTimer;
import com.alsaria.widget.customview.FullyLinearLayoutManager;
import com.alsaria.widget.window.UpPopupWindow;

/**
 * 邮轮裸船产品订单详情界面
 */
public class ShipOrderDetailActivity extends OrderBaseActivity implements IGetDataView, View.OnClickListener, IRefreshDataView {
    private TextView txt_ship_order_id;//订单编号
    private TextView txt_ship_product_name;//产品名称
    private TextView txt_ship_start;//出发日期
    private TextView txt_ship_order_resource;//定单状态
    private RecyclerView rel_ship_goods_detail;//包含商品展示
    private RecyclerView rel_ship_rooms_detail;//包含房间展示
    private TextView txt_ship_create_time;//下单时间
    private TextView txt_ship_orderAmount;//总价
    private LinearLayout ll_downpayment_Amount;//定金
    private TextView txt_downpayment_Amount;//定金
    private TextView txt_finalpayment_Amount;//尾款
    private TextView txt_ship_fullName;//姓名
    private TextView txt_ship_mobile;//手机号
    private TextView txt_ship_email;//邮箱
    /**
     * Countdown that writes the remaining payment time into txt_wait_payment; created only when
     * fillShipData finds an unpaid order with a payment deadline.
     */
    private MyLeftTimer leftTimer;
    private TextView txt_wait_payment;//支付剩余时间
    private TextView txt_ship_order_cancel;//取消订单
    private TextView txt_ship_order_pay;//去支付
    private LinearLayout ll_remark;
    private TextView txt_remark;//备注

    /**
     * Created lazily by getShipOrderDetail or by the click handlers, and shared by the fetch,
     * cancel and destroy paths.
     */
    private OrderPresenter orderPresenter;
    private Bundle bundle;
    private String orderId;
    private boolean show_second_order_list_flag;
    private String productType;
    /**
     * Resource-review label set by initShipOrderState and reused by requestData, so the cancelled
     * text keeps the review result after a cancel.
     */
    private String resourceStatus;
    /**
     * Last detail received in getData; the cancel, pay and product-detail actions read its
     * orderId, quantity and productId, so they depend on a fetch having finished.
     */
    private ShipOrderDetailBean shipOrderDetailBean;

    private LinearLayout ll_order_service_tel;
    private UpPopupWindow orderDetailServiceTel;
    /**
     * True when the launching bundle says the screen follows order creation; it makes the back
     * key, and for COMBCRUISE orders the toolbar back icon, finish and open the home screen.
     */
    private boolean fromShipCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ship_order_detail_layout);

        // The order is fixed: initParams must set orderId and productType before the toolbar
        // checks the type and before getShipOrderDetail sends the request.
        initParams();
        initToolbar();
        initView();
        getShipOrderDetail();
    }

    private void initParams() {
        bundle = getIntent().getBundleExtra("bundle");
        // The presence check uses getSerializable, but the value is then read with getString, so
        // the id is expected to be stored as a String.
        if (bundle == null || bundle.getSerializable("orderId") == null) {
            finish();
            return;
        }
        show_second_order_list_flag = bundle.getBoolean("show_second_order_list_flag");
        productType = bundle.getString("product_type");
        orderId = bundle.getString("orderId");
        fromShipCreate = bundle.getBoolean("fromShipCreate");
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar, "订单详情");
        setBackIconVisible();
        // Only a COMBCRUISE order that was just created replaces the back icon's action; onKeyDown
        // checks fromShipCreate alone, so the hardware back key goes home for any product type.
        if (!StringUtil.equalsNullOrEmpty(productType) && "COMBCRUISE".equals(productType) && fromShipCreate) {
            toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent2HomePage();
                }
            });
        }
    }

    private void initView() {
        txt_ship_order_id = (TextView) findViewById(R.id.txt_ship_order_id);
        txt_ship_product_name = (TextView) findViewById(R.id.txt_ship_product_name);
        txt_ship_start = (TextView) findViewById(R.id.txt_ship_start);
        txt_ship_order_resource = (TextView) findViewById(R.id.txt_ship_order_resource);
        rel_ship_goods_detail = (RecyclerView) findViewById(R.id.rel_ship_goods_detail);
        rel_ship_rooms_detail = (RecyclerView) findViewById(R.id.rel_ship_rooms_detail);
        txt_ship_create_time = (TextView) findViewById(R.id.txt_ship_create_time);
        txt_ship_orderAmount = (TextView) findViewById(R.id.txt_ship_orderAmount);
        ll_downpayment_Amount = (LinearLayout) findViewById(R.id.ll_downpayment_Amount);
        txt_downpayment_Amount = (TextView) findViewById(R.id.txt_downpayment_Amount);
        txt_finalpayment_Amount = (TextView) findViewById(R.id.txt_finalpayment_Amount);
        txt_ship_fullName = (TextView) findViewById(R.id.txt_ship_fullName);
        txt_ship_mobile = (TextView) findViewById(R.id.txt_ship_mobile);
        txt_ship_email = (TextView) findViewById(R.id.txt_ship_email);
        txt_wait_payment = (TextView) findViewById(R.id.txt_wait_payment);
        txt_ship_order_cancel = (TextView) findViewById(R.id.txt_ship_order_cancel);
        txt_ship_order_cancel.setOnClickListener(this);
        txt_ship_order_pay = (TextView) findViewById(R.id.txt_ship_order_pay);
        txt_ship_order_pay.setOnClickListener(this);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        ll_order_service_tel = (LinearLayout) findViewById(R.id.ll_order_service_tel);//在线客服

        // The popup is built once on the first tap and reused; the phone button text is set again
        // before each showing, and serviceClick handles its buttons.
        findViewById(R.id.ll_order_service_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderDetailServiceTel == null) {
                    orderDetailServiceTel = new UpPopupWindow(ShipOrderDetailActivity.this, serviceClick, "");
                }
                orderDetailServiceTel.getBtn_tel().setText("4000-123-456");
                orderDetailServiceTel.showAtLocation(ll_order_service_tel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Public so the fetch can be repeated, as onNewIntent does; the presenter answers through
     * getData on this activity.
     */
    public void getShipOrderDetail() {
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenter(this);
        }
        orderPresenter.getShipOrderDetail(orderId, this);
    }

    /**
     * 跳转产品详情H5页面
     */
    private void gotoProductDetail() {
        // Resets the stored "from_order_fill_only" flag to false before the web page opens.
        SharedPreferencesHelper.saveBoolean(ShipOrderDetailActivity.this, "from_order_fill_only", false);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The H5 base URL is joined with the cruise product route, and %s is replaced by the
        // product id of the loaded order.
        bundle.putString("url", String.format(BaseAPI.URL_H5 + "/webapp/B2B/youlun/#/product/%s", shipOrderDetailBean.productId));
        bundle.putBoolean("isShowActionBar", false);
        intent.putExtra("bundle", bundle);
        // Opens the page by route name through LvmmTransfer rather than by an explicit class, with
        // the action bar turned off through the bundle.
        LvmmTransfer.startActivity(ShipOrderDetailActivity.this, "hybrid/WebViewActivity", intent);
    }

    @Override
    public <T> void getData(T obj) {
        // Callback for any type T; anything other than a ShipOrderDetailBean, and null, is
        // ignored, so the screen keeps its previous content.
        if (obj != null && obj instanceof ShipOrderDetailBean) {
            shipOrderDetailBean = (ShipOrderDetailBean) obj;
            fillShipData(shipOrderDetailBean);
        }
    }

    private void fillShipData(ShipOrderDetailBean shipOrderDetailBean) {
        txt_ship_order_id.setText("订单号：" + shipOrderDetailBean.orderId);
        txt_ship_product_name.setText(shipOrderDetailBean.productName);
        txt_ship_start.setText(shipOrderDetailBean.startDate);
        txt_ship_create_time.setText("下单时间：" + shipOrderDetailBean.createTime);
        txt_ship_orderAmount.setText("¥" + shipOrderDetailBean.orderAmount);
        // A deposit line is shown only for a non-zero amount, and its text changes only for PAYED
        // or UNPAY; any other status leaves the layout's own text.
        if (shipOrderDetailBean.downpaymentAmount != 0) {
            txt_downpayment_Amount.setVisibility(View.VISIBLE);
            if (!StringUtil.equalsNullOrEmpty(shipOrderDetailBean.downpaymentStatus)) {
                if ("PAYED".equals(shipOrderDetailBean.downpaymentStatus)) {
                    txt_downpayment_Amount.setText("定金：¥" + shipOrderDetailBean.downpaymentAmount + "（已支付）");
                } else if ("UNPAY".equals(shipOrderDetailBean.downpaymentStatus)) {
                    txt_downpayment_Amount.setText("定金：¥" + shipOrderDetailBean.downpaymentAmount + "（未支付）");
                }
            }
        }
        if (shipOrderDetailBean.finalpaymentAmount != 0) {
            txt_finalpayment_Amount.setVisibility(View.VISIBLE);
            if (!StringUtil.equalsNullOrEmpty(shipOrderDetailBean.finalpaymentStatus)) {
                if ("PAYED".equals(shipOrderDetailBean.finalpaymentStatus)) {
                    txt_finalpayment_Amount.setText("尾款：¥" + shipOrderDetailBean.finalpaymentAmount + "（已支付）");
                } else if ("UNPAY".equals(shipOrderDetailBean.finalpaymentStatus)) {
                    txt_finalpayment_Amount.setText("尾款：¥" + shipOrderDetailBean.finalpaymentAmount + "（未支付）");
                }
            }
        }
        // The shared deposit and balance container is hidden only when both amounts are zero, so
        // one non-zero amount keeps the block visible.
        if (shipOrderDetailBean.downpaymentAmount == 0 && shipOrderDetailBean.finalpaymentAmount == 0) {
            ll_downpayment_Amount.setVisibility(View.GONE);
        }

        txt_ship_fullName.setText(shipOrderDetailBean.fullName);
        txt_ship_mobile.setText(shipOrderDetailBean.mobile);
        txt_ship_email.setText(shipOrderDetailBean.email);
        if (!StringUtil.equalsNullOrEmpty(shipOrderDetailBean.remark)) {
            ll_remark.setVisibility(View.VISIBLE);
            txt_remark.setText(shipOrderDetailBean.remark);
        }
        // Both lists get new adapters on every fill, so a repeated fetch fully replaces the goods
        // and room rows; FullyLinearLayoutManager is used for each list.
        ShipOrderGoodsAdapter shipOrderGoodsAdapter = new ShipOrderGoodsAdapter(this, shipOrderDetailBean.shipAppOrdertGoodsDetailVoList);
        rel_ship_goods_detail.setLayoutManager(new FullyLinearLayoutManager(this));
        rel_ship_goods_detail.setAdapter(shipOrderGoodsAdapter);

        ShipOrderRoomsAdapter shipOrderRoomsAdapter = new ShipOrderRoomsAdapter(this, shipOrderDetailBean.shipAppTravelRoomsVoList);
        rel_ship_rooms_detail.setLayoutManager(new FullyLinearLayoutManager(this));
        rel_ship_rooms_detail.setAdapter(shipOrderRoomsAdapter);

        // The countdown runs only when a deadline string exists and the order is not fully paid;
        // Utils.getLeftTime turns the deadline into the remaining time, and 1000L is the tick
        // interval.
        if (!StringUtil.isEmpty(shipOrderDetailBean.waitPaymenTime) && !"PAYED".equals(shipOrderDetailBean.paymentStatus)) {
            txt_wait_payment.setVisibility(View.VISIBLE);
            leftTimer = new MyLeftTimer(Utils.getLeftTime(shipOrderDetailBean.waitPaymenTime), 1000L, txt_wait_payment);
            leftTimer.start();
        }

        // Runs after the countdown start, so a PAYED or CANCEL state can hide txt_wait_payment
        // again.
        initShipOrderState(shipOrderDetailBean);

        // The product-detail link is attached here rather than in initView, so it only works once
        // shipOrderDetailBean is set.
        findViewById(R.id.txt_ship_create_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProductDetail();//进入产品详情
            }
        });
    }

    /**
     * 初始化裸船定单状态
     */
    private void initShipOrderState(ShipOrderDetailBean shipOrderDetailBean) {
        //支付状态：UNPAY（未支付），PAYED（已支付），PARTPAY（部分支付）
        String paymentStatus = shipOrderDetailBean.paymentStatus;
        // Stays empty for any payment status other than the three known ones, which leaves the
        // status line starting with the bare separator.
        String paymentStatusStr = "";
        //资源审核状态：UNVERIFIED（未审核/待审核），AMPLE（审核通过），LOCK(确认不通过),
        String resourceConfirmStatus = shipOrderDetailBean.resourceConfirmStatus;
        resourceStatus = "";
        //状态：NORMAL（正常），CANCEL（已取消），FINISHED（已完成）
        String orderStatus = shipOrderDetailBean.orderStatus;

        // The payment label is chosen first and combined with the review label at the end; for
        // example PARTPAY with AMPLE on a NORMAL order gives "部分支付，确认通过".
        if ("UNPAY".equals(paymentStatus)) {
            paymentStatusStr = "未支付";
        } else if ("PAYED".equals(paymentStatus)) {
            paymentStatusStr = "已支付";
            txt_wait_payment.setVisibility(View.INVISIBLE);
        } else if ("PARTPAY".equals(paymentStatus)) {
            paymentStatusStr = "部分支付";
        }
        // Buttons are only ever made visible here for a NORMAL order: UNPAY shows both cancel and
        // pay, and PARTPAY shows only pay, because a partly paid order is not offered
        // cancellation.
        if ("NORMAL".equals(orderStatus)) {
            if ("UNPAY".equals(paymentStatus)) {
                txt_ship_order_cancel.setVisibility(View.VISIBLE);
                txt_ship_order_pay.setVisibility(View.VISIBLE);
                txt_ship_order_pay.setText("去支付");
            } else if ("PARTPAY".equals(paymentStatus)) {
                txt_ship_order_pay.setVisibility(View.VISIBLE);
                txt_ship_order_pay.setText("去支付");
            }
        } else if ("CANCEL".equals(orderStatus)) {
            // Cancel is INVISIBLE, so it keeps its space, while pay is GONE and gives up its
            // space.
            txt_ship_order_cancel.setVisibility(View.INVISIBLE);
            txt_ship_order_pay.setVisibility(View.GONE);
            txt_wait_payment.setVisibility(View.INVISIBLE);
        } else if ("FINISHED".equals(orderStatus)) {

        }
        if ("UNVERIFIED".equals(resourceConfirmStatus)) {
            resourceStatus = "未审核";
        } else if ("AMPLE".equals(resourceConfirmStatus)) {
            resourceStatus = "确认通过";
        } else if ("LOCK".equals(resourceConfirmStatus)) {
            resourceStatus = "确认不通过";
        }

        // A cancelled order shows "已取消" in place of the payment label, for example "已取消，未审核".
        if ("CANCEL".equals(orderStatus)) {
            txt_ship_order_resource.setText("已取消，" + resourceStatus);
        } else {
            txt_ship_order_resource.setText(paymentStatusStr + "，" + resourceStatus);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing view references, since both buttons share this
        // listener.
        if (v == txt_ship_order_cancel) {
            SimpleDialog cancelDialog = new SimpleDialog(this, false) {
                @Override
                protected void performClick() {
                    // The presenter is created here if missing, using the dialog's context.
                    if (orderPresenter == null) {
                        orderPresenter = new OrderPresenter(context);
                    }
                    // The order id comes from the loaded detail, not the intent, and this activity
                    // is passed along with it.
                    orderPresenter.cancelOrder(shipOrderDetailBean.orderId, ShipOrderDetailActivity.this);
                }
            };
            cancelDialog.setTitle("您确定要取消该订单吗？");
            cancelDialog.show();
        } else if (v == txt_ship_order_pay) {
            if (orderPresenter == null) {
                orderPresenter = new OrderPresenter(this);
            }
            //支付按钮文字为"去支付"时跳转到订单支付页面
            if ("去支付".equals(txt_ship_order_pay.getText().toString())) {
                // Request code 3 identifies the payment screen's result; the product type is
                // passed as COMBCRUISE whatever productType the intent carried.
                startActivityForResult(
                        intent2OrderPay(shipOrderDetailBean.orderId, shipOrderDetailBean.quantity, "", "COMBCRUISE", "from_ship_order_detail"),
                        3);
            }
        }
    }

    /**
     * Builds the explicit intent for OrderPayActivity, packing every value into a nested "bundle"
     * extra in the same way this screen receives its own parameters.
     */
    private Intent intent2OrderPay(String orderId, String quantity, String orderListHeader, String PRODUCT_TYPE, String pageFrom) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("count", quantity);
        // The orderListHeader argument is stored under the "payTarget" key; the pay button passes
        // an empty string.
        bundle.putString("payTarget", orderListHeader);
        bundle.putString("product_type", PRODUCT_TYPE);
        bundle.putString("from", pageFrom);
        intent.setClass(this, OrderPayActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Applies the same hiding as the CANCEL branch of initShipOrderState and reuses the stored
     * resourceStatus, so it depends on a detail having been shown first.
     */
    @Override
    public void requestData() {
        txt_ship_order_cancel.setVisibility(View.INVISIBLE);
        txt_wait_payment.setVisibility(View.INVISIBLE);
        txt_ship_order_pay.setVisibility(View.GONE);
        txt_ship_order_resource.setText("已取消，" + resourceStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getShipOrderDetail in onCreate has already created the presenter, so it is set by this
        // point.
        orderPresenter.onDestroy(this);
    }

    //在线客服打电话事件
    private View.OnClickListener serviceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed for any of its buttons, and the dialer opens only when the
            // tapped view is the phone button.
            orderDetailServiceTel.dismiss();
            if (v.getId() == R.id.btn_tel) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000-123-456"));
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initParams reads its values from getIntent(), so the new intent is stored first.
        setIntent(intent);
        // Rereads the flags and order id from the new intent and fetches again, and the new result
        // refills the same views through getData.
        initParams();
        getShipOrderDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over, and only when the screen followed order creation;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromShipCreate) {
            intent2HomePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void intent2HomePage() {
        // The activity finishes first and then NavigationHomeUtil opens the main screen.
        finish();
        NavigationHomeUtil.intentToMain(this, false);
    }
}

/*
 * Shows the result screen after an order is submitted, choosing a success or a failure layout only
 * by whether the intent's "bundle" extra holds a non-empty orderId. onCreate inflates the layout,
 * binds the views in initView, fills them in initData, and then posts an OrderRefreshEvent on the
 * default EventBus each time the screen is created. initView has to run first because initData
 * writes into the bound TextViews. The bundle values are kept in fields because the back-key
 * handler later uses from, productType, productId and orderId to pick which screen to reopen
 * before this one finishes.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.transfer.LvmmTransfer;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.comm.util.NavigationHomeUtil;
import com.alsaria.http.BaseAPI;
import com.alsaria.order.R;
import com.alsaria.order.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 预订状态
 */
public class OrderSubmitStateActivity extends OrderBaseActivity {

    private TextView stateView;
    private TextView orderIdView;
    private TextView priceView;
    private TextView returnView;
    /**
     * Route key read only by onKeyDown; when it is null or empty, a back press just finishes this
     * screen.
     */
    private String from;
    private String productType;
    private String productId;
    private String orderId;
    private TextView txt_pay_state;
    /**
     * Chooses among three success texts: "PAY", "SUPPLIER" or "TOSUPPLIER" (the last two are
     * treated alike), and any other value including null.
     */
    private String payTarget;
    private String totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_state_layout);
        initView();
        initData();
        // Posted after initData, so it goes out on the failure screen as well as the success one.
        EventBus.getDefault().post(new OrderRefreshEvent());
    }

    private void initView() {
        stateView = (TextView) findViewById(R.id.order_state);
        orderIdView = (TextView) findViewById(R.id.order_id);
        txt_pay_state = (TextView) findViewById(R.id.txt_pay_state);
        priceView = (TextView) findViewById(R.id.total_price);
        returnView = (TextView) findViewById(R.id.return_view);
    }

    private void initData() {
        // With no bundle every field stays null, so orderId is empty and the failure branch below
        // is taken.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            from = bundle.getString("from");
            productType = bundle.getString("product_type");
            productId = bundle.getString("productId");
            orderId = bundle.getString("orderId");
            totalPrice = bundle.getString("amount");
            payTarget = bundle.getString("payTarget");
        }
        // Only orderId decides success here; amount and payTarget can still be null on this path.
        if (!TextUtils.isEmpty(orderId)) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            initToolbar(toolbar, "提交成功");
            // "PAY" sets only txt_pay_state and leaves stateView with whatever text the layout
            // gives it, while the supplier targets also reveal the msg_tip view.
            if ("PAY".equals(payTarget)) {
                txt_pay_state.setText("景区支付");
            } else if ("SUPPLIER".equals(payTarget) || "TOSUPPLIER".equals(payTarget)) {
                stateView.setText("订单提交成功");
                findViewById(R.id.msg_tip).setVisibility(View.VISIBLE);
            } else {
                stateView.setText("恭喜您，交易已成功");
            }
            // The success icon is drawn above the text in all three success cases.
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.refund_success, 0, 0);
            orderIdView.setText(orderId);
            // The 0 to 1 range passed to Utils.setSpanStringSize covers only the leading ¥
            // character of the built string.
            priceView.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(totalPrice), 0, 1, 8));
            returnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return button opens the main screen with false and leaves this activity
                    // open, whereas the order-list button below passes true and finishes it.
                    NavigationHomeUtil.intentToMain(OrderSubmitStateActivity.this, false);
                }
            });
            findViewById(R.id.order_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHomeUtil.intentToMain(OrderSubmitStateActivity.this, true);
                    finish();
                }
            });
        } else {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            initToolbar(toolbar, "预订失败");
            stateView.setText("抱歉您的支付方式出现了问题");
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.refund_fail, 0, 0);
            // On failure there is no order id or price to show, so the four detail sections are
            // hidden.
            findViewById(R.id.top_line).setVisibility(View.GONE);
            findViewById(R.id.content_layout).setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
            findViewById(R.id.desc_layout).setVisibility(View.GONE);


            // The same return button is relabelled for a retry and only finishes, going back to
            // whatever activity sits below in the back stack.
            returnView.setText("重新支付");
            returnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i;
            Bundle bundle = new Bundle();
            // A null or empty from skips all navigation, and only finish() runs.
            if (!StringUtil.equalsNullOrEmpty(from)) {
                if (from.equals("from_order_list")) {
                    i = new Intent(this, MineOrderListActivity.class);
                    // CLEAR_TOP brings an existing instance of the target to the front and removes
                    // the activities stacked above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (from.equals("from_order_detail")) {
                    i = new Intent(this, OrderDetailActivity.class);
                    bundle.putString("product_type", productType);
                    bundle.putString("orderId", orderId);
                    i.putExtra("bundle", bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (from.equals("from_ship_order_detail")) {
                    // Route orders are paid from their own detail screen with this same "from".
                    i = new Intent(this, "ROUTE".equals(productType) ? RouteOrderDetailActivity.class : ShipOrderDetailActivity.class);
                    // Uses the same bundle keys that this screen reads, so the detail screen
                    // receives the order it came from.
                    bundle.putString("product_type", productType);
                    bundle.putString("orderId", orderId);
                    i.putExtra("bundle", bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (from.equals("from_order_fill")) {
                    // A stored flag chooses between going back to the main screen and reopening
                    // the product's web detail page.
                    if (SharedPreferencesHelper.readBoolean(this, "from_order_fill_only")) {
                        try {
                            // The class is looked up by name; if it is absent, the exception is
                            // printed, no screen opens, and finish() still runs.
                            Class<?> cls = Class.forName("com.alsaria.home.ui.activity.MainActivity");
                            i = new Intent(this, cls);
                            i.putExtra("bundle", bundle);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // For example, TICKET with productId 123 gives URL_H5 +
                        // "/B2B/ticket/detail?productId=123&fromNative=true"; a type other than
                        // TICKET or HOTEL puts no url in the bundle.
                        i = new Intent();
                        if ("TICKET".equals(productType)) {
                            bundle.putString("url", String.format(BaseAPI.URL_H5 + "/B2B/ticket/detail?productId=%s&fromNative=true", productId));
                        } else if ("HOTEL".equals(productType)) {
                            bundle.putString("url", String.format(BaseAPI.URL_H5 + "/B2B/hotel/hotelDetail/%s?fromHotelOrderDetail=true", productId));
                        }
                        bundle.putBoolean("isShowActionBar", false);
                        i.putExtra("bundle", bundle);
                        // The web screen is started through LvmmTransfer by its route string, not
                        // by class.
                        LvmmTransfer.startActivity(this, "hybrid/WebViewActivity", i);
                    }
                }
            }
            // Runs for every back press, whichever branch ran, and returning true stops the
            // default back handling.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

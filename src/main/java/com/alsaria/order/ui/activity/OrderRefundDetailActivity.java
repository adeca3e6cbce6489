/*
 * Shows the refund progress and amounts for one order. onCreate reads the order id and product
 * type from the "bundle" extra, finishing at once when the id is missing, then binds the views and
 * asks OrderPresenter for the refund detail, passing this activity as the IRefundDetailView. The
 * result arrives through initData, which maps the raw status to a RefundStatus. It then colours a
 * four-step tracker of checkboxes, connector lines and captions, and fills in the order fields.
 * showRefundState chooses between real amounts and notice texts, and the productType stored in
 * onCreate is checked again in initData for COMBCRUISE orders.
 */
package com.alsaria.order.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.RefundDetailBean;
import com.alsaria.order.idal.IRefundDetailView;
import com.alsaria.order.presenter.OrderPresenter;

public class OrderRefundDetailActivity extends OrderBaseActivity implements IRefundDetailView {
    private String orderId;
    /**
     * Kept as a field because initData runs later and must know whether to hide the status label
     * again for COMBCRUISE products.
     */
    private String productType;
    private TextView idView;
    private View nameLayout;
    private TextView nameView;
    private View visitTimeLayout;
    private TextView visitTimeView;
    private View orderPriceLayout;
    private TextView orderPriceView;
    private View koukuanLayout;
    private TextView koukuanView;
    private TextView koukuan_desc;
    private View refundPriceLayout;
    private TextView refundPriceView;
    private TextView refundStateView;
    private View idLayout;
    private CheckBox stateView1;
    private CheckBox stateView2;
    private CheckBox stateView3;
    private CheckBox stateView4;
    private View stateLine2;
    private View stateLine3;
    private View stateLine4;
    private TextView descView1;
    private TextView descView2;
    private TextView descView3;
    private TextView descView4;
    private TextView txt_refund_product_name;
    private TextView txt_refund_ship_time;
    private TextView txt_ship_refund_info;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_layout);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "退款详情");
        setBackIconVisible();
        // Views must be bound before the bundle is read, since the COMBCRUISE branch below writes
        // to txt_refund_product_name and other fields set by initView.
        initView();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or an empty orderId skips the request entirely and closes the screen.
        if (bundle != null && !StringUtil.isEmpty(bundle.getString("orderId"))) {
            orderId = bundle.getString("orderId");
            productType = bundle.getString("product_type");
            if ("COMBCRUISE".equals(productType)) {
                txt_refund_product_name.setText("产品名称");
                txt_refund_ship_time.setText("开航日期");
                txt_ship_refund_info.setVisibility(View.VISIBLE);
                // This hiding lasts only until data arrives, because initData makes the label
                // visible again and has to hide it once more at its end.
                refundStateView.setVisibility(View.GONE);
            }
            OrderPresenter orderPresenter = new OrderPresenter(this);
            // Passing this as the second argument lets the presenter deliver the result back to
            // initData on this activity.
            orderPresenter.getRefundDetail(orderId, this);
        } else {
            finish();
        }
    }

    private void initView() {
        refundStateView = (TextView) findViewById(R.id.refund_state);
        stateView1 = (CheckBox) findViewById(R.id.state1);
        stateView2 = (CheckBox) findViewById(R.id.state2);
        stateView3 = (CheckBox) findViewById(R.id.state3);
        stateView4 = (CheckBox) findViewById(R.id.state4);

        stateLine2 = findViewById(R.id.state2_line);
        stateLine3 = findViewById(R.id.state3_line);
        stateLine4 = findViewById(R.id.state4_line);

        idLayout = findViewById(R.id.id_layout);
        idView = (TextView) findViewById(R.id.order_id);
        txt_refund_product_name = (TextView) findViewById(R.id.txt_refund_product_name);
        txt_refund_ship_time = (TextView) findViewById(R.id.txt_refund_ship_time);
        nameLayout = findViewById(R.id.name_layout);
        nameView = (TextView) findViewById(R.id.name);
        visitTimeLayout = findViewById(R.id.visit_time_layout);
        visitTimeView = (TextView) findViewById(R.id.visit_time);
        orderPriceLayout = findViewById(R.id.total_price_layout);
        orderPriceView = (TextView) findViewById(R.id.total_price);
        koukuanLayout = findViewById(R.id.koukuan_layout);
        koukuanView = (TextView) findViewById(R.id.koukuan);
        koukuan_desc = (TextView) findViewById(R.id.koukuan_desc);
        refundPriceLayout = findViewById(R.id.refund_price_layout);
        refundPriceView = (TextView) findViewById(R.id.refund_price);

        descView1 = (TextView) findViewById(R.id.state_desc1);
        descView2 = (TextView) findViewById(R.id.state_desc2);
        descView3 = (TextView) findViewById(R.id.state_desc3);
        descView4 = (TextView) findViewById(R.id.state_desc4);
        txt_ship_refund_info = (TextView) findViewById(R.id.txt_ship_refund_info);
    }

    @Override
    public void initData( final RefundDetailBean bean ) {
        // The raw status from the bean is mapped once, and that single enum value drives both the
        // label text and the step highlighting below.
        RefundDetailBean.RefundStatus status = RefundDetailBean.RefundStatus.getRefundStatus(bean.refundStatus);
        refundStateView.setVisibility(View.VISIBLE);
        refundStateView.setText(status.getValue());
        // Step one is marked before the switch, so every status, including an unmatched one that
        // falls to default, shows at least the first step as done.
        stateView1.setChecked(true);
        setLineViewChoose(stateLine2);
        setTextViewChoose(descView1);
        refundStateView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.refund_success, 0, 0);
        switch (status) {
            case PROCESSING:
                stateView1.setChecked(true);
                setLineViewChoose(stateLine2);
                setTextViewChoose(descView1);
                stateView2.setChecked(true);
                setTextViewChoose(descView2);
                showRefundState(bean, false);
                break;
            case VERIFIED:
                stateView2.setChecked(true);
                setLineViewChoose(stateLine3);
                setTextViewChoose(descView2);
                stateView3.setChecked(true);
                setLineViewChoose(stateLine4);
                setTextViewChoose(descView3);
                showRefundState(bean, true);
                break;
            case REFUNDED:
                stateView2.setChecked(true);
                setLineViewChoose(stateLine3);
                setTextViewChoose(descView2);
                stateView3.setChecked(true);
                setLineViewChoose(stateLine4);
                setTextViewChoose(descView3);
                stateView4.setChecked(true);
                setTextViewChoose(descView4);
                showRefundState(bean, true);
                // Overrides the text taken from status.getValue() earlier, so a finished refund
                // shows the fixed ending label.
                refundStateView.setText("退款结束");
                break;
            case CANCELED:
                stateView2.setChecked(true);
                setLineViewChoose(stateLine3);
                setTextViewChoose(descView2);
                stateView3.setChecked(true);
                setLineViewChoose(stateLine4);
                // The caption of step 3 is rewritten only here, so a cancelled refund reads as a
                // failed review rather than a passed one.
                descView3.setText("审核不通过");
                setTextViewChoose(descView3);
                stateView4.setChecked(true);
                setTextViewChoose(descView4);
                showRefundState(bean, false);
                refundStateView.setText("退款结束");
                break;
            default:
                break;
        }
        // The price below is built as "¥" plus the trimmed amount, with the same span call used
        // for the refund amounts.
        idView.setText(bean.orderId);
        nameView.setText(bean.productName.trim());
        visitTimeView.setText(bean.visitDate.trim());
        //total price
        orderPriceView.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(bean.orderAmount), 0, 1, 8));

        // Undoes the setVisibility(VISIBLE) at the start of this method for COMBCRUISE orders,
        // which show txt_ship_refund_info instead.
        if ("COMBCRUISE".equals(productType)) {
            refundStateView.setVisibility(View.GONE);
        }
    }

    /**
     * With flag true, the deduction and refund amounts are written out and the refund amount is
     * coloured orange. With flag false, red notice texts take their place, and koukuanView is left
     * with whatever text it already had.
     */
    private void showRefundState( RefundDetailBean bean, boolean flag ) {
        if (flag) {
            // The span range 0 to 1 covers only the leading "¥" character, so the sign is sized
            // apart from the number.
            koukuanView.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(bean.refundCharge), 0, 1, 8));
            koukuan_desc.setText("（以示例网价为基数）");
            koukuan_desc.setTextColor(getResources().getColor(R.color.color_999999));
            refundPriceView.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(bean.refundAmount), 0, 1, 8));
            refundPriceView.setTextColor(getResources().getColor(R.color.color_ff8800));
        } else {
            koukuan_desc.setText("以示例网价为基数");
            koukuan_desc.setTextColor(getResources().getColor(R.color.color_ff0000));
            refundPriceView.setText("以审核结果为准，如有疑问请与客服联系");
            refundPriceView.setTextColor(getResources().getColor(R.color.color_ff0000));
        }
    }


    /**
     * Colours a connector line in the highlight colour, marking the link into a step that has been
     * reached.
     */
    private void setLineViewChoose( View view ) {
        view.setBackgroundColor(getResources().getColor(R.color.color_0088dd));
    }

    /**
     * Uses the same highlight colour as the lines, so a reached step's caption matches its
     * connector.
     */
    private void setTextViewChoose( TextView view ) {
        view.setTextColor(getResources().getColor(R.color.color_0088dd));
    }
}

/*
 * Refund confirmation dialog that shows the order id, order amount and refund amount, and on
 * confirm requests the refund through an OrderPresenter it creates itself. Cancel only dismisses;
 * ok dismisses, posts an OrderRefreshEvent on the default EventBus and then calls refundOrder().
 */
package com.alsaria.order.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.ui.dialog.MyDialog;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class RefundDialog extends MyDialog {

    private String orderId;
    private String orderAmount;
    private String refundAmount;
    private OrderPresenter orderPresenter;

    public RefundDialog(Context context, String orderId, String orderAmount, String refundAmount) {
        super(context);
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        // Null or empty amounts are replaced by "0" so the formatted labels get a number; for
        // example an empty refundAmount is displayed from "0".
        if (StringUtil.isEmpty(this.orderAmount)) {
            this.orderAmount = "0";
        }
        this.refundAmount = refundAmount;
        if (StringUtil.isEmpty(this.refundAmount)) {
            this.refundAmount = "0";
        }
        // The presenter is built before createView() and is the instance the ok button later uses.
        orderPresenter = new OrderPresenter(context);
        createView();
    }

    /**
     * The theme argument is not used; this delegates to the plain constructor with the same
     * values.
     */
    public RefundDialog(Context context, int theme, String orderId, String totalPrice, String refundAmount) {
        this(context, orderId, totalPrice, refundAmount);
    }

    @Override
    protected View getView() {
        View view = View.inflate(context, R.layout.refund_detail_dialog, null);
        TextView orderIdView = (TextView) view.findViewById(R.id.order_id);
        TextView totalPriceView = (TextView) view.findViewById(R.id.total_price);
        TextView refundPriceView = (TextView) view.findViewById(R.id.refund_price);
        orderIdView.setText(orderId);
        totalPriceView.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(orderAmount), 0, 1, 8));
        refundPriceView.setText(Utils.setSpanStringSize("¥" + StringUtil.subZeroAndDot(refundAmount), 0, 1, 8));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The refresh event is posted before the refund request is issued, and the request
                // passes true as its second argument.
                EventBus.getDefault().post(new OrderRefreshEvent());
                orderPresenter.refundOrder(orderId, true);
            }
        });
        return view;
    }
}

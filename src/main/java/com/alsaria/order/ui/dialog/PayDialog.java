/*
 * Password-confirmed payment dialog for one order, paying from either a prestored cash account or
 * a credit account. setPayType() must run after construction and before the user presses pay: it
 * records the pay type, fills the balance and amount labels and decides whether the balance covers
 * the order. On press, a short balance only closes the dialog, while a sufficient one checks the
 * password and forwards order id, price, target, password and pay type to
 * PayPresenter.requestPay().
 */
package com.alsaria.order.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.base.ui.dialog.MyDialog;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.PayBean;
import com.alsaria.order.http.PayUrlEnum;
import com.alsaria.order.presenter.PayPresenter;

public class PayDialog extends MyDialog {

    private TextView titleView;
    private TextView nameView;
    private TextView totalPriceView;
    private TextView orderPriceView;
    private EditText inputView;
    private TextView payView;
    private PayUrlEnum payType;
    private PayBean payBean;
    private TextView txt_shipOrRoute_order_type;

    private PayPresenter payPresenter;
    private String orderId;
    private String totalPrice;
    private String payTarget;
    private String productType;

    public PayDialog(Context context, PayPresenter payPresenter, String orderId, String totalPrice, String payTarget, String productType) {
        super(context);
        this.payPresenter = payPresenter;
        this.orderId = orderId;
        this.totalPrice = totalPrice;
        this.payTarget = payTarget;
        this.productType = productType;
        createView();
    }

    /**
     * This constructor leaves productType null, so setPayType() never enters the deposit and
     * final-payment branch for dialogs built this way.
     */
    public PayDialog(Context context, int theme, PayPresenter payPresenter, String orderId, String totalPrice, String payTarget) {
        super(context, theme);
        this.payPresenter = payPresenter;
        this.orderId = orderId;
        this.totalPrice = totalPrice;
        this.payTarget = payTarget;
        createView();
    }

    @Override
    protected View getView() {
        View view = View.inflate(context, R.layout.pay_dialog, null);
        titleView = (TextView) view.findViewById(R.id.pay_style_title);
        nameView = (TextView) view.findViewById(R.id.pay_style_name);
        totalPriceView = (TextView) view.findViewById(R.id.total_price);
        orderPriceView = (TextView) view.findViewById(R.id.order_price);
        inputView = (EditText) view.findViewById(R.id.input_view);
        payView = (TextView) view.findViewById(R.id.pay_view);
        txt_shipOrRoute_order_type = (TextView) view.findViewById(R.id.txt_shipOrRoute_order_type);
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text doubles as state: setPayType() sets it to the use-another-method
                // label when the balance is short, and then a press just closes the dialog.
                if ("使用其他方式".equals(payView.getText().toString())) {
                    dismiss();
                } else {
                    String password = inputView.getText().toString().trim();
                    // An empty or whitespace-only password shows a toast and returns early, so the
                    // dialog stays open for another try.
                    if (StringUtil.isEmpty(password)) {
                        Utils.showFailedToast(context, "请输入支付密码");
                        return;
                    }
                    dismiss();
                    // Only these three pay types lead to a request, each passing its own enum
                    // constant on.
                    switch (payType) {
                        case CashPay:
                            payPresenter.requestPay(orderId, totalPrice, payTarget, password, PayUrlEnum.CashPay);
                            break;
                        case ShipOrRouteCashPay:
                            payPresenter.requestPay(orderId, totalPrice, payTarget, password, PayUrlEnum.ShipOrRouteCashPay);
                            break;
                        case CreditPay:
                            payPresenter.requestPay(orderId, totalPrice, payTarget, password, PayUrlEnum.CreditPay);
                            break;
                    }
                }
            }
        });
        return view;
    }

    public void setPayType(PayUrlEnum payType, PayBean payBean) {
        this.payType = payType;
        this.payBean = payBean;
        // The password field is cleared on every call so a change of pay type never keeps an
        // earlier entry.
        inputView.setText("");
        double account = 0;
        // Both cash types read the first entry of cashAccountList and credit reads the first entry
        // of creditAccountList; the balance string is parsed for the comparison below and
        // displayed unchanged.
        switch (payType) {
            case CashPay:
            case ShipOrRouteCashPay:
                titleView.setText("预存款支付");
                nameView.setText("您的预存款总额：");
                account = Double.parseDouble(payBean.cashAccountList.get(0).balance);
                totalPriceView.setText(
                        Utils.setSpanStringSize("¥" + payBean.cashAccountList.get(0).balance, 0, 1, 8));
                break;
            case CreditPay:
                titleView.setText("授信支付");
                nameView.setText("授信可用余额：");
                account = Double.parseDouble(payBean.creditAccountList.get(0).balance);
                totalPriceView.setText(
                        Utils.setSpanStringSize("¥" + payBean.creditAccountList.get(0).balance, 0, 1, 8));
                break;
        }
        // Example: balance "80.00" and totalPrice "100" give 80 < 100, so the password field is
        // hidden, the balance turns opaque grey and the button offers another method; a balance of
        // 100 or more shows the field, an orange balance and a confirm button.
        if (account < Double.parseDouble(totalPrice)) {
            inputView.setVisibility(View.GONE);
            totalPriceView.setTextColor(0xff999999);
            payView.setText("使用其他方式");
        } else {
            inputView.setVisibility(View.VISIBLE);
            totalPriceView.setTextColor(0xffff8800);
            payView.setText("确认支付");
        }
        // The shown amount starts as the full total and is replaced below only for a pending
        // deposit or final payment.
        orderPriceView.setText(Utils.setSpanStringSize("¥" + totalPrice, 0, 1, 8));
        PayBean.OrderDetail orderDetail = payBean.orderDetail;
        if ("COMBCRUISE".equals(productType) || "ROUTE".equals(productType)) {
            double downpaymentAmount = orderDetail.downpaymentAmount;
            String downpaymentStatus = orderDetail.downpaymentStatus;
            double finalpaymentAmount = orderDetail.finalpaymentAmount;
            String finalpaymentStatus = orderDetail.finalpaymentStatus;
            // For combined cruise or route products, an unpaid non-zero deposit shows the deposit
            // amount; once the deposit is PAYED, an unpaid non-zero final payment shows that
            // instead. The two deposit-status checks exclude each other, so at most one
            // replacement applies, and requestPay() still receives totalPrice either way.
            if ((downpaymentAmount != 0 && !StringUtil.equalsNullOrEmpty(downpaymentStatus)) && "UNPAY".equals(downpaymentStatus)) {
                txt_shipOrRoute_order_type.setText("定金金额");
                orderPriceView.setText(Utils.setSpanStringSize("¥ " + orderDetail.downpaymentAmount, 0, 1, 8));
            }
            if (finalpaymentAmount != 0 && !StringUtil.equalsNullOrEmpty(finalpaymentStatus) && "UNPAY".equals(finalpaymentStatus) && "PAYED".equals(downpaymentStatus)) {
                txt_shipOrRoute_order_type.setText("尾款金额");
                orderPriceView.setText(Utils.setSpanStringSize("¥ " + orderDetail.finalpaymentAmount, 0, 1, 8));
            }
        }
    }
}

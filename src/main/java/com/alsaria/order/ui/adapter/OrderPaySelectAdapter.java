/*
 * Lists the payment methods offered for an order, each with an icon, a title and a check mark for
 * the chosen one. setCheckPosition is the single point of selection: it stores the row index, maps
 * that row's PayUrlEnum to its method string for getChoicePayment, and redraws the rows. The
 * Alipay title can be overridden through setAliPayName, while the other titles are fixed in
 * getView.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.order.R;
import com.alsaria.order.http.PayUrlEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单支付时，支付方式选择适配器
 */
public class OrderPaySelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 means no method is checked, and getChoicePayment stays empty until setCheckPosition is
     * called.
     */
    private int checkPosition = -1;
    private List<PayUrlEnum> payList;
    //支付方式的显示名称
    private String weiXinPayName = "", aliPayName = "";
    /**
     * Holds the method string of the checked PayUrlEnum as set by setCheckPosition; it is not
     * cleared when the pay list changes.
     */
    private String choicePayment = "";

    /**
     * Copies the given methods, so later changes to the caller's list do not affect the rows; null
     * gives an empty list.
     */
    public OrderPaySelectAdapter(Context context, List<PayUrlEnum> pays) {
        this.context = context;
        this.payList = new ArrayList<>();
        if (pays != null) {
            this.payList.addAll(pays);
        }
    }

    public void setPayList(List<PayUrlEnum> payList) {
        this.payList.clear();
        if (payList != null && payList.size() > 0) {
            this.payList.addAll(payList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payList.size();
    }

    @Override
    public PayUrlEnum getItem(int position) {
        return payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HoldView hv;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pay_choose_item, null);
            hv = new HoldView();
            hv.bottomLine = convertView.findViewById(R.id.bottom_line);
            hv.payIconView = (ImageView) convertView.findViewById(R.id.pay_icon);
            hv.payTitleView = (TextView) convertView.findViewById(R.id.pay_title);
            hv.payStateView = (CheckedTextView) convertView.findViewById(R.id.pay_state);
            convertView.setTag(hv);
        } else {
            hv = (HoldView) convertView.getTag();
        }

        // Icon and title are chosen per method, and CashPay and ShipOrRouteCashPay share the same
        // pre-deposit icon and title. For Alipay, an empty custom name falls back to the default
        // title.
        if (PayUrlEnum.AlipayPay.equals(payList.get(position))) {  //支付宝
            hv.payIconView.setImageResource(R.drawable.zhifubao_icon);
            if (!TextUtils.isEmpty(getAliPayName())) {
                hv.payTitleView.setText(getAliPayName());
            } else {
                hv.payTitleView.setText("支付宝钱包支付");
            }
        } else if (PayUrlEnum.WeiXinPay.equals(payList.get(position))) {   //微信
            hv.payIconView.setImageResource(R.drawable.weixin_icon);
            hv.payTitleView.setText("微信支付");
        } else if (PayUrlEnum.CashPay.equals(payList.get(position)) ||
                PayUrlEnum.ShipOrRouteCashPay.equals(payList.get(position))) {  //预存款
            hv.payIconView.setImageResource(R.drawable.yucunkuan_icon);
            hv.payTitleView.setText("预存款支付");
        } else if (PayUrlEnum.CreditPay.equals(payList.get(position))) { //授信
            hv.payIconView.setImageResource(R.drawable.shouxin_icon);
            hv.payTitleView.setText("授信支付");
        }

        // Only the last row shows the bottom divider; with three methods, position 2 equals
        // getCount() - 1 and is the one that gets the line.
        hv.bottomLine.setVisibility(getCount() - 1 == position ? View.VISIBLE : View.GONE);
        hv.payStateView.setChecked(position == checkPosition ? true : false);

        return convertView;
    }

    /**
     * The index must be a valid position in payList, since payList.get runs before any range
     * check; passing -1 does not clear the selection.
     */
    public void setCheckPosition(int mCheckPosition) {
        this.checkPosition = mCheckPosition;
        // Each branch stores the method string of the matching PayUrlEnum. A method outside these
        // five leaves the previous choicePayment in place, while checkPosition still moves.
        if (PayUrlEnum.CashPay.equals(payList.get(mCheckPosition))) {  //预存款
            setChoicePayment(PayUrlEnum.CashPay.getMethod());
        } else if (PayUrlEnum.ShipOrRouteCashPay.equals(payList.get(mCheckPosition))) { //预存款
            setChoicePayment(PayUrlEnum.ShipOrRouteCashPay.getMethod());
        } else if (PayUrlEnum.CreditPay.equals(payList.get(mCheckPosition))) { //授信
            setChoicePayment(PayUrlEnum.CreditPay.getMethod());
        } else if (PayUrlEnum.AlipayPay.equals(payList.get(mCheckPosition))) {  //支付宝
            setChoicePayment(PayUrlEnum.AlipayPay.getMethod());
        } else if (PayUrlEnum.WeiXinPay.equals(payList.get(mCheckPosition))) {
            setChoicePayment(PayUrlEnum.WeiXinPay.getMethod());
        }
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public String getAliPayName() {
        return aliPayName;
    }

    public void setAliPayName(String aliPayName) {
        this.aliPayName = aliPayName;
    }

    public String getWeiXinPayName() {
        return weiXinPayName;
    }

    public void setWeiXinPayName(String weiXinPayName) {
        this.weiXinPayName = weiXinPayName;
    }

    public String getChoicePayment() {
        return choicePayment;
    }

    public void setChoicePayment(String choicePayment) {
        this.choicePayment = choicePayment;
    }

    private class HoldView {
        View bottomLine;
        ImageView payIconView;
        TextView payTitleView;
        CheckedTextView payStateView;
    }
}

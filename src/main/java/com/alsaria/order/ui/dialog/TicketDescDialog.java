/*
 * Renders a ticket description bean as a set of optional sections and single lines, each filled
 * from one bean field. Every field follows the same rule: when non-empty its text is set, with a
 * fixed label prefix on the single lines, and the view is shown; when null or empty the view is
 * set to GONE. The close image only dismisses the dialog.
 */
package com.alsaria.order.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.ui.dialog.MyDialog;
import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.TicketDescBean;

public class TicketDescDialog extends MyDialog {
    private Context context;
    private TicketDescBean ticketDescBean;
    private LinearLayout ll_show_invalid_date;
    private TextView txt_I_know;

    public TicketDescDialog(Context context, TicketDescBean ticketDescBean) {
        super(context);
        this.context = context;
        // The bean must be set before createView() because getView() reads its fields.
        this.ticketDescBean = ticketDescBean;
        createView();
    }

    @Override
    protected View getView() {
        View view = View.inflate(context, R.layout.ticket_desc_dialog, null);
        ImageView img_ticket_desc_delete = ((ImageView) view.findViewById(R.id.img_ticket_desc_delete));
        // For sections held in a container, the whole container is hidden, so everything inside it
        // goes with the text; single lines hide only their own text view.
        LinearLayout ll_desc_include = ((LinearLayout) view.findViewById(R.id.ll_desc_include));
        TextView txt_desc_include = ((TextView) view.findViewById(R.id.txt_desc_include));

        LinearLayout ll_cost_not_include = ((LinearLayout) view.findViewById(R.id.ll_cost_not_include));
        TextView txt_cost_not_include = ((TextView) view.findViewById(R.id.txt_cost_not_include));

        LinearLayout ll_ticket_desc = ((LinearLayout) view.findViewById(R.id.ll_ticket_desc));
        TextView txt_ticket_desc = ((TextView) view.findViewById(R.id.txt_ticket_desc));
        TextView txt_ticket_time = ((TextView) view.findViewById(R.id.txt_ticket_time));
        TextView txt_ticket_address = ((TextView) view.findViewById(R.id.txt_ticket_address));
        TextView txt_enter_style = ((TextView) view.findViewById(R.id.txt_enter_style));
        TextView txt_limit_time = ((TextView) view.findViewById(R.id.txt_limit_time));
        TextView txt_visit_address = ((TextView) view.findViewById(R.id.txt_visit_address));
        TextView txt_valid_dateStr = ((TextView) view.findViewById(R.id.txt_valid_dateStr));
        LinearLayout ll_refund_desc = ((LinearLayout) view.findViewById(R.id.ll_refund_desc));
        TextView txt_refund_desc = ((TextView) view.findViewById(R.id.txt_refund_desc));
        TextView txt_purchaseDesc = ((TextView) view.findViewById(R.id.txt_purchaseDesc));


        String priceIncludes = ticketDescBean.priceIncludes;
        String costsNotIncluded = ticketDescBean.costsNotIncluded;
        // Example: priceIncludes null and costsNotIncluded "meals" hide the included section and
        // show the not-included section with that text.
        if (!StringUtil.equalsNullOrEmpty(priceIncludes)) {
            txt_desc_include.setText(priceIncludes);
            ll_desc_include.setVisibility(View.VISIBLE);
        } else {
            ll_desc_include.setVisibility(View.GONE);
        }
        if (!StringUtil.equalsNullOrEmpty(costsNotIncluded)) {
            txt_cost_not_include.setText(costsNotIncluded);
            ll_cost_not_include.setVisibility(View.VISIBLE);
        } else {
            ll_cost_not_include.setVisibility(View.GONE);
        }

        String typeDesc = ticketDescBean.typeDesc;
        if (!StringUtil.equalsNullOrEmpty(typeDesc)) {
            txt_ticket_desc.setText(typeDesc);
            ll_ticket_desc.setVisibility(View.VISIBLE);
        } else {
            ll_ticket_desc.setVisibility(View.GONE);
        }
        // limitTime feeds two lines, this one with the ticket collection time prefix and
        // txt_limit_time further down with the park entry time prefix, so both appear or disappear
        // together.
        if (!StringUtil.equalsNullOrEmpty(ticketDescBean.limitTime)) {
            txt_ticket_time.setVisibility(View.VISIBLE);
            txt_ticket_time.setText("取票时间：" + ticketDescBean.limitTime);
        } else {
            txt_ticket_time.setVisibility(View.GONE);
        }
        // visitAddress likewise fills this line and txt_visit_address with the same entry location
        // prefix, so a non-empty address appears in both.
        if (!StringUtil.equalsNullOrEmpty(ticketDescBean.visitAddress)) {
            txt_ticket_address.setVisibility(View.VISIBLE);
            txt_ticket_address.setText("入园地点：" + ticketDescBean.visitAddress);
        } else {
            txt_ticket_address.setVisibility(View.GONE);
        }
        if (!StringUtil.equalsNullOrEmpty(ticketDescBean.enterStyle)) {
            txt_enter_style.setVisibility(View.VISIBLE);
            txt_enter_style.setText("入园方式：" + ticketDescBean.enterStyle);
        } else {
            txt_enter_style.setVisibility(View.GONE);
        }
        if (!StringUtil.equalsNullOrEmpty(ticketDescBean.limitTime)) {
            txt_limit_time.setVisibility(View.VISIBLE);
            txt_limit_time.setText("入园时间：" + ticketDescBean.limitTime);
        } else {
            txt_limit_time.setVisibility(View.GONE);
        }

        if (!StringUtil.equalsNullOrEmpty(ticketDescBean.visitAddress)) {
            txt_visit_address.setVisibility(View.VISIBLE);
            txt_visit_address.setText("入园地点：" + ticketDescBean.visitAddress);
        } else {
            txt_visit_address.setVisibility(View.GONE);
        }
        if (!StringUtil.equalsNullOrEmpty(ticketDescBean.validDateStr)) {
            txt_valid_dateStr.setVisibility(View.VISIBLE);
            txt_valid_dateStr.setText("有效期限：" + ticketDescBean.validDateStr);
        } else {
            txt_valid_dateStr.setVisibility(View.GONE);
        }

        // Refund and purchase policies follow the same rule; the purchase line gets the purchase
        // limit prefix, while the refund text is shown without one.
        String goodsRefundDesc = ticketDescBean.goodsRefundDesc;
        if (!StringUtil.equalsNullOrEmpty(goodsRefundDesc)) {
            txt_refund_desc.setText(goodsRefundDesc);
            ll_refund_desc.setVisibility(View.VISIBLE);
        } else {
            ll_refund_desc.setVisibility(View.GONE);
        }
        String purchaseDesc = ticketDescBean.purchaseDesc;
        if (!StringUtil.equalsNullOrEmpty(purchaseDesc)) {
            txt_purchaseDesc.setVisibility(View.VISIBLE);
            txt_purchaseDesc.setText("限购政策：" + purchaseDesc);
        } else {
            txt_purchaseDesc.setVisibility(View.GONE);
        }

        // Dismissing here leaves the bean untouched.
        img_ticket_desc_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }
}

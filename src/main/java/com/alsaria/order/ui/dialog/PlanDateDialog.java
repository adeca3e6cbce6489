/*
 * Lists each supplied plan entry as one inflated row holding its goods name and its invalid dates,
 * stacked in a container, plus a text that closes the dialog.
 */
package com.alsaria.order.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.ui.dialog.MyDialog;
import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.AperiodicSuppVo;
import com.alsaria.order.presenter.PayPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划开团详情
 */
public class PlanDateDialog extends MyDialog {
    private Context context;
    private TextView txt_I_know;
    private List<AperiodicSuppVo> aperiodicSuppVoList;
    private LinearLayout ll_show_invalid_date;

    public PlanDateDialog(Context context, List<AperiodicSuppVo> AperiodicSuppVo) {
        super(context);
        this.context = context;
        // The list is stored before createView() because getView() iterates it to build the rows.
        aperiodicSuppVoList = AperiodicSuppVo;
        createView();
    }

    /**
     * This constructor ignores its presenter, order and price arguments and starts with an empty
     * list, so the dialog shows no rows.
     */
    public PlanDateDialog(Context context, int theme, PayPresenter payPresenter, String orderId, String totalPrice, String payTarget) {
        super(context, theme);
        this.context = context;
        aperiodicSuppVoList = new ArrayList<>();
        createView();
    }


    @Override
    protected View getView() {
        View view = View.inflate(context, R.layout.plan_date_dialog, null);
        ll_show_invalid_date = ((LinearLayout) view.findViewById(R.id.ll_show_invalid_date));
        txt_I_know = ((TextView) view.findViewById(R.id.txt_I_know));
        // Rows are added in list order, and each inflates a fresh item view so its two text views
        // belong to that entry alone.
        for (int i = 0; i < aperiodicSuppVoList.size(); i++) {
            View planContentView = View.inflate(context, R.layout.plan_invalid_item, null);
            TextView txt_invalid_goods_name = ((TextView) planContentView.findViewById(R.id.txt_invalid_goods_name));
            TextView txt_invalid_date = ((TextView) planContentView.findViewById(R.id.txt_invalid_date));
            txt_invalid_goods_name.setText(aperiodicSuppVoList.get(i).goodsName);
            // A null or empty unvalid value shows the placeholder "无"; for example two entries
            // whose second has an empty unvalid give two rows, the second showing the placeholder.
            if (StringUtil.equalsNullOrEmpty(aperiodicSuppVoList.get(i).unvalid)) {
                txt_invalid_date.setText("无");
            } else {
                txt_invalid_date.setText(aperiodicSuppVoList.get(i).unvalid);
            }
            ll_show_invalid_date.addView(planContentView);
        }
        txt_I_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }
}

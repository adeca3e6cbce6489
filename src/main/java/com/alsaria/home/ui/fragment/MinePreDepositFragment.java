/*
 * Shows the user's pre-deposit account (total, balance and frozen amounts) with a titled toolbar
 * and a back icon that closes the activity. On each view creation it asks PayPresenter for the
 * cash account and passes itself as the ICashAccountView. The figures arrive through
 * initView(PayBean). The two record links open RecordActivity with a record_tag that chooses which
 * record list it shows.
 */
package com.alsaria.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.base.util.Utils;
import com.alsaria.home.R;
import com.alsaria.order.bean.CashAccount;
import com.alsaria.order.bean.PayBean;
import com.alsaria.order.idal.ICashAccountView;
import com.alsaria.order.presenter.PayPresenter;
import com.alsaria.order.ui.activity.RecordActivity;

/**
 * 我的预存款
 */
public class MinePreDepositFragment extends HomeBaseFragment implements ICashAccountView, View.OnClickListener {

    private PayPresenter payPresenter;
    private TextView totalMoneyView;
    private TextView balanceMoneyView;
    private TextView freezeMoneyView;
    private TextView tv_consume_record;
    private TextView tv_refund_consume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.home_pre_deposit, null);
        // This overload takes the root view, finds the toolbar and passes it to the inherited
        // initToolbar(Toolbar, String).
        initToolbar(root_view);
        totalMoneyView = (TextView) root_view.findViewById(R.id.total_money);
        balanceMoneyView = (TextView) root_view.findViewById(R.id.balance_money);
        freezeMoneyView = (TextView) root_view.findViewById(R.id.freeze_money);
        tv_consume_record = (TextView) root_view.findViewById(R.id.tv_consume_record);
        tv_refund_consume = (TextView) root_view.findViewById(R.id.tv_refund_consume);
        tv_consume_record.setOnClickListener(this);
        tv_refund_consume.setOnClickListener(this);
        // The presenter is made once per fragment instance and kept across view re-creation.
        if (payPresenter == null) {
            payPresenter = new PayPresenter(getActivity());
        }
        // The request starts only after every amount view is bound, because initView writes into
        // those views.
        payPresenter.getCashAccount(this);
        return root_view;
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        initToolbar(toolbar, "我的预存款");
        // Called after the toolbar is stored; called earlier, it would do nothing.
        this.setBackIconVisible();
        // The back icon's own listener closes the host activity.
        View backIcon = view.findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void initView(PayBean bean) {
        // If cashAccount is null, the three amounts keep the text the layout gives them.
        if (bean.cashAccount != null) {
            CashAccount cashAccount = bean.cashAccount;
            // Each amount gets a "¥" prefix. The arguments 0 and 1 bound that first character, and
            // the size is 20 for the total and 14 for the balance and frozen amounts.
            totalMoneyView.setText(Utils.setSpanStringSize("¥" + cashAccount.totalMoney,0,1,20));
            balanceMoneyView.setText(Utils.setSpanStringSize("¥" + cashAccount.balance, 0, 1, 14));
            freezeMoneyView.setText(Utils.setSpanStringSize("¥" + cashAccount.freezeMoney,0,1,14));
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent  = new Intent();
        Bundle bundle  = new Bundle();
        if(view.getId() == R.id.tv_consume_record){
            // record_tag is "0" for the consume record and "1" for the refund record. Only these
            // two views have this listener, so one branch always applies.
            bundle.putString("record_tag","0");
        }else if(view.getId() == R.id.tv_refund_consume){
            bundle.putString("record_tag","1");
        }
        // Both links share the same "bundle" extra key and the same target activity; only the tag
        // differs.
        intent.putExtra("bundle",bundle);
        intent.setClass(getActivity(), RecordActivity.class);

        startActivity(intent);
    }


}

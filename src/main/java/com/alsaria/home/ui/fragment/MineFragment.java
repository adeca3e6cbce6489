/*
 * Builds the "mine" page from values cached in shared preferences: the user name, whether the
 * distributor row is shown, and the service and cooperation phone numbers. One click handler sends
 * each row to its screen, passing flags in a Bundle stored under the "bundle" extra. The two phone
 * rows open bottom popups that can start the dialer, and the logout text opens a confirm dialog.
 * The popups and the dialog are built on first use and reused after that.
 */
package com.alsaria.home.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.Utils;
import com.alsaria.home.R;
import com.alsaria.home.ui.activity.MinePreDepositActivity;
import com.alsaria.order.ui.activity.ChangePwdActivity;
import com.alsaria.order.ui.activity.MineOrderListActivity;
import com.alsaria.order.ui.activity.SecondDistributorActivity;
import com.alsaria.widget.window.UpPopupWindow;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    //我的订单
    private LinearLayout ll_order_manage;
    private LinearLayout ll_pre_deposit;
    private LinearLayout ll_change_login_pwd;
    private LinearLayout ll_change_pay_pwd;
    private LinearLayout ll_service;
    private LinearLayout ll_mine;
    private LinearLayout ll_cooperation_phone;
    private LinearLayout ll_distributor_manage;


    private TextView tv_user_name;
    private TextView tv_logout;


    private UpPopupWindow serviceWindowTel;
    private String serviceTel;
    private String cooperationTel;
    private UpPopupWindow cooperationWindowTel;
    private String canSubDist;

    private SimpleDialog logoutDialog;
    private boolean showDistributor;
    private String userName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.mine_fragment,null);
        // The order matters: initParams fills the cached values, initView finds the views, and
        // only then can initText put those values into the views.
        initParams();
        initView(root_view);
        initText();
        return root_view;

    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // The values are read once per view creation, so any later change in preferences shows
        // only when the view is rebuilt. canSubDist is read here but used nowhere else in this
        // class.
        userName = SharedPreferencesHelper.readString(getActivity(), "user_name");
        canSubDist = SharedPreferencesHelper.readString(getActivity(), "canSubDist");
        serviceTel = SharedPreferencesHelper.readString(getActivity(), "serviceTel");
        cooperationTel = SharedPreferencesHelper.readString(getActivity(), "cooperaTel");
        showDistributor = SharedPreferencesHelper.readBoolean(getActivity(), "showDistributor");
    }

    private void initText() {
        tv_user_name.setText(userName);
        // The distributor row is shown only when the cached flag is true; otherwise it is GONE and
        // takes no space.
        if(showDistributor){
            ll_distributor_manage.setVisibility(View.VISIBLE);
        }else{
            ll_distributor_manage.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        ll_mine = (LinearLayout) view.findViewById(R.id.ll_mine);
        ll_order_manage = (LinearLayout) view.findViewById(R.id.ll_order_manage);
        ll_pre_deposit = (LinearLayout) view.findViewById(R.id.ll_pre_deposit);
        ll_distributor_manage = (LinearLayout) view.findViewById(R.id.ll_distributor_manage);
        ll_change_login_pwd = (LinearLayout) view.findViewById(R.id.ll_change_login_pwd);
        ll_change_pay_pwd = (LinearLayout) view.findViewById(R.id.ll_change_pay_pwd);
        ll_service = (LinearLayout) view.findViewById(R.id.ll_service);
        ll_cooperation_phone = (LinearLayout) view.findViewById(R.id.ll_cooperation_phone);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_logout = (TextView) view.findViewById(R.id.tv_logout);
        // The fragment itself handles clicks for all seven rows and the logout text; ll_mine has
        // no listener and serves only as the anchor view for the popups.
        ll_order_manage.setOnClickListener(this);
        ll_pre_deposit.setOnClickListener(this);
        ll_distributor_manage.setOnClickListener(this);
        ll_change_login_pwd.setOnClickListener(this);
        ll_change_pay_pwd.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_cooperation_phone.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent and one Bundle are made per click and filled only by the branch that matches.
        // Branches that put nothing in the Bundle simply never attach it.
        Intent intent = new Intent();
        Bundle bundle  = new Bundle();
        if(view.getId() == R.id.ll_order_manage) {
            intent.setClass(getActivity(), MineOrderListActivity.class);
            // Only the order list gets can_back_flag set to true.
            bundle.putBoolean("can_back_flag", true);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }else if(view.getId() == R.id.ll_pre_deposit){
            intent.setClass(getActivity(), MinePreDepositActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.ll_distributor_manage){
            intent.setClass(getActivity(), SecondDistributorActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.ll_change_login_pwd){
            bundle.putBoolean("show_login_pwd_flag", true);
            intent.putExtra("bundle", bundle);
            intent.setClass(getActivity(), ChangePwdActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.ll_change_pay_pwd){
            bundle.putBoolean("show_login_pwd_flag", false);
            intent.putExtra("bundle", bundle);
            intent.setClass(getActivity(), ChangePwdActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.ll_service){
            // The popup is made once, with serviceClick as its listener and an empty string as the
            // third argument, and is reused on later clicks.
            if (serviceWindowTel == null) {
                serviceWindowTel = new UpPopupWindow(getActivity(), serviceClick,"");
            }
            // The number is set again on each show, so the reused popup always shows the current
            // serviceTel.
            serviceWindowTel.getBtn_tel().setText(serviceTel);
            // Shown at the bottom centre of the window that holds ll_mine, with zero offset.
            serviceWindowTel.showAtLocation(ll_mine, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else if(view.getId() == R.id.ll_cooperation_phone){
            if (cooperationWindowTel == null) {
                cooperationWindowTel = new UpPopupWindow(getActivity(), cooperationClick,"");
            }
            cooperationWindowTel.getBtn_tel().setText(cooperationTel);
            cooperationWindowTel.showAtLocation(ll_mine, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else if(view.getId() == R.id.tv_logout){
            showLogoutDialog();
        }
    }

    /**
     * This listener is a field initializer, so it exists before onClick creates the popup that
     * receives it.
     */
    private View.OnClickListener cooperationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any click inside the popup closes it first; only the btn_tel view then goes on to
            // open the dialer.
            cooperationWindowTel.dismiss();
            if (v.getId() == R.id.btn_tel) {
                // ACTION_DIAL with a "tel:" URI, for example "tel:" + "12345", fills the dialer
                // without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cooperationTel));
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener serviceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            serviceWindowTel.dismiss();
            if (v.getId() == R.id.btn_tel) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
                startActivity(intent);
            }
        }
    };

    /**
     * The dialog is built and titled only the first time, and the same instance is shown on each
     * later tap.
     */
    private void showLogoutDialog(){
        if(logoutDialog == null){
            logoutDialog = new SimpleDialog(getActivity(), true) {
                @Override
                protected void performClick() {
                    // Runs when the dialog's confirm action fires and passes the host activity and
                    // true to Utils.logout.
                    Utils.logout(getActivity(), true);
                }
            };
            logoutDialog.setTitle("您确定要退出当前账号？");
        }
        logoutDialog.show();
    }

}

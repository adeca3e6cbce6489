/*
 * Lets the user change either the login password or the payment password on one screen, with the
 * mode fixed by a boolean read from the launching intent's bundle. onCreate reads that flag, binds
 * the views, then sets the hints, the toolbar title and whether the phone-code row is shown. A tap
 * on submit runs checkValues, which fills the four string fields. Only when every check passes are
 * those values sent to OrderPresenter (login) or PayPresenter (payment, with the phone code). The
 * other clickable text asks PayPresenter for a verification code for the stored account id.
 */
package com.alsaria.order.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.presenter.PayPresenter;

public class ChangePwdActivity extends OrderBaseActivity implements View.OnClickListener {
    private EditText et_old_pwd, et_new_pwd, et_new_pwd_confirm, et_phone_auth;
    private TextView txt_submit_pwd, txt_get_phone_auth;
    private LinearLayout ll_phone_auth;
    private OrderPresenter orderPresenter;
    private PayPresenter payPresenter;
    /**
     * True selects login-password mode, false payment-password mode; it stays false when the
     * bundle lacks the key or is missing.
     */
    private boolean show_login_pwd_flag;
    /**
     * Set by checkValues on each submit attempt and read by onClick right after; when an early
     * check fails, later fields keep values from an earlier attempt.
     */
    private String oldPassword, newPassword, newPwdConfirm, phoneAuth;
    private View show_phone_auth_line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_layout);
        // Must run before the mode branch below, since it sets the flag that branch reads.
        initParams();
        initView();
        // Login mode hides the phone-code row and its divider because only the payment call takes
        // a code; payment mode keeps them and swaps the hints.
        if (show_login_pwd_flag) {
            show_phone_auth_line.setVisibility(View.GONE);
            ll_phone_auth.setVisibility(View.GONE);
            initToolbar((Toolbar) findViewById(R.id.toolbar), "修改登录密码");
        } else {
            et_old_pwd.setHint("请输入当前支付密码");
            et_new_pwd.setHint("请输入新支付密码");
            et_new_pwd_confirm.setHint("请再次输入新支付密码");
            initToolbar((Toolbar) findViewById(R.id.toolbar), "修改支付密码");
        }
        setBackIconVisible();
        orderPresenter = new OrderPresenter(this);
        payPresenter = new PayPresenter(this);

    }

    private void initParams() {
        Bundle mBundle = getIntent().getBundleExtra("bundle");
        // The activity is asked to finish, and the return skips reading the flag.
        if (mBundle == null) {
            finish();
            return;
        }
        show_login_pwd_flag = mBundle.getBoolean("show_login_pwd_flag");
    }

    private void initView() {
        ll_phone_auth = (LinearLayout) findViewById(R.id.ll_phone_auth);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_confirm = (EditText) findViewById(R.id.et_new_pwd_confirm);
        et_phone_auth = (EditText) findViewById(R.id.et_phone_auth);
        txt_get_phone_auth = (TextView) findViewById(R.id.txt_get_phone_auth);
        txt_submit_pwd = (TextView) findViewById(R.id.txt_submit_pwd);
        show_phone_auth_line = findViewById(R.id.show_phone_auth_line);
        txt_submit_pwd.setOnClickListener(this);
        txt_get_phone_auth.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_submit_pwd) {
            // checkValues returns true on failure after it has already shown a toast, so nothing
            // is sent.
            if(checkValues())return;
            if (show_login_pwd_flag) {
                orderPresenter.modifyLoginPassword(SharedPreferencesHelper.readString(this, "accountUserId"), oldPassword, newPassword);
            } else {
                payPresenter.modifyPayPwd(SharedPreferencesHelper.readString(this, "accountUserId"), oldPassword, newPassword, phoneAuth);
            }
        } else if (v.getId() == R.id.txt_get_phone_auth) {
            // No input field is checked before this request; only the button view and the stored
            // account id are passed.
            payPresenter.validateVerifyCode(txt_get_phone_auth, SharedPreferencesHelper.readString(this, "accountUserId"));
        }
    }

    /**
     * Returns true at the first failing rule, after showing exactly one toast for it, so the user
     * sees one message per tap.
     */
    private boolean checkValues() {
        oldPassword = et_old_pwd.getText().toString().trim();
        if (StringUtil.equalsNullOrEmpty(oldPassword)) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "原始密码不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        // The login password is kept only if "remember password" was ticked; without it the server judges.
        String remembered = SharedPreferencesHelper.readSecret(this, "password");
        // The check applies only in login mode and only when a password is stored; for example,
        // stored "abc123" and typed "abc124" is rejected here before any request.
        if (show_login_pwd_flag && !StringUtil.isEmpty(remembered) && !remembered.equals(oldPassword)) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "原始密码输入错误", Toast.LENGTH_SHORT);
            return true;
        }
        // The new password is not trimmed, so the length limits measure the trimmed text while the
        // comparisons and the value sent use it as typed; " abc12 " counts as 6 and passes the
        // minimum.
        newPassword = et_new_pwd.getText().toString();
        if (StringUtil.equalsNullOrEmpty(newPassword)) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "新密码不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        if (newPassword.trim().length() < 6) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "新密码长度不能少于6", Toast.LENGTH_SHORT);
            return true;
        }

        if (newPassword.trim().length() > 16) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "密码长度不能大于16", Toast.LENGTH_SHORT);
            return true;
        }
        // This compares the trimmed old password with the untrimmed new one, so they match only
        // when the new text has no surrounding spaces.
        if (oldPassword.equals(newPassword)) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "新密码不能与老密码相同", Toast.LENGTH_SHORT);
            return true;
        }

        newPwdConfirm = et_new_pwd_confirm.getText().toString();
        if (StringUtil.equalsNullOrEmpty(newPwdConfirm)) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "确认密码不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        if (!newPassword.equals(newPwdConfirm)) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "确认密码与新密码不一致", Toast.LENGTH_SHORT);
            return true;
        }
        phoneAuth = et_phone_auth.getText().toString();
        // The code is read in both modes but required only in payment mode, where its row is
        // visible.
        if (!show_login_pwd_flag && StringUtil.equalsNullOrEmpty(phoneAuth)) {
            Utils.showToast(ChangePwdActivity.this, R.drawable.face_fail, "手机验证码不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderPresenter.onDestroy(this);
    }
}

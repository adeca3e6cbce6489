/*
 * Implements the login screen. Two tabs, member name/password and mobile/SMS, share one captcha
 * row, and the activity serves as the ILoginView through which LoginPresenter reads trimmed input,
 * runs validation, loads captcha images and navigates. onCreate asks for a session id at once
 * without logging in; the login button marks a login attempt and repeats that request, and the SMS
 * button validates the mobile fields before asking for a code. Each tab keeps its own captcha
 * bitmap so switching tabs restores it. The "isLauch" flag in the "bundle" extra decides whether
 * success opens the main screen or just finishes, and whether Back ends the process.
 */
package com.alsaria.module_login.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.comm.util.NavigationHomeUtil;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.module_login.R;
import com.alsaria.module_login.idal.ILoginView;
import com.alsaria.module_login.presenter.LoginPresenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class LoginActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, ILoginView {

    private LoginPresenter loginPresenter;
    private EditText userNameView, mobileView;
    private EditText passwordView, inputMsgAuthCodeView;
    private EditText inputImageAuthCodeView;
    private FrameLayout imageAuthCodeLayout;
    private ProgressBar imageAuthCodeBar;
    private ImageView imageAuthCodeView;
    private TextView getMsgAuthCodeView;
    private RadioButton leftBtn, rightBtn;
    /**
     * startToMain stays true when the activity is opened without a "bundle" extra.
     */
    private boolean canRefreshImageCode = true, startToMain = true;
    private CheckBox rememberView;
    /**
     * The last captcha image loaded for each tab; a replaced bitmap is recycled.
     */
    private Bitmap userImageCodeBmp, phoneImageCodeBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // A bundle without the key yields false, so startToMain is true only when there is no
            // bundle or the flag is set.
            startToMain = bundle.getBoolean("isLauch", false);
        }


        loginPresenter = new LoginPresenter(this, this);
        ((RadioGroup) findViewById(R.id.login_group)).setOnCheckedChangeListener(this);

        getMsgAuthCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true exempts the still-empty SMS code field, while the mobile number
                // and, if its row is visible, the captcha are still required.
                if (inputCheck(true)) {
                    loginPresenter.requestMsgAuthCode(getMsgAuthCodeView, loginPresenter.getSessionId());
                }
            }
        });

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the call, otherwise requestSessionId would only
                // fetch an id and not log in.
                loginPresenter.setIs2Login(true);
                loginPresenter.requestSessionId(rememberView.isChecked());
            }
        });

        // Runs with is2Login still false, so it only caches a session id and any failure shows no
        // toast.
        loginPresenter.requestSessionId(false);

    }

    private void initView() {

        leftBtn = (RadioButton) findViewById(R.id.member_login);
        rightBtn = (RadioButton) findViewById(R.id.mobile_login);
        userNameView = (EditText) findViewById(R.id.user_name_view);
        passwordView = (EditText) findViewById(R.id.password_view);
        mobileView = (EditText) findViewById(R.id.mobile_number_view);
        inputMsgAuthCodeView = (EditText) findViewById(R.id.input_msg_auth_code_view);
        getMsgAuthCodeView = (TextView) findViewById(R.id.msg_auth_code_view);
        imageAuthCodeLayout = (FrameLayout) findViewById(R.id.image_auth_code_layout);
        inputImageAuthCodeView = (EditText) findViewById(R.id.input_image_auth_code);
        imageAuthCodeView = (ImageView) findViewById(R.id.image_auth_code);
        imageAuthCodeBar = (ProgressBar) findViewById(R.id.login_img_progressBar);
        rememberView = (CheckBox) findViewById(R.id.remember_password);

        // Prefilled from the name saved by the last successful login; a mobile login saves the
        // userName returned by the server.
        if (!StringUtil.isEmpty(SharedPreferencesHelper.readString(this, "user_name")))
            userNameView.setText(SharedPreferencesHelper.readString(this, "user_name"));
        String rememberedPassword = SharedPreferencesHelper.readSecret(this, "password");
        if (!StringUtil.isEmpty(rememberedPassword)) {
            passwordView.setText(rememberedPassword);
            rememberView.setChecked(true);
        }
        imageAuthCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the login flag also silences failure toasts until the next login tap.
                loginPresenter.setIs2Login(false);
                canRefreshImageCode = true;
                loginPresenter.requestImageAuthCode();
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Restores the captcha row and the image for the chosen tab from the presenter flags and
        // the per-tab bitmaps.
        setLoginVisible(checkedId == R.id.member_login);
        if (checkedId == R.id.member_login) {
            imageAuthCodeLayout.setVisibility(loginPresenter.showUserImageAuthCodeLayout ? View.VISIBLE : View.GONE);
            if (userImageCodeBmp != null)
                imageAuthCodeView.setImageBitmap(userImageCodeBmp);
        } else {
            imageAuthCodeLayout.setVisibility(loginPresenter.showPhoneImageAuthCodeLayout ? View.VISIBLE : View.GONE);
            if (phoneImageCodeBmp != null)
                imageAuthCodeView.setImageBitmap(phoneImageCodeBmp);
        }
    }

    private void setLoginVisible(boolean isMemberLogin) {
        findViewById(R.id.member_line).setVisibility(isMemberLogin ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.mobile_line).setVisibility(isMemberLogin ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.member_layout).setVisibility(isMemberLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.mobile_layout).setVisibility(isMemberLogin ? View.GONE : View.VISIBLE);
        findViewById(R.id.remember_password).setVisibility(isMemberLogin ? View.VISIBLE : View.GONE);
    }


    @Override
    public void loadImageAuthCode(String url) {

        // Shows the row and a spinner; the custom displayer hides the spinner once the image
        // arrives.
        canRefreshImageCode = false;
        imageAuthCodeLayout.setVisibility(View.VISIBLE);
        imageAuthCodeBar.setVisibility(View.VISIBLE);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        imageAuthCodeBar.setVisibility(View.GONE);
                        // The tab is read when the image arrives, not when it was requested, so a
                        // tab switch during loading files the bitmap under the new tab.
                        if (leftBtn.isChecked()) {
                            if (userImageCodeBmp != null && !userImageCodeBmp.isRecycled())
                                userImageCodeBmp.recycle();
                            userImageCodeBmp = bitmap;
                        } else {
                            if (phoneImageCodeBmp != null && !phoneImageCodeBmp.isRecycled())
                                phoneImageCodeBmp.recycle();
                            phoneImageCodeBmp = bitmap;
                        }
                        if (bitmap != null)
                            imageAuthCodeView.setImageBitmap(bitmap);
                    }
                });
        ImageLoader.displayImage(url, imageAuthCodeView, builder.build());
    }

    @Override
    public boolean isUserNameLogin() {
        // Tab state is derived from visibility, which setLoginVisible keeps mutually exclusive
        // between member_layout and mobile_layout.
        return findViewById(R.id.member_layout).getVisibility() == View.VISIBLE;
    }

    @Override
    public String getUserName() {
        return userNameView.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordView.getText().toString().trim();
    }

    @Override
    public String getImageAuthCode() {
        return inputImageAuthCodeView.getText().toString().trim();
    }

    @Override
    public String getMobileNumber() {
        return mobileView.getText().toString().trim();
    }

    @Override
    public String getMsgAuthCode() {
        return inputMsgAuthCodeView.getText().toString().trim();
    }

    @Override
    public boolean inputCheck(boolean isInputImageAuthCode) {

        if (isUserNameLogin()) {
            if (StringUtil.isEmpty(getUserName())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入用户名", Toast.LENGTH_SHORT);
                return false;
            }
            if (StringUtil.isEmpty(getPassword())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入密码", Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (StringUtil.isEmpty(getMobileNumber())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入手机号", Toast.LENGTH_SHORT);
                return false;
            }
            // For example, an empty SMS code with isInputImageAuthCode true falls through to the
            // captcha check instead of failing here.
            if (StringUtil.isEmpty(getMsgAuthCode()) && !isInputImageAuthCode) {
                Utils.showToast(this, R.drawable.face_fail, "请输入短信验证码", Toast.LENGTH_SHORT);
                return false;
            }
        }
        // The captcha is required only while its row is visible; an empty entry also triggers a
        // fresh captcha image.
        if (imageAuthCodeLayout.getVisibility() == View.VISIBLE) {
            if (StringUtil.isEmpty(getImageAuthCode())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入图形验证码", Toast.LENGTH_SHORT);
                canRefreshImageCode = true;
                loginPresenter.requestImageAuthCode();
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到主页，或关闭当前页面
     */
    @Override
    public void toIntent() {
        if (startToMain)
            NavigationHomeUtil.intentToMain(this, false);
        else
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter cancel its SMS countdown.
        loginPresenter.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and, when it was opened as the launch screen, also exits the
        // process; returning true consumes every key press, including keys other than Back.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (startToMain)
                System.exit(0);
        }
        return true;
    }
}

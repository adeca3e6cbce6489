/*
 * Runs the login flow for the login screen. It first fetches a server session id, then logs in
 * either by user name and password or by mobile number and SMS code, adding an image captcha when
 * the server asks for one. The screen calls requestSessionId on start with is2Login false, which
 * only stores the id. A login tap sets is2Login true and calls it again, which validates input and
 * then dispatches to one of the two login calls, reusing the cached id or fetching one first.
 * Successful logins copy account fields into SharedPreferences and then ask the view to navigate;
 * onDestroy cancels the SMS countdown.
 */
package com.alsaria.module_login.presenter;

import android.content.Context;
import android.widget.TextView;

import com.alsaria.base.app.BasePresenter;
import com.alsaria.base.util.L;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.module_login.bean.LoginModel;
import com.alsaria.module_login.bean.LoginSessionModel;
import com.alsaria.module_login.bean.MsgAuthCodeModel;
import com.alsaria.module_login.biz.LoginBiz;
import com.alsaria.module_login.idal.ILoginView;
import com.alsaria.widget.ui.dialog.MyLoadingNowPageDialog;

import rx.Subscriber;

public class LoginPresenter extends BasePresenter{
    private Context context;
    private ILoginView loginView;
    private LoginBiz loginBiz;
    /**
     * Set from isAuthCodeNeed of the latest login response for each mode; LoginActivity reads them
     * on every tab switch to decide whether the captcha row is shown.
     */
    public boolean showUserImageAuthCodeLayout, showPhoneImageAuthCodeLayout;
    /**
     * Null until a session response arrives with code 1 and data; requestSessionId reuses it to
     * skip the fetch, and it is also sent as a query parameter when loading the captcha image.
     */
    private String sessionId;
    /**
     * True only after a login tap and reset to false by a captcha-image tap; it gates both failure
     * toasts in showFailedToast and whether requestSessionId goes on to log in.
     */
    private boolean is2Login;
    /**
     * Holds the single countdown started after an accepted SMS request, so it can be replaced or
     * cancelled.
     */
    private LoginBiz.MessageAvailableTimer timer;
    /**
     * Created lazily by dialogShow and reused for every later login attempt.
     */
    private MyLoadingNowPageDialog myLoadingNowPageDialog;

    public String getSessionId() {
        return sessionId;
    }

    public LoginPresenter(Context context, ILoginView loginView) {
        this.context = context;
        this.loginView = loginView;
        loginBiz = new LoginBiz(context);
    }

    public void dialogDismiss() {
        if (myLoadingNowPageDialog != null && myLoadingNowPageDialog.isShowing()) {
            myLoadingNowPageDialog.stopAnimation();
            myLoadingNowPageDialog.dismiss();
        }
    }

    /**
     * When the dialog is already on screen, this restarts its animation but skips a second show
     * call.
     */
    public void dialogShow() {
        if (myLoadingNowPageDialog == null)
            myLoadingNowPageDialog = new MyLoadingNowPageDialog(context);
        myLoadingNowPageDialog.setCanceledOnTouchOutside(false);
        myLoadingNowPageDialog.startAnimation();
        if (myLoadingNowPageDialog.isShowing()) return;
        myLoadingNowPageDialog.show();
    }

    public void setIs2Login(boolean is2Login) {
        this.is2Login = is2Login;
    }

    /**
     * Stays silent unless a login tap is in progress, so failures of the start-up session fetch or
     * of a captcha refresh show nothing; a null or empty message falls back to the generic failure
     * toast.
     */
    private void showFailedToast(String message) {
        if (is2Login) {
            if (StringUtil.isEmpty(message))
                Utils.showFailedToast(context);
            else
                Utils.showFailedToast(context, message);
        }
    }

    public void requestSessionId(final boolean isRemember) {
        // Whether this call is a tap on login: the answer to the screen's first call logs in no one.
        final boolean login = is2Login;
        // On a login tap, input is validated first; with a cached session id the loading dialog is
        // shown and login starts without another network round trip.
        if (is2Login) {
            if (!loginView.inputCheck(false)) {
                return;
            }
            if (sessionId != null) {
                dialogShow();
                if (loginView.isUserNameLogin()) {
                    loginByUserName(loginView.getUserName(), loginView.getPassword(), loginView.getImageAuthCode(), sessionId, isRemember);
                } else {
                    loginByMobileNumber(loginView.getMobileNumber(), loginView.getMsgAuthCode(), loginView.getImageAuthCode(), sessionId);
                }
                return;
            }
        }
        // The stored "session_id" is blanked here and by every other request method; only
        // saveUserInfo writes a value back, after a login response with state code "1000".
        SharedPreferencesHelper.saveString(context, "session_id", "");
        loginBiz.requestLoginSessionId(new Subscriber<LoginSessionModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showFailedToast(null);
            }

            @Override
            public void onNext(LoginSessionModel model) {
                if (model != null) {
                    // Any other response leaves sessionId unchanged and shows nothing, and no
                    // login follows.
                    if (model.data != null && 1 == model.code) {
                        sessionId = model.data.lvsessionid;
                        // The captured value is tested rather than is2Login, so a setIs2Login call
                        // made while the request is in flight does not change whether this
                        // response logs in.
                        if (login) {

                            if (loginView.isUserNameLogin()) {
                                loginByUserName(loginView.getUserName(), loginView.getPassword(), loginView.getImageAuthCode(), model.data.lvsessionid, isRemember);
                            } else {
                                loginByMobileNumber(loginView.getMobileNumber(), loginView.getMsgAuthCode(), loginView.getImageAuthCode(), model.data.lvsessionid);
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * The captcha URL is the base API path plus the global parameters and the current sessionId as
     * a query string; the view downloads and shows the image itself.
     */
    public void requestImageAuthCode() {
        SharedPreferencesHelper.saveString(context, "session_id", "");
        String url = BaseAPI.URL_API_F + "api/1.0/client/user/createValidateCode";
        RequestParams params = BaseAPI.initGlobalParams(context, null);
        params.put("sessionId", sessionId);
        url = url + "?" + params.toString();
        loginView.loadImageAuthCode(url);
    }

    public void requestMsgAuthCode(final TextView timerView, String sessionId) {
        SharedPreferencesHelper.saveString(context, "session_id", "");
        loginBiz.requestMsgAuthCode(loginView.getMobileNumber(), loginView.getImageAuthCode(), sessionId, new Subscriber<MsgAuthCodeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.showFailedToast(context);
            }

            @Override
            public void onNext(MsgAuthCodeModel model) {
                if (model != null && model.state != null) {
                    if ("1000".equals(model.state.code)) {
                        // Any earlier countdown is cancelled before a new one starts, so only the
                        // newest keeps writing to timerView.
                        if(timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        timer = new LoginBiz.MessageAvailableTimer(timerView, 60000, 1000);
                        timer.start();
                    } else
                        Utils.showFailedToast(context, model.state.solution);
                }
            }
        });
    }

    /**
     * Repeats the input check used by requestSessionId when a login tap is in progress, because
     * this method is public and can be called on its own.
     */
    public void loginByUserName(final String userName, final String password, String imageAuthCode, final String sessionId, final boolean isRemember) {
        if (is2Login) {
            if (!loginView.inputCheck(false)) {
                return;
            }
        }
        SharedPreferencesHelper.saveString(context, "session_id", "");
        loginBiz.loginByUserName(userName, password, imageAuthCode, sessionId, new Subscriber<LoginModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialogDismiss();
                Utils.showFailedToast(context);
            }

            @Override
            public void onNext(LoginModel model) {
                dialogDismiss();
                if (model != null && model.state != null) {
                    // The flag is updated before branching so the next tab switch shows or hides
                    // the captcha row correctly; when a captcha is needed, no credentials are
                    // stored and a fresh image is loaded.
                    showUserImageAuthCodeLayout = model.isAuthCodeNeed;
                    if (model.isAuthCodeNeed) {
                        Utils.showFailedToast(context, model.state.solution);

                        requestImageAuthCode();
                    }
                    else if ("1000".equals(model.state.code)) {
                        saveUserInfo(sessionId, model);
                        SharedPreferencesHelper.saveString(context, "user_name", userName);
                        // An unchecked box overwrites "password" with an empty string, so initView
                        // later leaves the field blank and the box unchecked.
                        if (isRemember)
                            SharedPreferencesHelper.saveSecret(context, "password", password);
                        else
                            SharedPreferencesHelper.saveString(context, "password", "");
                        loginView.toIntent();
                    } else
                        showFailedToast(model.state.solution);
                }
            }
        });
    }

    /**
     * Differs from loginByUserName: there is no remember option, no toast when a captcha is
     * required, and the stored user name comes from model.userName in the response rather than
     * from the input.
     */
    private void loginByMobileNumber(String mobileNumber, String msgAuthCode, String imageAuthCode, final String sessionId) {
        SharedPreferencesHelper.saveString(context, "session_id", "");
        loginBiz.loginByMobileNumber(mobileNumber, msgAuthCode, imageAuthCode, sessionId, new Subscriber<LoginModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialogDismiss();
                showFailedToast(null);
            }

            @Override
            public void onNext(LoginModel model) {
                dialogDismiss();
                if (model != null && model.state != null) {
                    showPhoneImageAuthCodeLayout = model.isAuthCodeNeed;
                    if (model.isAuthCodeNeed) {
                        requestImageAuthCode();
                    }
                    else if ("1000".equals(model.state.code)) {
                        saveUserInfo(sessionId, model);
                        SharedPreferencesHelper.saveString(context, "user_name", model.userName);
                        loginView.toIntent();
                    } else
                        showFailedToast(model.state.solution);
                }
            }
        });
    }

    /**
     * Persists the session id this login was made with together with the account fields from the
     * response.
     */
    private void saveUserInfo(String sessionId, LoginModel model) {
        L.e("myTag", "保存sessionId");
        SharedPreferencesHelper.save(context, "session_id", sessionId);
        SharedPreferencesHelper.save(context, "user_id", model.userId);
        SharedPreferencesHelper.save(context, "level_id", model.levelId);
        SharedPreferencesHelper.save(context, "cooperation_mode", model.cooperationMode);
        SharedPreferencesHelper.save(context, "mobile_number", model.mobileNumber);
        SharedPreferencesHelper.save(context, "phone_number", model.phoneNumber);
        SharedPreferencesHelper.save(context, "accountUserId", model.accountUserId);
        SharedPreferencesHelper.save(context, "canSubDist", model.canSubDist);
        SharedPreferencesHelper.save(context, "serviceTel", model.serviceTel);
        SharedPreferencesHelper.save(context, "cooperaTel", model.cooperaTel);
        SharedPreferencesHelper.saveBoolean(context, "showDistributor", model.showDistributor);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        // Stops the countdown so it no longer updates its TextView after the screen is gone.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

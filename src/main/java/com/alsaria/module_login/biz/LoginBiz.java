/*
 * Builds the login module's HTTP requests and sends them through ApiProvider. Each request method
 * fills RequestParams and gives ApiProvider a LoginUrl constant, the caller's Subscriber and this
 * object as the HttpObservableCallback. Its getHttpObservable creates a LoginApi for the
 * constant's host and maps the constant to a Retrofit call. The session request builds its
 * Observable first and passes it in, while the other methods pass the response class instead.
 * MessageAvailableTimer drives a countdown label for resending the SMS code.
 */
package com.alsaria.module_login.biz;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.module_login.app.LoginUrl;
import com.alsaria.module_login.bean.LoginModel;
import com.alsaria.module_login.bean.LoginSessionModel;
import com.alsaria.module_login.bean.MsgAuthCodeModel;
import com.alsaria.module_login.http.LoginApi;

import rx.Observable;
import rx.Subscriber;

public class LoginBiz implements HttpObservableCallback {

    private ApiProvider apiProvider;
    private Context context;

    public LoginBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    /**
     * 框架要求提供 Observable 对象
     *
     * @param urlEnum:    实际api
     * @param reqParams : 参数
     * @return : Observable
     */
    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams reqParams) {
        // The cast assumes only LoginUrl constants arrive here; any other UrlEnum throws
        // ClassCastException.
        LoginUrl loginUrl = (LoginUrl) urlEnum;
        LoginApi api = BaseAPI.getRetrofit(loginUrl.getHost()).create(LoginApi.class);
        switch (loginUrl) {
            case LoginSession:
                return api.getSessionId(reqParams.getParamsMap());
            case LoginImageAuthCode:
            case LoginMsgAuthCode:
            case LoginByUserName:
            case LoginByMobileNumber:
                // The four constants share one endpoint call; the method and version taken from
                // the constant select the remote operation.
                return api.doLogin(loginUrl.getVersion(), loginUrl.getMethod(), reqParams.getParamsMap());
        }
        // Every LoginUrl constant has a case above, so a LoginUrl argument does not reach this
        // line.
        return null;
    }

    public void requestLoginSessionId(Subscriber<LoginSessionModel> subscriber) {
        // The Observable is built with LoginSessionModel as the response type, and then
        // httpRequest gets a fresh, empty RequestParams.
        Observable observable = apiProvider.getHttpObservable(context, LoginUrl.LoginSession, new RequestParams(), LoginSessionModel.class, this);
        apiProvider.httpRequest(context, LoginUrl.LoginSession, new RequestParams(), subscriber, observable);
    }

    public void requestMsgAuthCode(String phoneNum, String imageCode, String sessiodId, Subscriber<MsgAuthCodeModel> subscriber) {
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("imageCode", imageCode);
        params.put("sessionId", sessiodId);
        apiProvider.httpRequest(context, LoginUrl.LoginMsgAuthCode, params, subscriber, MsgAuthCodeModel.class, this);
    }


    public void loginByUserName(String userName, String password, String compareData, String sessionId, Subscriber<LoginModel> subscriber) {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        // compareData is sent under the authCode key.
        params.put("authCode", compareData);
        params.put("sessionId", sessionId);
        apiProvider.httpRequest(context, LoginUrl.LoginByUserName, params, subscriber, LoginModel.class, this);
    }

    public void loginByMobileNumber(String mobileNumber, String msgData, String compareData, String sessionId, Subscriber<LoginModel> subscriber) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNumber);
        // msgData goes under authenticationCode and compareData under imageCode; these keys differ
        // from the user-name login.
        params.put("authenticationCode", msgData);
        params.put("imageCode", compareData);
        params.put("sessionId", sessionId);
        apiProvider.httpRequest(context, LoginUrl.LoginByMobileNumber, params, subscriber, LoginModel.class, this);
    }

    /**
     * 倒计时辅助类
     */
    public static class MessageAvailableTimer extends CountDownTimer {

        private TextView timerView;

        public MessageAvailableTimer(TextView timerView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timerView = timerView;
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, the view is enabled again and the resend label is restored.
            timerView.setEnabled(true);
            timerView.setText("重新发送");
        }


        @Override
        public void onTick(long millisUntilFinished) {
            timerView.setEnabled(false);
            // Integer division truncates: with 59,600 ms left the label shows 59, and below 1,000
            // ms it shows 0 until onFinish runs.
            timerView.setText(Long.toString(millisUntilFinished / 1000L) + "秒后重发");
        }
    }

}

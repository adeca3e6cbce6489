/*
 * Lists the login endpoints, each pairing a BaseAPI host with a remote method name, a version
 * string and a description. LoginBiz switches on these constants to pick the Retrofit call and
 * passes the method and version through.
 */
package com.alsaria.module_login.app;

import com.alsaria.http.BaseAPI;
import com.alsaria.http.UrlEnum;

public enum LoginUrl implements UrlEnum {
    LoginSession(BaseAPI.URL_CMS, "api.com.user.login.getSessionId", "1.0.0", "请求sessionId"),
    LoginImageAuthCode(BaseAPI.URL_API_F, "createValidateCode", "1.1", "请求图形验证码"),
    LoginMsgAuthCode(BaseAPI.URL_API_F, "getSendSMS", "1.0", "请求短信验证码"),
    LoginByUserName(BaseAPI.URL_API_F, "userLogin", "1.1", "使用用户名登录"),
    LoginByMobileNumber(BaseAPI.URL_API_F, "mobileLogin", "1.1", "使用手机号登录");

    private String host;
    private String method;
    private String version;
    private String desc;
    /**
     * Every constant uses the four-argument constructor, so status is always 0.
     */
    private int status;

    LoginUrl(String h, String method, String version, String desc) {
        this(h, method, version, 0, desc);
    }

    LoginUrl(String h, String method, String version, int status, String desc) {
        this.host = h;
        this.method = method;
        this.version = version;
        this.status = status;
        this.desc = desc;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Read-only holder for the parameters a WeChat pay call needs, parsed from the JSON string in
 * data.result. It is Serializable so it can travel in an Intent or a Bundle.
 */
package com.alsaria.base.wxapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat pay parameters returned by the server (JSON in BaseWeChatModel's data.result).
 */
public class WeixinPayInfoModel implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a reserved word in Java, so the JSON key "package" is mapped onto the field pack.
     */
    @SerializedName("package")
    private String pack;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPack() {
        return pack;
    }

    public String getSign() {
        return sign;
    }
}

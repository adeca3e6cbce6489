/*
 * Response model filled from JSON rather than by code here. data stays null when the answer has no
 * data object, so check it before reading payFinished or result.
 */
package com.alsaria.base.wxapi;

import com.alsaria.base.bean.BaseModel;

/**
 * Server answer to a WeChat pay request: code "1" is success; data says whether the order is
 * already paid, or carries the pay parameters as JSON.
 */
public class BaseWeChatModel extends BaseModel {

    private WeChatData data;

    public WeChatData getData() {
        return data;
    }

    public static class WeChatData {
        public boolean payFinished;
        public String result;
    }
}

/*
 * Stand-in for the old WeChat SDK's response class (not served by any registry): the answer that
 * IWXAPI.handleIntent hands to the IWXAPIEventHandler.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}

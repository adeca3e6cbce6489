/*
 * Session response whose data wraps the lvsessionid string that requestLoginSessionId requests.
 */
package com.alsaria.module_login.bean;

import com.alsaria.base.bean.BaseResponse;

public class LoginSessionModel extends BaseResponse {
    public SessionModel data;

    public class SessionModel {
        public String lvsessionid;
    }
}

/*
 * Result type of requestMsgAuthCode, adding one message string.
 */
package com.alsaria.module_login.bean;

import com.alsaria.base.bean.CommonModel;

public class MsgAuthCodeModel extends CommonModel {
    public String message;
}

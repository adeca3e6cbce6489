/*
 * Login result that loginByUserName and loginByMobileNumber both request. It adds public user,
 * company and contact fields to CommonModel; most are strings, with two boolean flags.
 */
package com.alsaria.module_login.bean;

import com.alsaria.base.bean.CommonModel;

public class LoginModel extends CommonModel {
    public String userId;
    public String accountUserId;
    public String userName;
    public String phoneNumber;
    public String cooperaTel;
    public String cooperationMode;
    public String serviceTel;
    public String levelId;
    public String isCompany;
    public String channelCode;
    public String payType;
    public String canSubDist;
    public String cityId;
    public String companyName;
    public String companyTypeId;
    public String mobileNumber;
    //是否显示分销商
    public boolean showDistributor;
    public boolean isAuthCodeNeed;
}

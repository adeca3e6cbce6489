/*
 * One second-level distributor user, with status, mobile number, real name, user id and username
 * as strings.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class SecondDistributorItem implements Serializable{

    public String secondFinalStatus;
    public String secondMobileNumber;
    public String secondRealName;
    public String secondUserId;
    public String secondUserName;
}

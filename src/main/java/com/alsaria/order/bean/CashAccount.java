/*
 * Serializable snapshot of a cash account: owner id, validity, mobile number and total, usable and
 * frozen amounts, all held as strings.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class CashAccount implements Serializable {
    public String accountUserId;//	用户账号ID
    public String valid;//	有效状态
    public String mobileNumber;//	手机号码
    public String totalMoney;//	账户总金额
    public String balance;//	可使用金额
    public String freezeMoney;//	冻结金额
}

/*
 * Serializable credit account snapshot: owner id and total, usable and frozen amounts, all as
 * strings.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class CreditAccount implements Serializable {
    public String accountUserId;//	用户账号ID
    public String totalMoney;//	账户总金额
    public String balance;//	可使用金额
    public String freezeMoney;//	冻结金额
}

/*
 * Password-reset response that carries only a tips string.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

public class ResetPwdModel extends CommonModel {
    public String tips;
}

package com.alsaria.order.idal;

import com.alsaria.order.bean.PayBean;

/**
 * <p>描述：初始化现金账户可支付金额 以及修改状态等<p/>
 */
public interface ICashAccountView {
    /**
     * 描述：初始化可现金支付 以及更改状态等
     */
    void initView(PayBean payBean);
}

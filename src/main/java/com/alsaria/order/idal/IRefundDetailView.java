package com.alsaria.order.idal;

import com.alsaria.order.bean.RefundDetailBean;

/**
 * @描述 退款明细view回调
 */
public interface IRefundDetailView {
    /**
     * 描述：填充view
     */
    void initData(RefundDetailBean bean);
}

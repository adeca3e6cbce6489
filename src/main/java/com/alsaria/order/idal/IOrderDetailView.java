package com.alsaria.order.idal;

import com.alsaria.order.bean.OrderDetailBean;

/**
 * <p/>
 *     描述：订单主体详情view回调 （接口）
 */
public interface IOrderDetailView extends IRefreshDataView {
    /**
     * 描述：填充view
     */
    void initData(OrderDetailBean orderListModel);
}

package com.alsaria.order.idal;

import com.alsaria.order.bean.OrderListModel;

/**
 * <p/>
 * 描述：订单主体列表view回调
 */
public interface IOrderListView extends IRefreshDataView {
    /**
     * 描述：填充view 刷新view
     */
    void refreshData(OrderListModel orderListModel);
}

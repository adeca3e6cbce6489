package com.alsaria.order.idal;

/**
 * <p/>
 *     描述：刷新数据view
 */
public interface IRefreshDataView {
    /**
     * 描述：刷新view 重新请求网络数据
     */
    void requestData();
}

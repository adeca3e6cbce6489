/*
 * One page of order-list results, with lastPage marking the final page.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.util.List;

public class OrderListModel extends CommonModel {

    public boolean lastPage;
    public List<OrderItem> detailVos;
}

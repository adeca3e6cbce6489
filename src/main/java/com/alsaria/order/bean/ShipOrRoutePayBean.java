/*
 * Payment-summary response split into four sections: goods, related items, additional charges and
 * insurance. Each section class has the same shape, one SearchOrderDetail plus a list of them. All
 * four are non-static inner classes tied to an enclosing ShipOrRoutePayBean.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class ShipOrRoutePayBean extends CommonModel implements Serializable {

    public GoodsSearchOrderDetailHead goodsSearchOrderDetailHead;
    public RelateSearchOrderDetailHead relateSearchOrderDetailHead;
    public AdditionalSearchOrderDetailHead additionalSearchOrderDetailHead;
    public InsuranceSearchOrderDetailHead insuranceSearchOrderDetailHead;
    /**
     * The four section classes are distinct types despite identical fields, so code written for
     * one cannot take another.
     */
    public class GoodsSearchOrderDetailHead implements Serializable{
        public SearchOrderDetail searchOrderDetail;
        public List<SearchOrderDetail> searchOrderDetailList;
    }

    public class RelateSearchOrderDetailHead implements Serializable{
        public SearchOrderDetail searchOrderDetail;
        public List<SearchOrderDetail> searchOrderDetailList;
    }

    public class AdditionalSearchOrderDetailHead implements Serializable{
        public SearchOrderDetail searchOrderDetail;
        public List<SearchOrderDetail> searchOrderDetailList;
    }

    public class InsuranceSearchOrderDetailHead implements Serializable{
        public SearchOrderDetail searchOrderDetail;
        public List<SearchOrderDetail> searchOrderDetailList;
    }


}

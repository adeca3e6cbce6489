/*
 * One page of second-distributor users, with lastPage marking the final page.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.util.List;

public class SecondDistributorModel extends CommonModel {

    public boolean lastPage;
    public List<SecondDistributorItem> tntSecondUserList;
}

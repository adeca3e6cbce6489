/*
 * Response model holding a list of MoreTicketBean goods entries.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.util.ArrayList;

public class MultiTicketModel extends CommonModel {
    public ArrayList<MoreTicketBean> items;
}

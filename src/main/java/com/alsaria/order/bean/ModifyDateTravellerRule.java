/*
 * Serializable rule for changing a visit date: a change count, the window's start and end dates,
 * whether a change is allowed, and a description.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class ModifyDateTravellerRule implements Serializable {

    public int modifyTimes;

    public String startModifyDate;

    public String endModifyDate;
    /**
     * 是否能修改日期信息
     */
    public boolean flag;
    /**
     * 若修改，需描述
     */
    public String changeDescribe;
}

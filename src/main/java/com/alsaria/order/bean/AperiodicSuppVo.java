/*
 * Serializable holder for one validity period of a goods item, with start and end times as
 * strings, an interval in days and a description.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class AperiodicSuppVo implements Serializable {
     // 开始时间
    public String startTime;

     // 结束时间
    public String endTime;

     // 是否无效
    public String  unvalid;

     // 间隔天数
    public int days;

     // 间隔说明
    public String expDesc;

     // 商品id
    public String goodsId;

     // 商品名称
    public String goodsName;

     // id主键
    public String  expId;


}

/*
 * Serializable snapshot of a device location: coordinates, administrative names, street and
 * address, heading, speed, satellite count, accuracy, and whether the point lies inside an area.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

/**
 * 地理位置信息model
 */
public class LocationInfoModel implements Serializable {
    /**
     * A fixed id keeps the serialized form's version from depending on a compiler-computed
     * default.
     */
    private static final long serialVersionUID = 1L;
    /**
     * String constants for the in and out states. inOrOut is a plain string, so nothing here
     * limits it to these two values.
     */
    public static final String LOCATION_IN = "location_in";
    public static final String LOCATION_OUT = "location_out";
    /**
     * 经度
     */
    public double longitude;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 所在国家
     */
    public String country;
    /**
     * 所在省份
     */
    public String province;
    /**
     * 所在城市
     */
    public String city;
    /**
     * 上一次切换的城市
     */
    public String last_city;
    /**
     * 区县
     */
    public String district;
    /**
     * 所在街道
     */
    public String street;
    /**
     * 所在街道号码
     */
    public String streetNum;
    /**
     * 位置描述
     */
    public String address;
    /**
     * 方向
     */
    public float direction;
    /**
     * 当前速度
     */
    public float speed;
    /**
     * 所在行政区
     */
    public String blockId;
    /**
     * 卫星数量
     */
    public int satellitesNum;
    /**
     * 当前定位精度
     */
    public float accuracy;

    // 是否在圈内
    public String inOrOut;

}

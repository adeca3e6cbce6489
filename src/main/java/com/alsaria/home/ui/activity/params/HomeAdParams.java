/*
 * Holds the launch-screen ad data (image link, click link, display time, request count) as a
 * Serializable object, under the key HOMEAD_PARAMS.
 */
package com.alsaria.home.ui.activity.params;

import java.io.Serializable;

/**
 * 启动页广告参数
 */
public class HomeAdParams implements Serializable {

    public static final String HOMEAD_PARAMS = "homeAdParams";
    //广告图URL
    public String imageUrl;
    //广告点击URL
    public String clickUrl;
    //展示时间
    public int displayTime;
    //总请求次数
    public int requestTime;
}

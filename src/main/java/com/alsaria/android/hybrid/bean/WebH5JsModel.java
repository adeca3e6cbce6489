package com.alsaria.android.hybrid.bean;

import java.io.Serializable;

/**
 * 与js交互的接收参数类
 */

public class WebH5JsModel implements Serializable {
    //接口名称
    public String methodName;
    //接口参数
    public WebH5ReturnModel parameter;
}

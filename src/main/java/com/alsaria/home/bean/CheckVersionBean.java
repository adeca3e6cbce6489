/*
 * Version-check result that HomePresenter reads once the inherited state code is "1000";
 * forceUpdate makes its update dialog impossible to dismiss.
 */
package com.alsaria.home.bean;

import com.alsaria.base.bean.CommonModel;

public class CheckVersionBean extends CommonModel {
    public String newVersion;
    public boolean hasNewVersion;// 是否存在更新
    public boolean forceUpdate;// 是否强制更新
    public String updateUrl;// 更新地址
    public String content;// 更新的内容
    public boolean orderForceUpdate;// 订单流程是否强制更新
    public boolean auditing;// 审核开关（true:审核模式中；false:非审核模式）
    public String title;// 对话框标题
}

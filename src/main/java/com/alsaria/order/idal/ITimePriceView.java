/*
 * View callback that fills the page from a TimePriceBean after a date is picked.
 */
package com.alsaria.order.idal;

import com.alsaria.order.bean.TimePriceBean;

/**
 * @professional 点击日期根据cuId获取TimePrice更新页面
 */
public interface ITimePriceView {
    void fillTimePriceView(TimePriceBean timePriceBean);
}

package com.alsaria.order.idal;

/**
 * <p>描述：M回调结果<p/>
 */
public interface IGetDataView {
    <T> void getData(T bean);
}

package com.alsaria.order.idal;

import com.alsaria.order.bean.ProvinceAndCity;

/**
 * <p>描述：M回调结果<p/>
 */
public interface IGetProvinceView {
	<T> void getGetProvinceAndCity(ProvinceAndCity model);
}

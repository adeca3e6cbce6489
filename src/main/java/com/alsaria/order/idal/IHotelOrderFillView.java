/*
 * View callback that receives a HotelFillOrderBean and fills the view from it.
 */
package com.alsaria.order.idal;

import com.alsaria.order.bean.HotelFillOrderBean;

public interface IHotelOrderFillView {

    /**
     * 描述：填充view
     */
    void initData(HotelFillOrderBean fillOrderBean);
}

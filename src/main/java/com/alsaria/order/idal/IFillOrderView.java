package com.alsaria.order.idal;

import com.alsaria.order.bean.CircusActInfoBean;
import com.alsaria.order.bean.FillOrderBean;
import com.alsaria.order.bean.TicketStock;

import java.util.List;

/**
 * <p>描述：view object<p/>
 */
public interface IFillOrderView {

    /**
     * 描述：填充VIEW
     */
    void initData(FillOrderBean bean);


    /**
     * 描述：新获取的库存 刷新时间和价格
     */
    void refreshTimePrice();

    /**
     * 描述：获取库存回调
     */
    void checkStock(TicketStock bean);


    /**
     * 描述：获取马戏时间数据
     */
    void getCircusTimes(List<CircusActInfoBean> circusActInfos);

}

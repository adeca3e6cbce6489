/*
 * Callback that hands a loaded AreaCodesModel to its implementer.
 */
package com.alsaria.order.idal;

import com.alsaria.order.bean.AreaCodesModel;

/**
 * <p>描述：M回调结果<p/>
 */
public interface IGetAreaCodes {
    void getAreaCodes(AreaCodesModel bean);
}

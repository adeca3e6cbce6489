package com.alsaria.base.archmage;

/**
 * <p><b>功能描述：</b>异步回调接口</p>
 *
 */
public interface ArchmageAsyncListener {

    /**
     * 完成回调
     * @param event 回传的参数
     */
    Object onFinish(Object... event);
}

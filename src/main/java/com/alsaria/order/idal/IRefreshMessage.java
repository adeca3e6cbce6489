package com.alsaria.order.idal;

/**
 * <p>描述：Fragment刷新<p/>
 */
public interface IRefreshMessage {
    /**
     * 描述：刷新Fragment
     */
    void refreshMessage(String waceTip);
}

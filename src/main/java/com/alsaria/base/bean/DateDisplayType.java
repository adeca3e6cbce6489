/*
 * Four date display states, each carrying a Chinese label returned by getValue: blank, normal, not
 * orderable and sold out.
 */
package com.alsaria.base.bean;

public enum DateDisplayType {
    /**
     * 空白显示
     */
    DISPLAY_BLANK("空白显示"),
    /**
     * 正常显示
     */
    DISPLAY_NORMAL("正常显示"),
    /**
     * 不可订
     */
    DISPLAY_NO_ORDER("不可订"),
    /**
     * 售罄
     */
    DISPLAY_SOLD_OUT("售罄");

    private String value;

    private DateDisplayType(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }
}

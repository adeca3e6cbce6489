/*
 * Five constants with no fields or methods, naming payment, refund and messaging states.
 */
package com.alsaria.order.bean;

public enum OrderStateBean {
    WAIT_PAY,RE_PAY,APPLY_REFUND,DETAIL_REFUND,SEND_MESSAGE
}

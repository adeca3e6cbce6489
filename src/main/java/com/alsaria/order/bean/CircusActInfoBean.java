/*
 * Serializable show session with an id and start and end times, rendered as a time range by
 * toString.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class CircusActInfoBean implements Serializable {

    public String circusActId;
    public String circusActStartTime;
    public String circusActEndTime;

    @Override
    public String toString() {
        return null != circusActEndTime ? circusActStartTime + "-" + circusActEndTime : circusActStartTime;
    }
}

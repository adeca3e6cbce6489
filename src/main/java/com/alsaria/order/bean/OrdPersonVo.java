/*
 * Serializable holder of a person's full name and mobile number.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class OrdPersonVo implements Serializable {
    public String fullName;
    public String mobile;
}

/*
 * Serializable wrapper holding one BaseModel status object in state.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class CommonModel implements Serializable {
    public BaseModel state;
}

/*
 * Serializable holder of string status fields; invalidSessionCode is static, so it is not part of
 * the serialized form.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public String code;
    public String message;
    public String solution;
    public String version;
    public String errorMessage;

    public static final transient String invalidSessionCode = "21";
}

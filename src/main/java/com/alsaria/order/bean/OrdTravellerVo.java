/*
 * Serializable record of one traveller's identity, contact and body-measurement details, all held
 * as strings, including ID type and number, birthday and phone area code.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class OrdTravellerVo implements Serializable {

    public String bust;
    public String email;
    public String fullName;
    public String height;
    public String idNo;
    public String idType;
    public String mobile;
    public String personId;
    public String shoeSize;
    public String weight;
    public String pinyin;
    public String birthday;
    public String areaCode;
    public String outboundPhone;
}

/*
 * Guide details sent with an order: name, ID number, mobile and certificate number, all strings.
 */
package com.alsaria.order.bean;

public class GuideInfo {

    public String fullName;//" : "股导",
    public String idNo;//" : "3232322323",
    public String mobile;//" : "22332322",
    public String guideCertificate;//" : "证书编号"

}

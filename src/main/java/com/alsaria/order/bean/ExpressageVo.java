/*
 * Serializable delivery address with recipient, phone, postcode, and province and city names with
 * their ids.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class ExpressageVo implements Serializable {
	/**
	 * A fixed id keeps the serialized form's version from depending on a compiler-computed
	 * default.
	 */
	public static final long serialVersionUID = 2450686925314240390L;

	public String address;// 地址
	
	public String city;// 市
	
	public String cityId;// 城市ID
	
	public String contactNumber;// 联系电话
	
	/**
	 * 收货人邮编
	 */
	public String postcode;
	
	/**
	 * 收货人
	 */
	public String recipients;
	
	/**
	 * 收货人省份
	 */
	public String province;
	
	/**
	 * 收货人省份id
	 */
	public String provinceId;
}

/*
 * Holds one fixed telephone hotline string as a public constant.
 */
package com.alsaria.widget.constant;

public class TelephoneNumber {

	/**
	 * tv端旅游热线
	 */
	public static final String TELEPHONE_TV = "4001-000-000";
	
}

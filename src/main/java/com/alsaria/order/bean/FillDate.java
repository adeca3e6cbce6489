/*
 * Plain holder for a picked date as separate year, month and day numbers, plus a birthday string.
 */
package com.alsaria.order.bean;

public class FillDate {
	
	public int mYear;
	
	public int mMonth;

	public int mDayOfMonth;

	public String birthday;
	
}

/*
 * Serializable holder of six int limits on a client count: adult, child and total, each with a
 * maximum and a minimum. It only stores values, and each setter assigns its argument as given.
 * Nothing here checks that a minimum stays at or below its maximum or that a value is
 * non-negative, and every limit reads 0 until it is set.
 */
package com.alsaria.base.dao.entity;

import java.io.Serializable;

public class ClientQuantity implements Serializable{
	/**
	 * Fixed stream version, so serialized instances stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 7165881364417134091L;
	/**
	 * 最大成人数
	 */
	private int maxAdultQuantity;
	/**
	 * 最大儿童数
	 */
	private int maxChildQuantity;
	/**
	 * 最大数量
	 */
	private int maxQuantity;
	/**
	 * 最小成人数
	 */
	private int minAdultQuantity;
	/**
	 * 最小儿童数
	 */
	private int minChildQuantity;
	/**
	 * 最小数量
	 */
	private int minQuantity;
	public int getMaxAdultQuantity() {
		return maxAdultQuantity;
	}
	public void setMaxAdultQuantity(int maxAdultQuantity) {
		this.maxAdultQuantity = maxAdultQuantity;
	}
	public int getMaxChildQuantity() {
		return maxChildQuantity;
	}
	public void setMaxChildQuantity(int maxChildQuantity) {
		this.maxChildQuantity = maxChildQuantity;
	}
	public int getMaxQuantity() {
		return maxQuantity;
	}
	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	public int getMinAdultQuantity() {
		return minAdultQuantity;
	}
	public void setMinAdultQuantity(int minAdultQuantity) {
		this.minAdultQuantity = minAdultQuantity;
	}
	public int getMinChildQuantity() {
		return minChildQuantity;
	}
	public void setMinChildQuantity(int minChildQuantity) {
		this.minChildQuantity = minChildQuantity;
	}
	public int getMinQuantity() {
		return minQuantity;
	}
	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}
	
	
}

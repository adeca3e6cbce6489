/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.alsaria.order.ui.event;

public class OrderRefreshEvent {

}

/*
 * Class with only an empty public constructor and no state.
 */
package com.alsaria.home.utils.order;

public class OrderUtils {

    public OrderUtils(){

    }
}

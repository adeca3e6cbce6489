/*
 * Empty placeholder class with no fields or methods.
 */
package com.alsaria.home.ui.holdview;

public class test{}

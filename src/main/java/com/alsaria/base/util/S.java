/*
 * Prints a message to standard output, which Android routes to logcat as System.out.
 */
package com.alsaria.base.util;

/**
 * 调试输出
 */
public class S {

    public static void p(String msg) {
        System.out.println(msg);
    }
}

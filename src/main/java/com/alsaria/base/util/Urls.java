/*
 * Holds the image host prefix, which ends in "/", so a relative path such as "a/b.jpg" is appended
 * to it directly.
 */
package com.alsaria.base.util;

/**
 * 图片地址前缀，接在相对路径前
 */
public class Urls {

    public static final String PIC_HOST_PICS = "https://pics.staticcdn.example/";
}

/*
 * Static copy of the build values, holding the same platform, tinker ID, message, version code,
 * version name and debug flag as BuildConfig, but as non-final fields.
 */
package com.alsaria.alsaria.app.tinker;

public class TinkerInfo {
    public static String PLATFORM = "all";
    public static String TINKER_ID = "105a8ef";
    public static String TINKER_MESSAGE = "I am the base apk";
    public static int VERSION_CODE = 26;
    public static String VERSION_NAME = "2.1.9";
    public static boolean DEBUG = false;
}

/*
 * Static strings identifying the base build: its tinker ID and a test message.
 */
package com.alsaria.alsaria.app.tinker;

public class BaseBuildInfo {
    public static String BASE_TINKER_ID = "105a8ef";
    public static String TEST_MESSAGE = "I won't change with tinker patch!";
}

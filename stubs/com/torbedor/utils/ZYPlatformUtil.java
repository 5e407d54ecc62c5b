package com.torbedor.utils;

/**
 * Stand-in for the host app's platform details: the client's app id, the system property
 * "app_id" or "1".
 */
public final class ZYPlatformUtil {
    public static String getAPPId() {
        return System.getProperty("app_id", "1");
    }
}

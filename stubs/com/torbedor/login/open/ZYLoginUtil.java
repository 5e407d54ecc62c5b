package com.torbedor.login.open;

/**
 * Stand-in for the host app's sign-in, which is not rebuilt here: everyone reads as the visitor
 * named by the system property "visitor_id", by default "10001".
 */
public final class ZYLoginUtil {
    public static String getVisitorId() {
        return System.getProperty("visitor_id", "10001");
    }
}

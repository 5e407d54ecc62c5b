package com.torbedor.utils;

import android.util.Log;

/**
 * Stand-in for the host app's logger.
 */
public final class LOG {
    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

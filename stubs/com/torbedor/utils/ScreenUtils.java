package com.torbedor.utils;

import android.content.Context;

/**
 * Stand-in for the host app's screen helpers, in pixels.
 */
public final class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

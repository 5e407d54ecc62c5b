package com.torbedor.utils;

import android.content.Context;

/**
 * Stand-in for the host app's context holder: the host gives it the application context at start.
 */
public final class ContextUtils {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

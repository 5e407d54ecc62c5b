package com.torbedor.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host app's main-thread helpers.
 */
public final class HandlerUtil {
    public static Handler getCurrHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Posts the task to the main thread, after what is already queued there.
     */
    public static void runOnUiThread(Runnable task) {
        getCurrHandler().post(task);
    }
}

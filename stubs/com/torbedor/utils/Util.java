package com.torbedor.utils;

import android.content.res.Resources;
import android.os.SystemClock;

/**
 * Stand-in for the host app's general helpers.
 */
public final class Util {
    private static final long QUICK_CLICK_MS = 500;
    private static long lastClickTime;

    public static int dipToPixel2(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the previous accepted click was less than half a second ago; such a click is
     * dropped and does not restart the wait.
     */
    public static boolean inQuickClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < QUICK_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

package com.torbedor.login.fee;

import android.app.Activity;

import com.torbedor.login.open.config.ZYPlatformMedia;

/**
 * Stand-in for the host app's billing, which is not rebuilt here: every purchase answers unpaid
 * through onError. Only a test's own call to answerPaidForTest makes it answer paid.
 */
public final class ZYPayUtil {
    private static boolean answerPaid;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void payVIP(Activity activity, String from, String bookId, String extra, ZYPayListener listener) {
        if (answerPaid) {
            listener.onSucceed(ZYPlatformMedia.ZYPAY, "");
        } else {
            listener.onError(ZYPlatformMedia.ZYPAY, "-1", "未支付");
        }
    }
}

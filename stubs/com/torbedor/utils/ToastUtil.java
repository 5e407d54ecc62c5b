package com.torbedor.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Stand-in for the host app's toasts.
 */
public final class ToastUtil {
    public static void centerShow(String text) {
        Toast toast = Toast.makeText(ContextUtils.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

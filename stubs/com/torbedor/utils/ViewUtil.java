package com.torbedor.utils;

import android.view.View;

/**
 * Stand-in for the host app's view helpers: sets each given view, skipping nulls, to VISIBLE,
 * GONE or INVISIBLE.
 */
public final class ViewUtil {
    public static void showView(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void goneView(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void hideView(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}

package com.torbedor.utils.event;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the host app's analytics, which is not rebuilt here: it logs each event's name and
 * JSON under the tag "SensorEventUtil".
 */
public final class SensorEventUtil {
    public static void trackEvent(String eventName, JSONObject eventValue) {
        Log.i("SensorEventUtil", eventName + " " + eventValue);
    }
}

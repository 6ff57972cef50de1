// Stands in for Crashlytics (com.crashlytics.android), the crash-reporting kit: reports go to logcat.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "reported", throwable);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}

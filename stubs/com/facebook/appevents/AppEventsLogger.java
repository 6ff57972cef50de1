// Stands in for the Facebook SDK's app-event logger (com.facebook.appevents): events go to logcat.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Unlike the Facebook SDK, which sends these events to Facebook, this stub only logs them.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "app activated");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }
}

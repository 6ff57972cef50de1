/*
 * Sends named events, with or without a Bundle of parameters, through one shared AppEventsLogger.
 * All logging is switched off while AppLogger.debugEnabled is true.
 */
package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class AnalyticsLogger {
    public static AppEventsLogger logger = null;

    /**
     * Creates the logger on the first call made while debug is off, and returns null whenever
     * debug was on for every call so far.
     */
    public static AppEventsLogger getLogger(Context context) {
        if (logger == null && !AppLogger.debugEnabled) {
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }

    /**
     * Drops the event silently if getLogger has not yet created the logger, or if debug logging is
     * on.
     */
    public static void logEvent(String eventName) {
        if (!AppLogger.debugEnabled) {
            if (logger != null)
                logger.logEvent(eventName);
        }
    }

    public static void logEvent(String eventName, Bundle data) {
        if (!AppLogger.debugEnabled) {
            if (logger != null)
                logger.logEvent(eventName, data);
        }
    }


}

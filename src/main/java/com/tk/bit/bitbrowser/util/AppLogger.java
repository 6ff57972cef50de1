package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.Arrays;

/**
 * Logging stays silent until init turns on debug for debuggable builds.
 */
public class AppLogger {

    /**
     * Replaced by the package name in init.
     */
    public static String tag = "TK";
    
    public static boolean debugEnabled = false;

    /**
     * Lấy thông tin debug mặc định
     * @param context
     */
    public static void init(Context context) {

        // True only for builds marked debuggable.
        debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        tag = context.getApplicationInfo().packageName;
    }

    /**
     * 
     * Log debug với thẻ
     * 
     * @param tagged Thẻ log
     * @param content Nội dung
     */
    public static void logDebugWithTag(String tagged, String content) {
        if(debugEnabled) Log.d(tagged, content);
    }

    /**
     * 
     * Log debug với thẻ mặc định
     * 
     * @param content
     */
    public static void logDebug(String content) {
        // Null or empty messages are dropped.
        if (debugEnabled && content != null && content.length() > 0) {
            Log.d(tag, content);
        }
    }

    /**
     * Log lỗi
     * 
     * @param content
     */
    public static void logError(String content) {
        if (debugEnabled && content != null && content.length() > 0) {
            Log.e(tag, content);
        }
    }

    /**
     * Log các thông tin khác
     * 
     * @param content
     */
    public static void logInfo(String tag, String content) {
        if(debugEnabled) Log.i(tag, content);
    }

    /**
     * Lấy thông tin lỗi exception
     * 
     * @param e
     */
    public static void printStackTrace(Exception e) {
        // Stack traces are printed only in debug builds.
        if (debugEnabled && e != null && e.getStackTrace() != null) {
            e.printStackTrace();
        }
    }

    /**
     * Lấy thông tin lỗi throwable
     * 
     * @param e
     */
    public static void printStackTrace(Throwable e) {
        if (debugEnabled && e != null && e.getStackTrace() != null) {
            e.printStackTrace();
        }
    }

    /**
     * Gửi lỗi exception tới dịch vụ báo lỗi
     * 
     * @param e
     */
    public static void reportException(Exception e) {
        if (e != null) {
            try {
                // Any exception thrown while reporting is swallowed so that logging never crashes
                // the caller.
                printStackTrace(e);
                if (debugEnabled) {
                    // In debug builds the error is wrapped with a "Crash on Dev: " message before
                    // it is passed on.
                    com.crashlytics.android.Crashlytics.logException(new RuntimeException("Crash on Dev: ", e));
                } else {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Gửi lỗi throwable tới dịch vụ báo lỗi
     * 
     * @param e
     */
    public static void reportException(Throwable e) {
        if (e != null) {
            try {
                printStackTrace(e);
                if (debugEnabled) {
                    com.crashlytics.android.Crashlytics.logException(new RuntimeException("Crash on Dev: ", e));
                } else {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Ghi log một mảng chuỗi
     * 
     * @param e
     */
    public static void logArray(String[] e) {
        if (e != null) {
            try {
                AppLogger.logDebug(Arrays.toString(e));
                com.crashlytics.android.Crashlytics.log(Arrays.toString(e));
            } catch (Exception ex) {
            }
        }
    }
}

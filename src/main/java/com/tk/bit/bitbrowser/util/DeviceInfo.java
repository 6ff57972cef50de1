package com.tk.bit.bitbrowser.util;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {
    /** The platform's API level, as Build.VERSION.SDK_INT gives it. */
    public static int sdkVersion = Build.VERSION.SDK_INT;
}

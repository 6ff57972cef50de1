package com.tk.bit.bitbrowser.view;

import android.app.Activity;

import com.tk.bit.bitface.R;

/**
 * Applies the day/night theme of the screens that draw their own header bar. Call it before
 * setContentView.
 */
public class ThemeHelper {
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.ScreenTheme);
    }
}

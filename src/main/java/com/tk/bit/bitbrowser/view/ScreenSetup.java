package com.tk.bit.bitbrowser.view;

import android.app.Activity;
import android.view.WindowManager;

import com.tk.bit.bitbrowser.util.SettingsStore;

/**
 * Window set-up a screen takes from the settings before it shows.
 */
public class ScreenSetup {

    /** Hides the status bar when the full-screen setting is on, shows it otherwise. */
    public static void apply(Activity activity) {
        if (SettingsStore.getInstance(activity).isFullScreen()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

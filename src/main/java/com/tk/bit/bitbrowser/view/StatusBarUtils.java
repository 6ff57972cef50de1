/*
 * Colors an activity's status bar, using the navigation color resource when the given color is 0.
 * On Lollipop and newer the window paints the bar itself. On KitKat the bar is made translucent,
 * and the view with id statusBarBackground is sized to the status bar plus action bar height,
 * using the two size helpers, and filled with the color. Any exception is reported and the method
 * returns without further changes.
 */
package com.tk.bit.bitbrowser.view;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitface.R;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        // A color of 0 is fully transparent black, so it is treated as "use the default".
        if (color == 0) {
            color = activity.getResources().getColor(R.color.navigation_color);
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // setStatusBarColor only takes effect while this flag is set and the
                // translucent-status flag is cleared.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(color);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int actionBarHeight = getActionBarSize(activity);
                int statusBarHeight = getStatusBarHeight(activity);

                // background view covering the translucent status bar and the action bar
                View view = activity.findViewById(R.id.statusBarBackground);
                // The height is the sum in pixels: for example, a 63 px status bar plus a 147 px
                // action bar gives a 210 px view.
                view.getLayoutParams().height = actionBarHeight + statusBarHeight;
                view.setBackgroundColor(color);
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    public static int getActionBarSize(Activity activity) {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true /*resolveRefs*/)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        // Returns 0 when the theme does not define an action bar size.
        return 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height stays 0.
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

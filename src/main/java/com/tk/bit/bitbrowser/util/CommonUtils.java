package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Static helpers shared by the screens and services.
 */
public class CommonUtils {

    /**
     * Index of the first entry equal to value ignoring case, or -1 when there is none.
     */
    public static int indexOfIgnoreCase(String value, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }

    public static int getColorCompat(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}

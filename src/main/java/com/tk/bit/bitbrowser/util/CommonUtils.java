package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

    /**
     * The date and hour now, e.g. "2024-05-01 13": equal for two calls within the same hour.
     */
    public static String getCurrentHour() {
        return new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).format(new Date());
    }

    /**
     * The items joined with ",", which the home page splits again.
     */
    public static String joinWithComma(List<String> items) {
        return TextUtils.join(",", items);
    }
}

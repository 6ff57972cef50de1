package com.tk.bit.bitbrowser.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A dialog whose buttons take the given colour; texts are content, title, positive, negative
     * and neutral button, a null neutral leaving that button out. Not shown yet.
     */
    public static MaterialDialog buildColoredDialog(Activity activity, String colorHex, String[] texts) {
        int color = Color.parseColor(colorHex);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .content(texts[0]).title(texts[1])
                .positiveText(texts[2]).positiveColor(color)
                .negativeText(texts[3]).negativeColor(color);
        if (texts[4] != null) {
            builder.neutralText(texts[4]).neutralColor(color);
        }
        return builder.build();
    }

    /** The picture at the address, fetched on the calling thread; null when it is not one. */
    public static Bitmap fetchBitmap(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Focuses the view and brings up the soft keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}

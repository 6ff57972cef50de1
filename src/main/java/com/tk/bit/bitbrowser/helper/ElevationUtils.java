package com.tk.bit.bitbrowser.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.webkit.WebSettings;

import com.tk.bit.bitbrowser.view.BrowserTab;

/**
 * Helpers for views and the screen.
 */
public class ElevationUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The view drawn into a width by height picture (a tab's tile cover), scaled to the width;
     * from the part scrolled to when scrolled is true, else from the top. A view not laid out yet
     * gives a blank picture.
     */
    public static Bitmap capture(View view, float width, float height, boolean scrolled, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), config);
        if (view.getWidth() > 0) {
            Canvas canvas = new Canvas(bitmap);
            float scale = width / view.getWidth();
            canvas.scale(scale, scale);
            if (scrolled) {
                canvas.translate(-view.getScrollX(), -view.getScrollY());
            }
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Sets up a new tab: the page storage, layout and pinch zoom a mobile site needs, then the
     * user's settings.
     */
    public static void applySettings(Context context, BrowserTab tab) {
        WebSettings settings = tab.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        tab.initPreferences();
    }

    /** Raises the view by the given elevation in pixels, which draws its shadow. */
    public static void applyElevation(View view, int elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}

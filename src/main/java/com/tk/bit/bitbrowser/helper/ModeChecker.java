package com.tk.bit.bitbrowser.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a text to the apps that can share it, and tells the background tab service whether the
 * browser is exiting; holds the screen that is up, if any.
 */
public class ModeChecker {
    private static boolean exiting;
    private static Context attached;

    /** The screen that is up now, or null when the main screen has gone. */
    public static void attach(Context context) {
        attached = context;
    }

    /**
     * Offers the share chooser with the title as subject and the link (or any text) as the body.
     */
    public static void share(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void setExiting(boolean isExiting) {
        exiting = isExiting;
    }

    /**
     * True while the browser is exiting, when the background tabs go with it.
     */
    public static boolean isExiting() {
        return exiting;
    }
}

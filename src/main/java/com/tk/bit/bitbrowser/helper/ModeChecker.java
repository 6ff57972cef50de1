package com.tk.bit.bitbrowser.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a text to the apps that can share it.
 */
public class ModeChecker {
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
}

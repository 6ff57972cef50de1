package com.tk.bit.bitbrowser.helper;

import com.tk.bit.bitbrowser.database.UrlEntry;

/**
 * Hands the record of a link caught by HolderActivity over to HolderService.
 */
public class CaughtLink {
    private static UrlEntry record;

    public static void setRecord(UrlEntry entry) {
        record = entry;
    }

    public static UrlEntry getRecord() {
        return record;
    }
}

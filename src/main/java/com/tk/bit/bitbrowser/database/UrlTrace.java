package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A page with the pages visited before and after it.
 */
public class UrlTrace extends RealmObject {
    @PrimaryKey
    private String siteURLCurrent;
    private String siteURLNext;
    private String siteURLPrevious;
}

/*
 * Realm row for one address offered while typing; siteURL is the primary key, so an address has at
 * most one row.
 */
package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Autocomplete entry, one per siteURL, written from history and bookmarks by RealmManager.
 */
public class UrlEntry extends RealmObject {
    @PrimaryKey
    private String siteURL;
    private String title;
    private Date lastOpen;
    private long time;

    public String getSiteURL() {
        return siteURL;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * lastOpen and time have setters but no getters here; Realm queries can still read them by
     * field name.
     */
    public void setLastOpen(Date lastOpen) {
        this.lastOpen = lastOpen;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

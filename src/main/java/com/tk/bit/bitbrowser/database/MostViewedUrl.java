/*
 * Realm row counting how often a host was opened. The key is siteURL, so each host has at most one
 * row.
 */
package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Open count per host: RealmManager.saveMostViewed keeps one row per host in siteURL.
 */
public class MostViewedUrl extends RealmObject {
    @PrimaryKey
    private String siteURL;
    private String title;
    /**
     * Zero for a new row; the setter stores any value, so the caller does the counting.
     */
    private int countOpen;

    /**
     * Realm needs this no-argument constructor to build the rows it reads.
     */
    public MostViewedUrl() {
    }

    public MostViewedUrl(String siteURL) {
        this.siteURL = siteURL;
    }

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

    public int getCountOpen() {
        return countOpen;
    }

    public void setCountOpen(int countOpen) {
        this.countOpen = countOpen;
    }
}

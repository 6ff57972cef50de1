/*
 * Realm model for one site's ad-block count. siteURL is the primary key, so a site has at most one
 * row. RealmManager.saveAdsBlocked adds each new count to the stored one before saving.
 */
package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AdsBlockedEntry extends RealmObject {
    int countBlocked;
    /**
     * Because siteURL is the primary key, copyToRealmOrUpdate with a URL already stored replaces
     * that row instead of adding a second one.
     */
    @PrimaryKey
    private String siteURL;
    private int id;
    private String title;

    public AdsBlockedEntry() {
    }

    public String getSiteURL() {
        return siteURL;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountBlocked() {
        return countBlocked;
    }

    public void setCountBlocked(int countBlocked) {
        this.countBlocked = countBlocked;
    }
}

/*
 * Realm row for one visited page. Since siteURL is the primary key, a second save of the same
 * address makes Realm throw or overwrite the row, depending on which write call the caller uses.
 */
package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A visited page, one row per siteURL. titleUnSignLowerCase is the title without diacritics, in
 * lower case, for searching.
 */
public class BrowsingHistory extends RealmObject {
    @PrimaryKey
    private String siteURL;
    private String title;
    /**
     * Time of the latest visit; null until it is set.
     */
    private Date lastOpen;
    private String titleUnSignLowerCase;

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

    public Date getLastOpen() {
        return lastOpen;
    }

    public void setLastOpen(Date lastOpen) {
        this.lastOpen = lastOpen;
    }

    /**
     * There is no getter, but Realm queries can still read this field by its name.
     */
    public void setTitleUnSignLowerCase(String titleUnSignLowerCase) {
        this.titleUnSignLowerCase = titleUnSignLowerCase;
    }
}

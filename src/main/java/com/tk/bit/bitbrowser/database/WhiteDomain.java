package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A site on the ad-block whitelist, one row per siteURL.
 */
public class WhiteDomain extends RealmObject {
    @PrimaryKey
    private String siteURL;

    public WhiteDomain() {
    }

    public WhiteDomain(String siteURL) {
        this.siteURL = siteURL;
    }

    public String getSiteURL() {
        return siteURL;
    }
}

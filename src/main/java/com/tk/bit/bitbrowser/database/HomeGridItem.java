package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A site pinned to the home grid: its URL, title, the file name of its picture and its place.
 */
public class HomeGridItem extends RealmObject {
    @PrimaryKey
    private String siteURL;
    private String title;
    private String fileName;
    private int ordinal;

    public HomeGridItem() {
    }

    public HomeGridItem(String siteURL, String title, String fileName, int ordinal) {
        this.siteURL = siteURL;
        this.title = title;
        this.fileName = fileName;
        this.ordinal = ordinal;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public int getOrdinal() {
        return ordinal;
    }
}

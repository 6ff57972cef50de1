package com.tk.bit.bitbrowser.download;

import io.realm.RealmObject;

/**
 * A download: its URL, the file name to save, progress and status. The next id is the largest
 * stored id plus one.
 */
public class FileDownload extends RealmObject {
    private int id;
    private String url;
    private String name;
    private int progress;
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * A file entry reduced to a numeric type and a name, both set at construction.
 */
package com.tk.bit.bitbrowser.filesystem;

public class FileEntry {

    int type = 0;

    String name;

    public FileEntry(int type, String name) {
        this.name = name;
        this.type = type;
    }
}

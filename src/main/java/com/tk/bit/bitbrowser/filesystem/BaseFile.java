/*
 * A file record that can be passed through an Android Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order. The kind and path also fill FileEntry's type and
 * name.
 */
package com.tk.bit.bitbrowser.filesystem;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFile  extends FileEntry  implements Parcelable{

    String filePath;
    String parentPath;
    String label = "";
    String extension;
    int fileKind;
    long size;
    long lastModified;
    boolean isDirectory;

    /**
     * Reads values in the order writeToParcel writes them. The first two, fileKind and filePath,
     * become the FileEntry type and name as well as this file's own.
     */
    protected BaseFile(Parcel in) {
        super(in.readInt(), in.readString());
        fileKind = type;
        filePath = name;
        parentPath = in.readString();
        extension = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        isDirectory = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fileKind and filePath go first because the Parcel constructor passes them to the
        // FileEntry constructor before it reads the rest.
        dest.writeInt(fileKind);
        dest.writeString(filePath);
        dest.writeString(parentPath);
        dest.writeString(extension);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        // The boolean is written as one byte, 1 or 0. label is not written, so a copy read back
        // from a parcel has the empty label.
        dest.writeByte((byte) (isDirectory ? 1 : 0));
    }

    public static final Creator<BaseFile> CREATOR = new Creator<BaseFile>() {
        @Override
        public BaseFile createFromParcel(Parcel in) {
            return new BaseFile(in);
        }

        @Override
        public BaseFile[] newArray(int size) {
            return new BaseFile[size];
        }
    };
}

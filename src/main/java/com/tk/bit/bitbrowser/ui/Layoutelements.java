/*
 * Parcelable entry holding a thumbnail bitmap, several strings, visible and pinned flags and two
 * timestamps, so it can travel through Intents and Bundles. writeToParcel and the Parcel
 * constructor must keep exactly the same field order, because a Parcel is read back in sequence
 * with no field names. The constructor reports any failure in its first block and still reads the
 * last two fields. toString gives the title and URL on two lines.
 */
package com.tk.bit.bitbrowser.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.tk.bit.bitbrowser.util.AppLogger;

public class Layoutelements implements Parcelable {
    private String title;
    private String url;
    private String subtitle;
    private Drawable thumbnail;
    private String iconUrl;
    private String description;
    private long createdAt = 0;
    private boolean visible;
    private boolean pinned;
    private String extraInfo = "";
    private long updatedAt = 0;
    private int spareFlags = 0;
    /**
     * Reads fields in the order writeToParcel writes them; booleans arrive as ints.
     */
    public Layoutelements(Parcel in) {
        try {
            Bitmap bitmap = in.readParcelable(getClass().getClassLoader());
            thumbnail = new BitmapDrawable(bitmap);
            title = in.readString();
            url = in.readString();
            subtitle = in.readString();
            iconUrl = in.readString();
            description = in.readString();
            // Read here, before createdAt, to match the write order; it is turned into a boolean
            // further down.
            final int visibleValue = in.readInt();
            createdAt = in.readLong();
            final int pinnedValue = in.readInt();
            // Any nonzero value counts as true; writeToParcel only writes 1 or 0.
            if (pinnedValue == 0) {
                pinned = false;
            } else {
                pinned = true;
            }
            if (visibleValue == 0) {
                visible = false;
            } else {
                visible = true;
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
        // These two are written last and read outside the try block.
        extraInfo = in.readString();
        updatedAt = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * thumbnail must be a BitmapDrawable here, or the cast throws ClassCastException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The thumbnail is read back first, so it is written first.
        dest.writeParcelable(((BitmapDrawable) thumbnail).getBitmap(), flags);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(subtitle);
        dest.writeString(iconUrl);
        dest.writeString(description);
        dest.writeInt(visible ? 1 : 0);
        dest.writeLong(createdAt);
        if(pinned){
            dest.writeInt(1);
        }else{
            dest.writeInt(0);
        }
        dest.writeString(extraInfo);
        dest.writeLong(updatedAt);
    }


    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Layoutelements> CREATOR
            = new Parcelable.Creator<Layoutelements>() {
        @Override
        public Layoutelements createFromParcel(Parcel in) {
            return new Layoutelements(in);
        }

        @Override
        public Layoutelements[] newArray(int size) {
            return new Layoutelements[size];
        }
    };

    @Override
    public String toString() {
        return title+"\n"+url;
    }
}

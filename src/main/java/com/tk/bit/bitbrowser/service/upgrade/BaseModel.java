package com.tk.bit.bitbrowser.service.upgrade;

import android.os.Parcelable;

/**
 * Base class for parcelable models.
 */
public abstract class BaseModel implements Parcelable {

    @Override
    public int describeContents() {
        // Declares no file descriptors in the parcel; a subclass that writes one must override
        // this.
        return 0;
    }
}

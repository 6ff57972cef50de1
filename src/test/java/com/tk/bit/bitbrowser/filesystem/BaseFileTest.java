/*
 * Builds a BaseFile from a hand-written parcel and checks that writing it back repeats the leading
 * int and the first two strings, so reading and writing keep one field order.
 */
package com.tk.bit.bitbrowser.filesystem;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFileTest {

    @Test
    public void aFileReadFromAParcelWritesItsKindAndPathAgain() {
        Parcel in = Parcel.obtain();
        // The writes are an int, three strings, two longs and a byte, in the order the creator
        // reads them.
        in.writeInt(2);
        in.writeString("/sdcard/Download/a.txt");
        in.writeString("/sdcard/Download");
        in.writeString("txt");
        in.writeLong(12L);
        in.writeLong(34L);
        in.writeByte((byte) 0);
        // Rewinds the parcel so the creator reads from the start.
        in.setDataPosition(0);
        BaseFile file = BaseFile.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        file.writeToParcel(out, 0);
        out.setDataPosition(0);
        assertEquals(2, out.readInt());
        assertEquals("/sdcard/Download/a.txt", out.readString());
        assertEquals("/sdcard/Download", out.readString());
        in.recycle();
        out.recycle();
    }
}

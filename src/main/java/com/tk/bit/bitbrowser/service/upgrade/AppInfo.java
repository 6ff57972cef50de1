/*
 * Parcelable record of an app's name, main name and package name, with two comparators that sort
 * by app name after upper-casing it.
 */
package com.tk.bit.bitbrowser.service.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Parcelable app entry with its name, main name and package name.
 */
public class AppInfo extends BaseModel {

    public String appName;

    public String mainName;

    public String packageName;

    public AppInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: mainName, then appName, then
     * packageName. Changing one order without the other swaps the fields.
     */
    public AppInfo(Parcel in) {
        mainName = in.readString();
        appName = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainName);
        dest.writeString(appName);
        dest.writeString(packageName);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppInfo{");
        sb.append("appName='").append(appName).append('\'');
        sb.append(", mainName='").append(mainName).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append('}');
        return sb.toString();
    }


    /**
     * Upper-cases with the default locale and needs a non-null appName on both entries. For
     * example, "apple" sorts before "Banana" because "APPLE" is less than "BANANA".
     */
    public static Comparator<AppInfo> BY_APP_NAME_ASC = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a1, AppInfo a2) {
            return (a1.appName.toUpperCase()).compareTo(a2.appName.toUpperCase());
        }
    };

    /**
     * Uses the same key with the arguments swapped, which gives descending order.
     */
    public static Comparator<AppInfo> BY_APP_NAME_DESC = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a1, AppInfo a2) {
            return (a2.appName.toUpperCase()).compareTo(a1.appName.toUpperCase());
        }
    };


}

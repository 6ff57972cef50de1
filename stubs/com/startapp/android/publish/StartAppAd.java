// Stand-in for the StartApp SDK's full-screen ad: it never loads an ad, so showing one shows nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public enum AdMode {
        AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    /** No ad network here: the request finds no ad. */
    public void loadAd(AdMode mode) {
    }

    /** Returns whether an ad was shown, which is never. */
    public boolean showAd() {
        return false;
    }
}

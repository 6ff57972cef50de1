// Stand-in for Google Mobile Ads' AdSize (AdMob): the banner size the callers ask for.
package com.google.android.gms.ads;

public final class AdSize {

    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

/*
 * Static AdMob helpers: buildAdRequest marks an id from string resources and the emulator as test
 * devices, and createInterstitial returns an interstitial set to the resource ad unit id but not
 * yet loaded; initAds does nothing.
 */
package com.tk.bit.bitbrowser.service;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tk.bit.bitface.R;

public class AdHelper {

    public static void initAds(Context context) {
    }

    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().addTestDevice(context.getString(R.string.kien_device_nexus6_id)).addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    }

    public static InterstitialAd createInterstitial(Context context) {
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.ad_unit_interstitial_id));
        return interstitial;
    }
}

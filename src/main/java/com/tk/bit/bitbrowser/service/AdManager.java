/*
 * Places AdMob banner and interstitial ads in an activity and falls back to StartApp ads. showAds
 * or showInterstitialDelayed records the activity that later calls build views and ads with, and
 * loadAds then creates the AdMob ads and initializes StartApp. If the banner fails to load, a
 * StartApp banner is added to the same layout, and a later successful load hides it.
 * showInterstitial shows the AdMob interstitial when one exists, otherwise the StartApp ad, and
 * starts the next load right after.
 */
package com.tk.bit.bitbrowser.service;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;
import com.tk.bit.bitbrowser.app.ProjectApplication;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.RandomUtils;
import com.tk.bit.bitface.R;

/**
 * Admob Ads Block
 */
public class AdManager {

    /**
     * These public mutable ids are read at each load, so any change must be made before showAds or
     * showInterstitialDelayed runs.
     */
    public static String adUnitIdBanner = "YOUR_ADMOB_BANNER_UNIT_ID";

    public static String adUnitIdInterstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static String startAppId = "YOUR_STARTAPP_APP_ID";

    /**
     * Passed to addTestDevice on every AdMob request built here except the reload in
     * showInterstitial.
     */
    public static String testDeviceId = "";

    /**
     * Set by showAds and showInterstitialDelayed; loadAds, initStartApp and showStartAppBanner use
     * it, so one of those two must run first.
     */
    Activity activity;

    AdView adView;

    public StartAppAd startAppAd;

    /**
     * Holds only the most recently added StartApp banner, which is the one hideStartAppBanner acts
     * on.
     */
    Banner startAppBanner;

    /**
     * Replaced on each loadAds with adType 2 or more and on each delayed load; while it is
     * non-null, showInterstitial never shows the StartApp ad.
     */
    public InterstitialAd interstitialAd;

    /**
     * Created with the constructing thread's looper, so AdManager must be built on a thread that
     * has one, such as the main thread; the delayed runnable runs there.
     */
    Handler handler = new Handler();


    /**
     * Show admob, or startapp ads in the given activity
     */
    public void showAds(Activity activity) {
        // Stored before loadAds, which builds every ad with this activity.
        this.activity = activity;
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.adsRelativeLayout);
        // adType 2 requests both the interstitial and the banner; if the layout lookup returns
        // null, only the interstitial is loaded.
        loadAds(adUnitIdBanner, adUnitIdInterstitial, rl, 2);
    }

    /**
     * Load interstitial and startapp ads after a delay
     */
    public void showInterstitialDelayed(final Activity activity, int delayMillis) {
        this.activity = activity;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each run builds a fresh interstitial, dropping any earlier one, and then
                // re-initializes StartApp with a new StartAppAd.
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitIdInterstitial);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
                interstitialAd.loadAd(adRequest);
                initStartApp(startAppId, true, false);
            }
        }, delayMillis);
    }


    /**
     * Load ads
     */
    public void loadAds(String adUnitIdBanner, String adUnitIdInterstitial, RelativeLayout rl, int adType) {
        try {
            // adType selects what loads: 0 gives only the StartApp init, 1 the banner, 2 or more
            // the banner and the interstitial. For example, 1 with a null layout loads no AdMob
            // ad.
            if (adType >= 2) {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitIdInterstitial);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
                interstitialAd.loadAd(adRequest);
            }
            if (adType >= 1 && rl != null) {
                adView = new AdView(activity);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(adUnitIdBanner);
                // The banner takes the full width and its own height, and it is added to the
                // layout before its request is sent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl.addView(adView, params);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(testDeviceId)
                        .build();
                adView.loadAd(adRequest);
                // A failed banner load adds a StartApp banner to the same layout; a later
                // successful load hides it again.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        showStartAppBanner();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        hideStartAppBanner();
                    }
                });

            }
            // Init startapp again
            initStartApp(startAppId, true, false);
        } catch (Exception e) {
            // Any failure above, including a null activity, is reported, and the remaining steps
            // of the method are skipped.
            AppLogger.reportException(e);
        }
    }

    /**
     * The appId goes to StartAppSDK.init with a fixed false. Each call replaces startAppAd with a
     * new StartAppAd, and any failure is only reported.
     */
    public void initStartApp(String appId, boolean isChildDirected, boolean isKidsApp) {
        try {
            StartAppSDK.init(activity, appId, false);
            startAppAd = new StartAppAd(activity);
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }

    /**
     * Not wrapped in try, so a missing layout or null activity throws into the caller, here the
     * AdMob listener. Each call adds another banner to the layout.
     */
    public void showStartAppBanner() {
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.adsRelativeLayout);
        startAppBanner = new Banner(activity, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }

            @Override
            public void onFailedToReceiveAd(View view) {
            }

            @Override
            public void onClick(View view) {
                AppLogger.logDebug("startAppBanner::onClick");
            }
        });
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addView(startAppBanner, bannerParameters);
    }

    /**
     * Does nothing until showStartAppBanner has created a banner; it both tells the banner to hide
     * and sets it to GONE so it takes no layout space.
     */
    private void hideStartAppBanner() {
        if (startAppBanner != null) {
            AppLogger.logDebug("Hidden StartappBanner");
            startAppBanner.hideBanner();
            startAppBanner.setVisibility(View.GONE);

        }
    }

    /**
     * Show interstitial ads
     */
    public void showInterstitial() {
        try {
            // AdMob takes priority; the StartApp ad is shown only when no AdMob interstitial has
            // been created.
            if (interstitialAd != null) {
                interstitialAd.show();
                // The next interstitial starts loading right after show, using a request without
                // the test device.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else if (startAppAd != null) {
                startAppAd.showAd();
                loadStartAppAd();
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
            e.printStackTrace();
            CommonUtils.openFacebookPage(ProjectApplication.getAppContext());
        }
    }

    private void loadStartAppAd() {
        try {
            if (startAppAd != null) {
                // The random value picks the mode: 0 is rewarded video, 1 is offerwall, 2 is full
                // page and any other value is automatic.
                int adMode = RandomUtils.nextRandomInt(2);
                switch (adMode) {
                    case 0:
                        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
                        break;
                    case 1:
                        startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
                        break;
                    case 2:
                        startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                        break;
                    default:
                        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                        break;
                }

            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }

}

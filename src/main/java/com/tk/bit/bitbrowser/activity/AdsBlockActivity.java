/*
 * Shows ad-block statistics and three ad-block switches. onCreate() applies the theme, inflates
 * and binds the layout, and prepares an ad request and an interstitial. It then reads the
 * blocked-ads counter from prefs and loads the switch states from SettingsStore. Listeners are
 * attached only after onSetup(), and from then on each switch change is written straight back to
 * SettingsStore. Leaving through the back button may first show the interstitial, while the system
 * back key always finishes at once.
 */
package com.tk.bit.bitbrowser.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tk.bit.bitbrowser.helper.ModeChecker;
import com.tk.bit.bitbrowser.service.AdHelper;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.DateUtils;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.ThemeHelper;
import com.tk.bit.bitface.R;

public class AdsBlockActivity extends StoragePermissionActivity
{
    @BindView(R.id.imbShare)
    ImageButton imbShare;
    @BindView(R.id.tvNumberAdsBlocked)
    TextView tvNumberAdsBlocked;
    @BindView(R.id.AdsBlockTimeSave)
    TextView AdsBlockTimeSave;
    @BindView(R.id.adsBlockCountPopup)
    TextView adsBlockCountPopup;
    @BindView(R.id.adsBlockCountWebsite)
    TextView adsBlockCountWebsite;
    @BindView(R.id.SwitchAdsBlockOn)
    SwitchCompat SwitchAdsBlockOn;
    @BindView(R.id.SwitchAdsBlockSpeedUp)
    SwitchCompat SwitchAdsBlockSpeedUp;
    @BindView(R.id.SwitchAdsBlockNotify)
    SwitchCompat SwitchAdsBlockNotify;

    /**
     * Read once in onCreate() and not refreshed while the screen is open; it feeds the label, the
     * share button's enabled state and the share text.
     */
    long adsBlockedCount = 0L;

    AdRequest adRequest;
    /**
     * Created in onCreate() and read only by onBack().
     */
    private InterstitialAd interstitialAd;

    @OnClick(R.id.imbBack)
    public void onBack() {
        // With no interstitial, or when isLoaded() returns false, the screen closes at once.
        // Otherwise it finishes only in the listener's onAdClosed() override, because
        // onAdFailedToLoad(int) and onAdOpened() just call super and leave it open.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdsBlockActivity.this.finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Builds the share text by replacing the placeholders "xxxads" and "broserURL" in the string
     * resource; with a count of 42, "xxxads" becomes "42" and "broserURL" becomes
     * DateUtils.defaultText.
     */
    @OnClick(R.id.imbShare)
    public void onImbShare() {
        String shareText = getString(R.string.share_block_ads);
        shareText = shareText.replace("xxxads", adsBlockedCount + "");
        shareText = shareText.replace("broserURL", "" + DateUtils.defaultText);
        // The app name is passed as the share title.
        ModeChecker.share(this, getString(R.string.app_name), shareText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_ads_block);
        ButterKnife.bind(this);
        // The ad set-up and the counter read come after initStores(), and from here on the code
        // uses the inherited appContext and prefs.
        super.initStores();
        AdHelper.initAds(this);
        adRequest = AdHelper.buildAdRequest(appContext);
        interstitialAd = AdHelper.createInterstitial(this);
        // Defaults to 0 when the key has never been written, which shows "0" and leaves sharing
        // disabled.
        adsBlockedCount = prefs.getLong("KEY_ADS_BLOCKED_COUNTER", 0L);

        tvNumberAdsBlocked.setText(adsBlockedCount + "");
        // Sharing is enabled only for a positive count: 0 disables the button and 1 enables it.
        if (adsBlockedCount > 0)
            imbShare.setEnabled(true);
        else imbShare.setEnabled(false);

        // onSetup() runs before setSwitchListeners(), so its setChecked() calls do not trigger the
        // listeners that write to SettingsStore.
        onSetup();
        setSwitchListeners();
    }

    @Override
    public void onSetup() {
        // Each switch takes its state from the SettingsStore singleton.
        SwitchAdsBlockOn.setChecked(SettingsStore.getInstance(appContext).isAdsBlockEnabled());
        SwitchAdsBlockSpeedUp.setChecked(SettingsStore.getInstance(appContext).isAdsBlockSpeedup());
        SwitchAdsBlockNotify.setChecked(SettingsStore.getInstance(appContext).isAdsBlockShowNotify());
    }


    /**
     * Each listener writes the new state to SettingsStore at once. The setChecked() call inside
     * the listener passes the value the switch already holds, and CompoundButton only notifies on
     * a real change, so the listener does not run a second time.
     */
    public void setSwitchListeners() {
        SwitchAdsBlockOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SwitchAdsBlockOn.setChecked(isChecked);
                AppLogger.logDebug("SwitchAdsBlockOn:" + SwitchAdsBlockOn.isChecked());
                SettingsStore.getInstance(appContext).setAdsBlockEnabled(isChecked);
            }

        });
        SwitchAdsBlockNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SwitchAdsBlockNotify.setChecked(isChecked);
                AppLogger.logDebug("SwitchAdsBlockNotify:" + isChecked);
                SettingsStore.getInstance(appContext).setAdsBlockShowNotify(isChecked);
            }

        });
        SwitchAdsBlockSpeedUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SwitchAdsBlockSpeedUp.setChecked(isChecked);
                AppLogger.logDebug("SwitchAdsBlockSpeedUp:" + isChecked);
                SettingsStore.getInstance(appContext).setAdsBlockSpeedup(isChecked);
            }
        });
    }


    /**
     * super.onBackPressed() finishes the screen without the interstitial, and the transition set
     * afterwards applies to that finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

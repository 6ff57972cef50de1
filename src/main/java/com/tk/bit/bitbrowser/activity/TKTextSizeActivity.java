/*
 * Lets the user pick a web text size with a nine-step seek bar, showing a percentage label and a
 * preview text, and stores each change at once. onCreate records the size on entry, binds and
 * positions the views through onSetup, then loads ads. Leaving through onBack or the system back
 * reports RESULT_OK only when the stored size differs from the size on entry. onBack may first
 * show a loaded interstitial ad and then finish only once the ad is closed.
 */
package com.tk.bit.bitbrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tk.bit.bitbrowser.service.AdHelper;
import com.tk.bit.bitbrowser.service.AdManager;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

public class TKTextSizeActivity extends BaseActivity {
  @BindView(R.id.parentLayout) RelativeLayout parentLayout;
  @BindView(R.id.textViewHeader) TextView     titleHeader;
  @BindView(R.id.brightbar) SeekBar      sizebar;
  @BindView(R.id.txtPercentage) TextView txtPerc;
  @BindView(R.id.textInform) TextView textInform;
  /**
   * Size on entry, the baseline that both exit paths compare against.
   */
  public  int           initialSize;
  /**
   * Carries no extras, because the caller reads only the result code.
   */
  Intent                resultIntent = new Intent();
  InterstitialAd        interstitialAd;
  AdRequest adRequest;
  private int             currentSize;

  /**
   * Reports RESULT_OK when the size changed, as onBackPressed does. Finishes at once unless
   * interstitialAd is set and isLoaded() returns true. In that case finish waits for the onAdClosed()
   * callback.
   */
  @OnClick(R.id.imbBack) public void onBack() {
    // The result is set before any ad shows, so it is already in place when finish runs from
    // onAdClosed.
    if (SettingsStore.getInstance(this).getTextSize() != initialSize) setResult(Activity.RESULT_OK, resultIntent);
    if(interstitialAd != null){
      if(interstitialAd.isLoaded()){
        interstitialAd.show();

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
          @Override
          public void onAdClosed() {
            super.onAdClosed();
            finish();
          }

          @Override
          public void onAdFailedToLoad(final int errorCode) {
            super.onAdFailedToLoad(errorCode);
          }

          @Override
          public void onAdOpened() {
            super.onAdOpened();
          }
        });
      }else {
        finish();
      }
    }else {
      finish();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getDelegate();

    // Sets the default night mode to its current value, and applyDayNight then applies it to this
    // activity before the layout is inflated.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.getDefaultNightMode());
    getDelegate().applyDayNight();

    setContentView(R.layout.activity_textsize);
    // Read before onSetup and before any listener exists, so initialSize holds the stored size
    // before the bar can change it.
    initialSize = SettingsStore.getInstance(this).getTextSize();
    onSetup();
    // Attached after onSetup's setProgress, so positioning the bar does not fire this listener or
    // rewrite the stored size.
    sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // For a progress p: label 80+10p%, preview 14+p, stored 8+p. For example, p=2 gives 100%,
        // preview 16, stored 10.
        txtPerc.setText((80 + (10 * progress)) + "%");
        textInform.setTextSize(14 + progress);
        SettingsStore.getInstance(TKTextSizeActivity.this).setTextSize(8 + progress);
      }

      @Override
      public void onStartTrackingTouch(final SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(final SeekBar seekBar) {

      }
    });

    new AdManager().showAds(this);
    AdHelper.initAds(this);
    adRequest = AdHelper.buildAdRequest(this);
    interstitialAd = AdHelper.createInterstitial(this);
  }

  @Override
  public void onSetup() {
    ButterKnife.bind(this);
    currentSize = SettingsStore.getInstance(this).getTextSize();
    // A max of 8 gives nine steps: stored sizes from 8 to 16 and labels from 80% to 160%.
    sizebar.setMax(8);

    // A stored size of 12 puts the bar at 4, the label at 120% and the preview at 18, the same
    // mapping the listener uses.
    sizebar.setProgress(currentSize - 8);
    txtPerc.setText(80 + ((currentSize - 8) * 10) + "%");
    textInform.setTextSize(currentSize + 6);

    FontHelper.applyFontToView(parentLayout, 0);
    FontHelper.applyFontToView(titleHeader, 2);
  }

  @Override
  public void onBackPressed() {
    // RESULT_OK is set only when the stored size differs from initialSize.
    if (SettingsStore.getInstance(this).getTextSize() != initialSize) {
      setResult(Activity.RESULT_OK, resultIntent);
      finish();
    }

    super.onBackPressed();
  }


}

/*
 * Lets the user set screen brightness with a seek bar running from 0 to 255 and a percentage
 * label. onCreate binds views and reads the system brightness. The listener updates the label
 * while dragging and, when the drag ends, writes the value to system settings and applies it to
 * this window.
 */
package com.tk.bit.bitbrowser.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitface.R;

public class TKBrightnessActivity extends Activity {

  @BindView(R.id.brightbar) SeekBar          brightbar;
  @BindView(R.id.txtPercentage) TextView     txtPerc;
  private ContentResolver resolver;
  private Window          window;
  /**
   * Last chosen brightness on the 0 to 255 scale; it stays 0 if reading the system value fails.
   */
  private int             brightness;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_brightness);
    initViews();
    try {
      this.brightness = Settings.System.getInt(this.resolver, Settings.System.SCREEN_BRIGHTNESS);
      // Converts to a truncated percentage: 128 gives 50.19, shown as 50%.
      float perc = (this.brightness / 255.0F) * 100;
      this.txtPerc.setText(((int) perc) + "%");
    } catch (Exception e) {
      AppLogger.reportException(e);
    }

    brightbar.setProgress(this.brightness);

    brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Values up to 20 are raised to 20 while the bar still shows the lower position, so the
        // stored and applied brightness never drops below 20.
        if (progress <= 20) {
          brightness = 20;
        }
        else {
          brightness = progress;
        }

        float perc = (brightness / 255.0F) * 100;
        txtPerc.setText(((int) perc) + "%");
      }

      @Override
      public void onStartTrackingTouch(final SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(final SeekBar seekBar) {
        // Written only when the drag ends, not on every step, so system settings change once per
        // gesture.
        Settings.System.putInt(
            resolver, Settings.System.SCREEN_BRIGHTNESS,
            brightness);
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        //set the brightness of this window
        layoutpars.screenBrightness = brightness / (float) 255;
        //apply attribute changes to this window
        window.setAttributes(layoutpars);
      }

    });
  }

  public void initViews() {
    ButterKnife.bind(this);
    this.resolver = getContentResolver();
    this.window = getWindow();
    // A max of 255 matches the system brightness scale, so progress and the setting share the same
    // units.
    brightbar.setMax(255);
    brightbar.setKeyProgressIncrement(1);
  }
}

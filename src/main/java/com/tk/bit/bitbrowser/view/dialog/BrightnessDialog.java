/*
 * A dialog that sets screen brightness with a seek bar over the system range 0 to 255, a
 * percentage label and an automatic-brightness checkbox. onCreate sets up the window and calls
 * initViews, which binds the views and applies the stored auto setting. It then loads the current
 * system brightness into the bar. Dragging updates the shared brightness field and the label;
 * releasing writes that value to system settings and to this window. The checkbox stores the auto
 * choice in SettingsStore and switches the bar on or off.
 */
package com.tk.bit.bitbrowser.view.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

public class BrightnessDialog extends Dialog implements View.OnClickListener {
    SeekBar brightnessBar;
    TextView percentageText;
    CheckBox checkBox;
    RelativeLayout parentLayout;
    private Context context;
    /**
     * Holds the level chosen in the range 0 to 255, shared by the initial read and the seek bar
     * listener; once the bar moves it is never below 20.
     */
    private int brightness;
    private ContentResolver resolver;
    private Window window;

    public BrightnessDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brightness);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // initViews has to run first, because it sets resolver, window and the views used below.
        initViews();

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.getDefaultNightMode());

        try {
            //get brightness
            brightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);
            // For example, a brightness of 128 gives 50.19, which is shown as "50%".
            float percent = (brightness / 255f) * 100;
            percentageText.setText((int) percent + "%");
        } catch (Exception e) {
            // If the read fails, brightness keeps its default of 0 and the bar starts at 0.
            Log.e("Error", "cannot access system brightness.");
            AppLogger.reportException(e);
        }

        //set seekbar progress
        brightnessBar.setProgress(brightness);

        //Set seekbar listener
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final level is written, once the finger lifts, not on every step;
                // writing to Settings.System needs the write-settings permission.
                Settings.System.putInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS, brightness);

                WindowManager.LayoutParams layoutpars = window
                        .getAttributes();
                // Window brightness is a fraction from 0 to 1: for example, 255 gives 1.0 and 51
                // gives 0.2.
                layoutpars.screenBrightness = brightness / (float) 255;
                window.setAttributes(layoutpars);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue,
                                          boolean fromUser) {

                float percent = 0;
                // Progress up to 20 is clamped to 20, so the level never drops lower: for example,
                // progress 10 becomes 20 and shows "7%".
                if (progressValue <= 20) {
                    brightness = 20;
                } else {
                    brightness = progressValue;
                }
                percent = (brightness / 255f) * 100;
                percentageText.setText((int) percent + "%");
            }
        });

        //Set checkbox click listener
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked: the choice is stored, the bar is disabled and this window's brightness
                // follows the system's automatic level again.
                if (isChecked == true) {
                    SettingsStore.getInstance(context).setAutoBrightness(true);
                    brightnessBar.setEnabled(false);

                    WindowManager.LayoutParams layoutpars = window
                            .getAttributes();
                    layoutpars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                    window.setAttributes(layoutpars);
                } else {
                    SettingsStore.getInstance(context).setAutoBrightness(false);
                    brightnessBar.setEnabled(true);
                }
            }
        });
    }

    public void initViews() {
        resolver = context.getContentResolver();
        brightnessBar = (SeekBar) findViewById(R.id.brightbar);
        percentageText = (TextView) findViewById(R.id.txtPercentage);
        checkBox = (CheckBox) findViewById(R.id.checkboxBrightness);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        window = this.getWindow();


        // Matches the 0 to 255 range of the system brightness setting, moving one unit per key
        // press.
        brightnessBar.setMax(255);
        brightnessBar.setKeyProgressIncrement(1);

        // handle auto brightness
        if (SettingsStore.getInstance(context).isAutoBrightness()) {
            checkBox.setChecked(true);
            brightnessBar.setEnabled(false);
            WindowManager.LayoutParams layoutpars = window
                    .getAttributes();
            layoutpars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            window.setAttributes(layoutpars);
        }
        FontHelper.applyFontToGroup(parentLayout, 0);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog when the view with id imbBack is clicked; other ids are ignored.
        switch (v.getId()) {
            case R.id.imbBack:
                onBackPressed();
                break;
        }
    }
}

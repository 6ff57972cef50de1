/*
 * Opens the settings screen in Robolectric and checks the dialogs behind three of its rows:
 * brightness, feedback and rating. Every test goes through tap(), which clicks a row, runs the
 * main looper and returns the newest dialog. The test then drives that dialog's views directly and
 * checks what reached system settings, the settings store, toasts or started activities.
 */
package com.tk.bit.bitbrowser.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tk.bit.bitbrowser.activity.SettingsActivity;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dialogs the settings rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
    private SettingsActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Dialog tap(int id) {
        activity.findViewById(id).performClick();
        // Idling lets anything the click posted run, so the dialog returned is the one this click
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void brightnessDialogWritesTheSystemBrightnessOrLeavesItToAuto() throws Exception {
        // 255 is the top of the system brightness range, so the dialog should open at 100%.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        Dialog dialog = tap(R.id.RlBrightness);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.brightbar);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.txtPercentage)).getText().toString());
        bar.setProgress(128);
        // setProgress never calls onStopTrackingTouch, so it is called by hand as lifting a finger
        // would; 128 of 255 is about 50.2, shown as 50%.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(128, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("50%", ((TextView) dialog.findViewById(R.id.txtPercentage)).getText().toString());

        CheckBox auto = (CheckBox) dialog.findViewById(R.id.checkboxBrightness);
        // Ticking auto sets the stored flag and disables the bar; unticking undoes both.
        auto.performClick();
        assertTrue(SettingsStore.getInstance(activity).isAutoBrightness());
        assertFalse(bar.isEnabled());
        auto.performClick();
        assertFalse(SettingsStore.getInstance(activity).isAutoBrightness());
        assertTrue(bar.isEnabled());
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsTheRest() {
        Dialog dialog = tap(R.id.RlSuggestionFeedback);
        // With the text still empty, OK only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Empty feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.tvFeedback)).setText("More tabs please");
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        // The started activity is a chooser, and the mail intent sits inside it under
        // EXTRA_INTENT, where Intent.createChooser puts it.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("More tabs please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateBelowFiveAsksForFeedbackAndFiveOpensTheStorePage() {
        Dialog rate = tap(R.id.RlRateUs);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3);
        // A rating of 3 leads to the feedback dialog instead of the store.
        rate.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);

        rate = tap(R.id.RlRateUs);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars start a view of the store page named by this app's package.
        rate.findViewById(R.id.btnOk).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}

/*
 * Tests for TKTextSizeActivity cover how its seek bar maps to the text size kept in SettingsStore
 * and how the text preview follows it. Closing returns RESULT_OK only when the size changed. The
 * screen opens at whatever size the store holds, so the first test sets it beforehand.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TKTextSizeActivityTest {

    private TKTextSizeActivity open() {
        return Robolectric.buildActivity(TKTextSizeActivity.class).setup().get();
    }

    /** ButterKnife's click debouncing re-enables clicks from the main looper. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void barStoresAndPreviewsTheSizeAndEitherBackReportsTheChange() {
        // The same check runs twice, leaving by the toolbar back button on pass 0 and by system
        // back on pass 1.
        for (int back = 0; back < 2; back++) {
            SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setTextSize(10);
            TKTextSizeActivity activity = open();
            SeekBar bar = (SeekBar) activity.findViewById(R.id.brightbar);
            // Stored size 10 maps to progress 2 and 100%, so progress is size minus 8 and the
            // percent is size times ten. Progress 4 gives size 12 and 120%.
            assertEquals(2, bar.getProgress());
            assertEquals("100%", ((TextView) activity.findViewById(R.id.txtPercentage)).getText().toString());

            bar.setProgress(4);
            assertEquals("120%", ((TextView) activity.findViewById(R.id.txtPercentage)).getText().toString());
            // Preview and store follow the bar at once: the store already holds 12 before the
            // screen is closed.
            assertEquals(18f, ((TextView) activity.findViewById(R.id.textInform)).getTextSize(), 0.01);
            assertEquals(12, SettingsStore.getInstance(activity).getTextSize());

            if (back == 0) click(activity, R.id.imbBack);
            else activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void unchangedSizeReportsNothing() {
        // Nothing here changes the size, so back yields RESULT_CANCELED whatever size the screen
        // opened with.
        TKTextSizeActivity activity = open();
        click(activity, R.id.imbBack);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

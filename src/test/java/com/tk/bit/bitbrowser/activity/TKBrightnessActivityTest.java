/*
 * One test sets the system brightness to 128, opens TKBrightnessActivity and checks that the bar
 * and label show it. It then drags the bar below 20 and checks that the clamped value is written
 * to both the system setting and the window.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TKBrightnessActivityTest {

    @Test
    public void showsTheSystemBrightnessAndWritesTheDraggedValueWithAFloorOf20() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        TKBrightnessActivity activity = Robolectric.buildActivity(TKBrightnessActivity.class).setup().get();
        SeekBar bar = activity.findViewById(R.id.brightbar);
        TextView label = activity.findViewById(R.id.txtPercentage);
        assertEquals(128, bar.getProgress());
        // The label is progress times 100 over 255 in integer division: 12800/255 is 50.
        assertEquals("50%", label.getText().toString());

        // setProgress fires no stop-tracking event, so the test calls the listener's
        // onStopTrackingTouch itself to make the activity write.
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The label shows the clamped 20, not the dragged 5: 2000/255 is 7.
        assertEquals("7%", label.getText().toString());
        assertEquals(20, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // The window's screenBrightness takes the same value, scaled from 0..255 to 0..1.
        assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
    }
}

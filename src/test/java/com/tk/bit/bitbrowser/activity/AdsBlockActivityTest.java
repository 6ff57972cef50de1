/*
 * Checks the ads-block screen in Robolectric: the blocked-ads total it shows and shares, whether
 * sharing is enabled, the back button, and the three switches that write their settings to
 * SettingsStore and show them again on a new screen.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.tk.bit.bitbrowser.util.PrefsManager;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsBlockActivityTest {

    private AdsBlockActivity open(long total) {
        // The total is stored before the activity is built, so its set-up reads this value.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).putLong("KEY_ADS_BLOCKED_COUNTER", total);
        return Robolectric.buildActivity(AdsBlockActivity.class).setup().get();
    }

    @Test
    public void showsTheStoredTotalAndSharesIt() {
        AdsBlockActivity activity = open(42L);
        assertEquals("42", ((TextView) activity.findViewById(R.id.tvNumberAdsBlocked)).getText().toString());
        assertTrue(activity.findViewById(R.id.imbShare).isEnabled());

        activity.findViewById(R.id.imbShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share click starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must hold the count and neither of the two other literal strings.
        assertTrue(text, text.contains("42") && !text.contains("xxxads") && !text.contains("broserURL"));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imbBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noShareWithoutBlockedAds() {
        AdsBlockActivity activity = open(0L);
        assertFalse(activity.findViewById(R.id.imbShare).isEnabled());
    }

    @Test
    public void switchesWriteTheirSettingsAndShowThemAgain() {
        SettingsStore store = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        int[] ids = {R.id.SwitchAdsBlockOn, R.id.SwitchAdsBlockSpeedUp, R.id.SwitchAdsBlockNotify};
        // Each switch is clicked once from whatever state it starts in, so the checks compare
        // against the flipped value rather than a fixed one.
        AdsBlockActivity activity = open(0L);
        boolean[] before = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            SwitchCompat s = (SwitchCompat) activity.findViewById(ids[i]);
            before[i] = s.isChecked();
            s.performClick();
        }
        assertEquals(!before[0], store.isAdsBlockEnabled());
        assertEquals(!before[1], store.isAdsBlockSpeedup());
        assertEquals(!before[2], store.isAdsBlockShowNotify());

        // A second screen built from the same store must show each flipped state.
        AdsBlockActivity again = open(0L);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(!before[i], ((SwitchCompat) again.findViewById(ids[i])).isChecked());
        }
    }
}

/*
 * Drives the advanced settings rows through SettingsActivity and checks what SettingsStore holds
 * afterwards. Switch rows flip their setting on each tap, and the restore row shows a confirm
 * dialog that brings back the defaults only on OK. The user-agent and zoom rows open a
 * single-choice dialog, answered with SettingsFragmentTest.pick. After such a choice, pressing
 * back ends the screen with RESULT_OK and a flag asking for the WebView to be refreshed.
 */
package com.tk.bit.bitbrowser.fragment.settings;

import static com.tk.bit.bitbrowser.fragment.settings.SettingsFragmentTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.tk.bit.bitbrowser.activity.SettingsActivity;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The advanced tab, bound through its ViewBinder, driven through the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingAdvanceFragmentTest {
    /**
     * Set by open(); tap and checked read views from it, so open() must run first in each test.
     */
    private SettingsActivity activity;

    private SettingsActivity open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return activity;
    }

    /**
     * Idling the main looper lets work posted by the click finish before the test asserts.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(int id) {
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchRowsShowAndWriteTheirSettings() {
        SettingsStore store = SettingsStore.getInstance(open());
        // All three switches start checked, so a single tap on each row must turn its setting off.
        assertTrue(checked(R.id.SwitchJavscripts));
        assertTrue(checked(R.id.SwitchCookies));
        assertTrue(checked(R.id.SwitchAutoFlash));

        // The whole row is tapped, not the switch itself, so the row's click handler does the
        // toggling.
        tap(R.id.RlTurnOnJavaScript);
        tap(R.id.RlTurnOnCookies);
        tap(R.id.RlAutoFlash);
        assertFalse(store.isJavascriptEnabled());
        assertFalse(store.isCookiesEnabled());
        assertFalse(store.isAutoRunFlash());

        // restore: cancel keeps, OK restores the defaults
        tap(R.id.RlRestoreSetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.setting_reset_setting_message_confirm),
                ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        // Cancel dismisses the dialog and leaves the turned-off setting as it was.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(store.isJavascriptEnabled());
        tap(R.id.RlRestoreSetting);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(store.isJavascriptEnabled());
        assertTrue(store.isCookiesEnabled());
        // The switch on screen is redrawn as checked after the restore, not just the stored value.
        assertTrue(checked(R.id.SwitchJavscripts));
    }

    @Test
    public void userAgentAndZoomChoicesAreStoredAndAskForARefresh() {
        // A fresh activity for each row means each result intent comes from that row's choice
        // alone.
        for (int row : new int[] {R.id.RlUserAgent, R.id.RlZoom}) {
            open();
            tap(row);
            pick(1);
            // Pressing back ends the screen, and its result tells the caller whether the WebView
            // must reload.
            activity.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertTrue(result.getBooleanExtra("KEY_NEED_TO_REFRESH_WEBVIEW", false));
        }
        // Both choices survive across the two activity instances because they are stored, not held
        // by the screen.
        SettingsStore store = SettingsStore.getInstance(activity);
        assertEquals(1, store.getUserEnvironment());
        assertEquals(1, store.getZoomType());
        // Entry 1 of each list is labelled "Desktop" and "Medium" in the row titles.
        assertEquals("Desktop", ((TextView) activity.findViewById(R.id.titleUserAgent)).getText().toString());
        assertEquals("Medium", ((TextView) activity.findViewById(R.id.titleZoom)).getText().toString());
    }
}

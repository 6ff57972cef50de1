/*
 * Checks the transfer settings screen against SettingsStore. Tapping each of the five rows must
 * toggle both its switch and its stored flag, and turning on the require-password row enables the
 * row that edits the password. The password dialog must write what it holds back to the store and
 * to the label. The stored password is set before the screen is built, so the screen opens with a
 * known value.
 */
package com.tk.bit.bitbrowser.activity.wifitransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TKFileTransferSettingActivityTest {
    private SettingsStore settings;
    private TKFileTransferSettingActivity activity;

    @Before
    public void openScreen() {
        settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        // Set before setup so the label and the dialog's field both open showing "old".
        settings.setPasswordValue("old");
        activity = Robolectric.buildActivity(TKFileTransferSettingActivity.class).setup().get();
    }

    @Test
    public void eachRowFlipsItsSwitchAndSetting() {
        View[] rows = {activity.downloadLayout, activity.uploadLayout, activity.renamingLayout,
                activity.deleteLayout, activity.toastLayout};
        SwitchCompat[] switches = {activity.switchDownload, activity.switchUpload, activity.switchRenaming,
                activity.switchDelete, activity.switchToast};
        BooleanSupplier[] stored = {settings::isDownloadEnabled, settings::isUploadEnabled,
                settings::isRenameEnabled, settings::isDeleteEnabled, settings::isToastsEnabled};
        // Each row starts checked, so the first click must turn both the switch and the setting
        // off and the second must turn both back on; stored[i] reads the flag that rows[i]
        // changes.
        for (int i = 0; i < rows.length; i++) {
            assertTrue(switches[i].isChecked());
            rows[i].performClick();
            assertFalse(switches[i].isChecked());
            assertFalse(stored[i].getAsBoolean());
            rows[i].performClick();
            assertTrue(switches[i].isChecked());
            assertTrue(stored[i].getAsBoolean());
        }

        // The save-password row stays disabled until the require-password row has been switched
        // on.
        assertFalse(activity.savePassLayout.isEnabled());
        activity.requirePassLayout.performClick();
        assertTrue(activity.switchPass.isChecked());
        assertTrue(settings.isPasswordActiveCheckbox());
        assertTrue(activity.savePassLayout.isEnabled());
    }

    @Test
    public void passwordDialogSavesThePasswordAndTheLabelShowsIt() {
        assertEquals("old", activity.passValue.getText().toString());
        activity.savePassLayout.performClick();
        // The latest dialog Robolectric recorded is the one the click above opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.passEdit);
        assertEquals("old", edit.getText().toString());

        edit.setText("open sesame");
        // Pressing the positive button must close the dialog, store the edited text and update the
        // label with it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("open sesame", settings.getPasswordValue());
        assertEquals("open sesame", activity.passValue.getText().toString());
    }
}

/*
 * One test checks that TokenActivity shows the Readability token already in SettingsStore and
 * rejects whitespace-only input with a toast, keeping the old token. It also checks that a
 * non-blank entry is saved trimmed.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TokenActivityTest {

    @Test
    public void refusesAnEmptyTokenAndSavesATrimmedOne() {
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setReadabilityToken("old");
        TokenActivity activity = Robolectric.buildActivity(TokenActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.token_edit);
        // The field is prefilled from the store when the screen opens.
        assertEquals("old", edit.getText().toString());

        // Input made only of spaces counts as empty, so the check trims before testing.
        edit.setText("   ");
        activity.findViewById(R.id.token_add).performClick();
        assertEquals(activity.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("old", SettingsStore.getInstance(activity).getReadabilityToken());

        edit.setText(" abc123 ");
        activity.findViewById(R.id.token_add).performClick();
        assertEquals(activity.getString(R.string.toast_add_token_successful), ShadowToast.getTextOfLatestToast());
        // Leading and trailing spaces are stripped before the token is saved.
        assertEquals("abc123", SettingsStore.getInstance(activity).getReadabilityToken());
    }
}

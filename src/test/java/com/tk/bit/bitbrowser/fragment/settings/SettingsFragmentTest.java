/*
 * Drives the general settings rows through a fresh SettingsActivity per test and checks
 * SettingsStore, dialogs, toasts, notifications and started intents afterwards. The static helpers
 * pick and waitFor are shared: pick answers the single-choice dialog on screen, and waitFor polls
 * while advancing the main looper so background results arrive. Two tests run a local FileServer
 * as proxy for network calls and stop it in finally. Tests that change global state, such as the
 * default Locale, restore it themselves.
 */
package com.tk.bit.bitbrowser.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tk.bit.bitbrowser.activity.SettingsActivity;
import com.tk.bit.bitbrowser.activity.TokenActivity;
import com.tk.bit.bitbrowser.activity.WhitelistActivity;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.dialog.BrightnessDialog;
import com.tk.bit.bitface.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileServer;

/** The general tab's rows, driven through the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Rebuilt by open() before every test, so no screen state carries over between tests.
     */
    private SettingsActivity activity;
    private SettingsStore store;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        store = SettingsStore.getInstance(activity);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the single-choice dialog on screen. */
    static void pick(int index) {
        // The latest dialog must be a MaterialDialog list; otherwise the cast throws.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // A RecyclerView only lays out rows near the visible range, so scrolling and idling first
        // makes findViewByPosition return a view for far entries such as index 16.
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 200 passes of a 25 ms real sleep plus 100 ms of simulated looper time, so both
     * background threads and delayed posts get to run; the final assert fails the test on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no alert has been shown, so waitFor predicates keep polling instead
        // of throwing.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void toggleRowsFlipTheirSwitchAndWriteTheSetting() {
        // Each pair is a row id and its switch id, matched by index with the getter in stored.
        int[][] rows = {{R.id.RlTextReflow, R.id.SwitchEnableTextReflow}, {R.id.RlEnableAdblock, R.id.SwitchEnableAdblock},
                {R.id.RlEnableImages, R.id.SwitchEnableImages}, {R.id.RlScrollBar, R.id.SwitchEnableScrollBar},
                {R.id.RlReadability, R.id.SwitchEnableReadability}, {R.id.RlAskDownload, R.id.SwitchAskDownload},
                {R.id.RlAutoReconnect, R.id.SwitchAutoReconnect}, {R.id.RlNotificationDownload, R.id.SwitchNotificationDownload},
                {R.id.RlImprovementProgram, R.id.SwitchImprovementProgram}, {R.id.RlRemindWhenExit, R.id.SwitchRemindWhenExit},
                {R.id.RlEnableMonitoring, R.id.SwitchEnableMonitoring}};
        BooleanSupplier[] stored = {store::isTextReflow, store::isAdsBlockEnabled, store::isBlockLoadImage, store::isScrollBar,
                store::isReadability, store::isAskBeforeDownload, store::isAutoReconnectDownload, store::isDownloadNotification,
                store::isImprovementProgram, store::isRemindWhenExit, store::isMonitoringTool};
        for (int i = 0; i < rows.length; i++) {
            boolean before = stored[i].getAsBoolean();
            tap(rows[i][0]);
            // The "row i" message names the failing pair, since every pair is checked in one loop.
            assertEquals("row " + i, !before, stored[i].getAsBoolean());
            assertEquals("row " + i, !before, ((SwitchCompat) activity.findViewById(rows[i][1])).isChecked());
        }
    }

    @Test
    public void theNightModeRowFlipsStoresAndAppliesTheMode() {
        tap(R.id.RlNightMode);
        assertTrue(store.isNightMode());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.SwitchNightMode)).isChecked());
        // The row also sets AppCompat's process-wide default night mode, not only the stored flag.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        tap(R.id.RlNightMode);
        assertFalse(store.isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pinSwitchPostsAndCancelsTheStatusBarNotification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The expected states false, true, false mean the pin switch starts on; each state is
        // matched by 0 or 1 posted notifications.
        for (boolean on : new boolean[] {false, true, false}) {
            tap(R.id.SwitchPinOnStatus);
            assertEquals(on, store.isPinOnStatus());
            assertEquals(on ? 1 : 0, shadowOf(manager).size());
        }
    }

    @Test
    public void languageDialogRefusesSpanishAndStoresAnotherChoiceThenAsksToRestart() {
        Locale before = Locale.getDefault();
        try {
            tap(R.id.RlLanguage);
            // Entry 16 is refused with a toast, and the stored language stays 0.
            pick(16);
            assertEquals("Currently, we are trying to support Spain language in new version.", ShadowToast.getTextOfLatestToast());
            assertEquals(0, store.getLanguageBitBrowser());

            tap(R.id.RlLanguage);
            pick(1);
            assertEquals(1, store.getLanguageBitBrowser());
            assertTrue(store.isChangeLanguage());
            // Choosing entry 1 also switches the JVM default locale to Vietnamese at once.
            assertEquals("vi", Locale.getDefault().getLanguage());
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.restart_app_to_see_change), shadowOf(confirm).getMessage().toString());
            // Confirming the restart finishes this screen and starts SettingsActivity again.
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Locale.setDefault is global to the JVM, so it is restored even when an assertion
            // fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void volumeRenderingAndDownloadDialogsStoreTheChoice() {
        tap(R.id.RlVolumnControl);
        pick(0);
        assertEquals(0, store.getVolumeControl());
        // The row title shows the chosen entry's label, here "Switch tabs" for entry 0.
        assertEquals("Switch tabs", text(R.id.titleVolumnControl));
        tap(R.id.RlRender);
        pick(2);
        assertEquals(2, store.getRenderMode());
        assertEquals("Grayscale", text(R.id.titleRender));
        tap(R.id.RlMaxDownload);
        pick(1);
        assertEquals(1, store.getMaxDownload());
        assertEquals("2", text(R.id.titleMaxDownload));

        tap(R.id.RlDefaultPathDownload);
        MaterialDialog folder = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(store.getDownloadLocation(), folder.getInputEditText().getText().toString());
        // A trailing space is entered to show that the stored path is trimmed.
        folder.getInputEditText().setText("Files/Web ");
        folder.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Files/Web", store.getDownloadLocation());
        assertEquals("Files/Web", text(R.id.titleDefaultPath));
    }

    @Test
    public void brightnessRowAsksForTheWriteGrantOrOpensTheDialog() {
        // With the write-settings operation at its default mode, the row opens the brightness
        // dialog directly.
        tap(R.id.RlBrightness);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BrightnessDialog);

        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the grant, so the next tap sends the user to the system screen for
        // it instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        tap(R.id.RlBrightness);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rowsThatOpenOtherScreensAndDialogs() throws Exception {
        tap(R.id.RlWhitelist);
        assertEquals(WhitelistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.RlReadabilityToken);
        assertEquals(TokenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(R.id.RlImportWhitelist);
        // The import row starts a file picker for a result; the test answers that request itself.
        Intent pickFile = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pickFile.getAction());
        // the picker hands over a content link
        android.net.Uri list = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // The content URI is given one line of text, so a successful import ends with a toast
        // reporting the count 1.
        shadowOf(activity.getContentResolver()).registerInputStream(list,
                new java.io.ByteArrayInputStream("a.example\n".getBytes("UTF-8")));
        shadowOf(activity).receiveResult(pickFile, android.app.Activity.RESULT_OK, new Intent().setData(list));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("1"));
        // A cancelled pick with no data shows the import-failed toast.
        shadowOf(activity).receiveResult(pickFile, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.toast_import_whitelist_failed), ShadowToast.getTextOfLatestToast());

        tap(R.id.RlVersion);
        assertEquals(activity.getString(R.string.toast_emoji), ShadowToast.getTextOfLatestToast());
        tap(R.id.RlShareApp);
        // Sharing goes through a chooser, which wraps the real send intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.RlLicense);
        Dialog license = ShadowDialog.getLatestDialog();
        // The license dialog lists 4 entries.
        assertEquals(4, ((android.widget.ListView) license.findViewById(R.id.dialog_list)).getAdapter().getCount());
        tap(R.id.RlDonate);
        assertEquals(activity.getString(R.string.dialog_content_donation),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_desc)).getText().toString());
    }

    @Test
    public void newVersionRowOffersTheUpdateOrSaysUpToDate() throws Exception {
        FileServer server = new FileServer(new File("stubs/files"));
        server.start(0);
        server.useAsProxy();
        try {
            // checked already today, as the main screen does at start
            store.setLastUpdateData(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            // Two seconds of simulated time let any work posted at start finish before the row is
            // tapped.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            tap(R.id.RlNewVersion);
            waitFor(() -> "A new version is ready, with faster pages and fixes.".equals(alertMessage()));
        } finally {
            server.stop();
        }
        // A second server serves only a minimal app_config.json, which the app answers with "up to
        // date".
        File root = Files.createTempDirectory("upgrade").toFile();
        new File(root, "data").mkdirs();
        Files.write(new File(root, "data/app_config.json").toPath(), "{\"appInfo\": 1}".getBytes("UTF-8"));
        server = new FileServer(root);
        server.start(0);
        server.useAsProxy();
        try {
            // Clearing earlier alerts keeps alertMessage from matching the first run's update
            // dialog.
            ShadowAlertDialog.reset();
            tap(R.id.RlNewVersion);
            waitFor(() -> activity.getString(R.string.app_uptodate).equals(alertMessage()));
        } finally {
            server.stop();
        }
    }
}

/*
 * Robolectric tests for SettingsActivity cover the result it returns when closed, how its
 * font-size row works with TKTextSizeActivity, and how a picked bookmarks file is imported. Values
 * pass through the SettingsStore singleton and RealmManager, so the text-size test writes the
 * store before delivering a result, and the import test reads back through RealmManager. The
 * import finishes outside the click's synchronous path, so its test polls for the toast.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the next step reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksForARefreshOnlyAfterAChange() {
        SettingsActivity activity = open();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Tab titles are compared as literal English text, so the test assumes the default locale.
        assertEquals("General", tabs.getTabAt(0).getText().toString());
        assertEquals("Advanced", tabs.getTabAt(1).getText().toString());
        // a toggle set back as it was is no change
        tap(activity, R.id.RlEnableAdblock);
        tap(activity, R.id.RlEnableAdblock);
        // With no net change, back finishes the activity with RESULT_CANCELED.
        tap(activity, R.id.imbBack);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = open();
        tap(activity, R.id.RlEnableImages);
        tap(activity, R.id.imbBack);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A real change, here toggling images, returns RESULT_OK with KEY_NEED_TO_REFRESH_WEBVIEW
        // set to true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("KEY_NEED_TO_REFRESH_WEBVIEW", false));
    }

    @Test
    public void fontSizeRowOpensTheTextSizeScreenAndItsResultRelabelsTheRow() {
        SettingsActivity activity = open();
        tap(activity, R.id.RlFontSize);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TKTextSizeActivity.class.getName(), started.intent.getComponent().getClassName());
        // SettingsActivity's onActivityResult must recognise request code 4 as the text-size
        // screen's answer.
        assertEquals(4, started.requestCode);

        // The row label is read from SettingsStore, not from the empty result intent. The stored
        // 14 shows as 140%, ten times the value followed by a percent sign.
        SettingsStore.getInstance(activity).setTextSize(14);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("140%", ((TextView) activity.findViewById(R.id.titleFontSize)).getText().toString());
        // After a text-size result, back reports RESULT_OK even though no toggle changed.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the same once the screen was recreated, as on a rotation
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        tap(activity, R.id.RlFontSize);
        started = shadowOf(activity).getNextStartedActivityForResult();
        SettingsStore.getInstance(activity).setTextSize(12);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("120%", ((TextView) activity.findViewById(R.id.titleFontSize)).getText().toString());
    }

    @Test
    public void bookmarkImportStoresTheFilesLinksAndToastsTheCount() throws Exception {
        SettingsActivity activity = open();
        File file = new File(activity.getCacheDir(), "bookmarks.html");
        // A Netscape-style bookmark export with one link nested in a News folder and one at top
        // level, using &amp; entities in an href and in a title.
        Files.write(file.toPath(), ("<DL><p>\n<DT><H3>News</H3>\n<DL><p>\n"
                + "<DT><A HREF=\"http://news.example/a?x=1&amp;y=2\" ADD_DATE=\"1500000000\">News &amp; more</A>\n</DL><p>\n"
                + "<DT><A HREF=\"http://top.example/\">Top</A>\n</DL><p>\n").getBytes("UTF-8"));
        // Request code 256 routes the result to the import, and the data Uri points at the file.
        activity.onActivityResult(256, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitForToast();
        // The success toast is the message text followed directly by the count. Here the count is
        // 2, since the nested link and the top-level link both count.
        assertEquals(activity.getString(R.string.toast_import_bookmarks_successful) + 2, ShadowToast.getTextOfLatestToast());
        // The stored URL has &amp; decoded to &, so the HREF value is unescaped before saving.
        assertTrue(RealmManager.getInstance().hasBookmark("http://news.example/a?x=1&y=2"));
        assertTrue(RealmManager.getInstance().hasBookmark("http://top.example/"));

        // Resetting clears the earlier toast, so waitForToast waits for the new one instead of
        // returning at once.
        ShadowToast.reset();
        // A Uri to a file that does not exist must produce the failure toast rather than an
        // exception.
        activity.onActivityResult(256, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file + ".missing"))));
        waitForToast();
        assertEquals(activity.getString(R.string.toast_import_bookmarks_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each round so a
     * posted toast gets shown. On timeout it returns silently and leaves the failure to the
     * caller's assertion.
     */
    private static void waitForToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

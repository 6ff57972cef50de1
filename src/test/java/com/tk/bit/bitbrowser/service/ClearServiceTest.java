/*
 * Tests that ClearService clears just the data kinds whose PrefsManager flag is on. The test seeds
 * a history entry, a cookie, a cache file and the form-data flag of the WebViewDatabase shadow. It
 * then runs the service twice with complementary flag sets, checking after each run both what was
 * cleared and what was kept. Each run must end with the service stopping itself.
 */
package com.tk.bit.bitbrowser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.tk.bit.bitbrowser.database.BookmarkEntry;
import com.tk.bit.bitbrowser.database.BrowsingHistory;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.util.PrefsManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebViewDatabase;

/** ClearService clears the kinds of data whose setting is on, and no other. */
@RunWith(RobolectricTestRunner.class)
public class ClearServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(context);
    private final String site = "https://m.facebook.com/";
    /**
     * An empty file in the cache folder shows whether the cache was cleared.
     */
    private final File cached = new File(context.getCacheDir(), "page.bin");

    /**
     * Each argument writes one of the five clear flags; true selects that kind of data.
     */
    private void switchOn(boolean bookmark, boolean cache, boolean cookie, boolean forms,
                          boolean history) {
        prefs.putBoolean("KEY_CLEAR_BOOKMARK", bookmark);
        prefs.putBoolean("KEY_CLEAR_CACHE", cache);
        prefs.putBoolean("KEY_CLEAR_COOKIE", cookie);
        prefs.putBoolean("KEY_CLEAR_FORM_DATA", forms);
        prefs.putBoolean("KEY_CLEAR_HISTORY", history);
    }

    /** Runs the service as Android starts it; stopping it would end the process, as it should. */
    private void runService() {
        // Creates the service and delivers one start command with flags 0 and start id 1, as the
        // system would.
        ClearService service = Robolectric.buildService(ClearService.class).create()
                .startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private int count(Class<? extends io.realm.RealmModel> clazz) {
        return RealmManager.getRealm().where(clazz).findAll().size();
    }

    @Test
    public void clearsExactlyTheKindsSwitchedOn() throws Exception {
        BrowsingHistory page = new BrowsingHistory();
        page.setSiteURL(site);
        page.setTitle("News Feed");
        RealmManager.getInstance().saveHistory(page);
        CookieManager.getInstance().setCookie(site, "c_user=1");
        assertTrue(cached.createNewFile());
        ShadowWebViewDatabase forms = Shadow.extract(WebViewDatabase.getInstance(context));
        // Resets the recorded clear call so only the service's own call counts.
        forms.resetClearFormData();
        // Bookmarks are expected to exist already, so clearing them can be seen.
        assertTrue(count(BookmarkEntry.class) > 0);

        // First run: bookmarks, cookies and form data on; cache and history off.
        switchOn(true, false, true, true, false);
        runService();
        assertEquals(0, count(BookmarkEntry.class));
        assertNull(CookieManager.getInstance().getCookie(site));
        assertTrue(forms.wasClearFormDataCalled());
        // History and the cache file were switched off, so both survive this run.
        assertEquals(1, count(BrowsingHistory.class));
        assertTrue(cached.exists());

        // The cookie and the form flag are reset so the second run is judged on its own.
        CookieManager.getInstance().setCookie(site, "c_user=1");
        forms.resetClearFormData();
        // Second run flips every flag, so cookies and form data must now survive.
        switchOn(false, true, false, false, true);
        runService();
        assertEquals(0, count(BrowsingHistory.class));
        assertFalse(cached.exists());
        assertNotNull(CookieManager.getInstance().getCookie(site));
        assertFalse(forms.wasClearFormDataCalled());
    }
}

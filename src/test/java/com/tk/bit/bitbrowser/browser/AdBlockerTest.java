package com.tk.bit.bitbrowser.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.tk.bit.bitbrowser.database.RealmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdBlockerTest {

    @Test
    public void blocksTheHostsOfTheHostsFileOnly() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "BitFace/Config");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "hosts.txt"))) {
            // There is one host per line, and the capital letters on the second line check that
            // matching ignores case.
            out.write("ads.example.com\nTracker.Example.net\n".getBytes("UTF-8"));
        }
        AdBlocker blocker = AdBlocker.getInstance(RuntimeEnvironment.getApplication());
        blocker.loadHosts();

        assertTrue(blocker.isBlockedHost("http://ads.example.com/banner.js"));
        assertTrue(blocker.isBlockedHost("https://www.tracker.example.net/"));
        assertFalse(blocker.isBlockedHost("http://example.com/ads.example.com"));
        assertFalse(blocker.isBlockedHost("http://sub.ads.example.com/"));
    }

    @Test
    public void whitelistKeepsMemoryAndRealmInStep() {
        AdBlocker blocker = AdBlocker.getInstance(RuntimeEnvironment.getApplication());
        RealmManager realm = RealmManager.getInstance();
        // Starts from an empty whitelist so rows left in Realm cannot affect the checks.
        blocker.clearSites();

        blocker.addSite("news.example.org");
        blocker.addSite("shop.example.org");
        assertTrue(blocker.isBlockedSite("https://news.example.org/today"));
        assertFalse(blocker.isBlockedSite("https://other.example.org/"));
        // Each add and each removal must reach the Realm rows as well as the blocker's own list.
        assertTrue(realm.hasSiteUrl("news.example.org"));

        blocker.removeSite("news.example.org");
        assertFalse(blocker.isBlockedSite("https://news.example.org/today"));
        assertFalse(realm.hasSiteUrl("news.example.org"));
        assertTrue(blocker.isBlockedSite("https://shop.example.org/cart"));

        blocker.clearSites();
        assertFalse(blocker.isBlockedSite("https://shop.example.org/cart"));
        assertTrue(realm.getSiteUrls().isEmpty());
    }
}

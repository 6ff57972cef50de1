/*
 * Exercises save, look-up and clear rules for bookmarks, browsing history, autocomplete entries,
 * most-viewed hosts, blocked-ad counts and whitelisted domains. The helpers build unsaved model
 * objects and query the Realm directly by field name, so the tests check the stored rows and not
 * only the manager's answers. Checks within a test depend on their order; for example, a
 * bookmark's expected id and position come from the maxima read at the start of the test.
 */
package com.tk.bit.bitbrowser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tk.bit.bitbrowser.util.PrefsManager;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RealmManager's rules on the Realm the application's start opened. */
@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {
    /**
     * Both are taken when JUnit builds the test instance, which happens after the application's
     * start for each test.
     */
    private final RealmManager manager = RealmManager.getInstance();
    private final Realm realm = RealmManager.getRealm();

    private <E extends RealmModel> RealmResults<E> all(Class<E> clazz) {
        return realm.where(clazz).findAll();
    }

    private static BookmarkEntry bookmark(String uri, String title, int type) {
        BookmarkEntry entry = new BookmarkEntry();
        entry.setSiteURI(uri);
        entry.setTitle(title);
        entry.setType(type);
        return entry;
    }

    private static BrowsingHistory page(String url, String title) {
        BrowsingHistory history = new BrowsingHistory();
        history.setSiteURL(url);
        history.setTitle(title);
        return history;
    }

    /**
     * Returns the autocomplete row stored for a URL, or null when there is none; the tests use
     * null to show a row was removed or never made.
     */
    private UrlEntry autoComplete(String url) {
        return realm.where(UrlEntry.class).equalTo("siteURL", url).findFirst();
    }

    @Test
    public void bookmarksGetTheNextIdAndPlaceAndAreReplacedByUri() {
        // The default bookmarks the start saved are counted first, so later counts are relative to
        // them.
        int defaults = all(BookmarkEntry.class).size();
        assertTrue("the start stores the default bookmarks", defaults > 0);
        // Each new bookmark must take the next id and position after these maxima; if maxId were
        // 4, One would get 5 and Two 6.
        int maxId = manager.getMaxBookmarkId();
        int maxPos = manager.getMaxBookmarkPos();

        assertTrue(manager.saveBookmark(bookmark("https://one.example/", "One", 0)));
        assertTrue(manager.saveBookmark(bookmark("https://two.example/", "Two", 3)));
        BookmarkEntry two = realm.where(BookmarkEntry.class).equalTo("siteURI", "https://two.example/").findFirst();
        assertEquals(maxId + 2, two.getId());
        assertEquals(maxPos + 2, two.getPos());
        assertTrue(manager.hasBookmark("https://one.example/"));
        assertFalse(manager.hasBookmark("https://three.example/"));
        // A title that is only whitespace makes saveBookmark return false.
        assertFalse(manager.saveBookmark(bookmark("https://blank.example/", " ", 0)));

        // autocomplete entries for every type but 3
        assertEquals("One", autoComplete("https://one.example/").getTitle());
        assertNull(autoComplete("https://two.example/"));

        // the same URI replaces the row: still one row, with the new title
        BookmarkEntry again = bookmark("https://one.example/", "One again", 0);
        // The id and position One received are set on the replacement, so it is checked against
        // the very row it must overwrite.
        again.setId(maxId + 1);
        again.setPos(maxPos + 1);
        manager.saveBookmark(again);
        assertEquals(defaults + 2, all(BookmarkEntry.class).size());
        assertEquals("One again", realm.where(BookmarkEntry.class).equalTo("siteURI", "https://one.example/").findFirst().getTitle());

        // Clearing bookmarks also removes their autocomplete rows and brings the max id back to 0.
        manager.clearBookmarks();
        assertEquals(0, all(BookmarkEntry.class).size());
        assertNull(autoComplete("https://one.example/"));
        assertEquals(0, manager.getMaxBookmarkId());
    }

    @Test
    public void historyCountsVisitsPerHostAndClearsEveryRow() {
        // The news.example visits use two paths. The second save of /a must update its row, so
        // history ends with 3 rows while that host's count reaches 3.
        assertTrue(manager.saveHistory(page("https://news.example/a", "Đà Nẵng Café")));
        assertTrue(manager.saveHistory(page("https://news.example/b", "B")));
        assertTrue(manager.saveHistory(page("https://news.example/a", "A again")));
        assertTrue(manager.saveHistory(page("http://shop.example/x", "Shop")));
        // An empty title is refused and adds neither a row nor a visit.
        assertFalse(manager.saveHistory(page("https://empty.example/", "")));

        assertEquals(3, all(BrowsingHistory.class).size());
        assertEquals("A again", autoComplete("https://news.example/a").getTitle());
        // Most-viewed entries are keyed by host, not by full URL, and news.example is expected
        // before shop.example.
        List<String> hosts = new ArrayList<>();
        for (MostViewedUrl url : manager.getMostViewed()) {
            hosts.add(url.getSiteURL());
        }
        assertEquals(List.of("news.example", "shop.example"), hosts);
        assertEquals(3, manager.findMostViewed("news.example").getCountOpen());
        assertEquals(1, manager.findMostViewed("shop.example").getCountOpen());

        // Removing one URL's autocomplete row leaves the rows of other URLs in place.
        manager.removeAutoComplete("http://shop.example/x");
        assertNull(autoComplete("http://shop.example/x"));
        assertNotNull(autoComplete("https://news.example/b"));

        // clearHistory must also drop the autocomplete rows that history saves made.
        manager.clearHistory();
        assertEquals(0, all(BrowsingHistory.class).size());
        assertNull(autoComplete("https://news.example/a"));
        assertNull(autoComplete("https://news.example/b"));
    }

    @Test
    public void blockedAdsAddUpPerSiteAndInTheTotal() {
        AdsBlockedEntry first = new AdsBlockedEntry();
        first.setSiteURL("ads.example");
        first.setTitle("Ads");
        first.setCountBlocked(5);
        // A second save for a site that already has a row adds to that row's count, so 5 then 3
        // give 8 in a single row.
        manager.saveAdsBlocked(first);
        AdsBlockedEntry more = new AdsBlockedEntry();
        more.setSiteURL("ads.example");
        more.setTitle("Ads");
        more.setCountBlocked(3);
        manager.saveAdsBlocked(more);
        AdsBlockedEntry other = new AdsBlockedEntry();
        other.setSiteURL("other.example");
        other.setTitle("Other");
        other.setCountBlocked(2);
        manager.saveAdsBlocked(other);

        assertEquals(8, manager.findAdsBlocked("ads.example").getCountBlocked());
        assertEquals(2, all(AdsBlockedEntry.class).size());
        // Every save also adds to a running total in PrefsManager: 5 + 3 + 2 = 10.
        long total = PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getLong("KEY_ADS_BLOCKED_COUNTER", 0L);
        assertEquals(10L, total);
    }

    @Test
    public void whitelistRoundTrip() {
        // Saving a domain that is already present still returns true but makes no second row, so
        // four saves of three domains give three rows. An empty domain is refused.
        assertTrue(manager.saveSiteUrl(new WhiteDomain("a.example")));
        assertTrue(manager.saveSiteUrl(new WhiteDomain("b.example")));
        assertTrue(manager.saveSiteUrl(new WhiteDomain("c.example")));
        assertTrue(manager.saveSiteUrl(new WhiteDomain("a.example")));
        assertFalse(manager.saveSiteUrl(new WhiteDomain("")));

        assertEquals(3, manager.getSiteUrls().size());
        // a.example, the first one saved, is expected at index 0.
        assertEquals("a.example", manager.getSiteUrls().get(0).getSiteURL());
        assertTrue(manager.hasSiteUrl("b.example"));
        assertTrue(manager.deleteSiteUrl("b.example"));
        assertFalse(manager.hasSiteUrl("b.example"));
        assertEquals(2, manager.getSiteUrls().size());

        manager.saveSiteUrl(new WhiteDomain("d.example"));
        manager.clearSiteUrls();
        assertTrue(manager.getSiteUrls().isEmpty());
    }
}

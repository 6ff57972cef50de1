/*
 * Keeps one static Realm for the app and wraps its reads and writes of bookmarks, browsing
 * history, autocomplete URLs, ad-block counts, whitelisted domains, home grid items and
 * most-viewed hosts. init must run first to build the static configuration. getInstance then opens
 * the Realm once, and later calls reuse it. Save methods check the required fields first, then
 * each write runs in its own begin/commit transaction. Saving history also feeds the autocomplete
 * and most-viewed tables, and clearing history or bookmarks also removes their autocomplete rows.
 */
package com.tk.bit.bitbrowser.database;

import android.content.Context;

import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.PrefsManager;
import com.tk.bit.bitbrowser.util.TextNormalizer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import java.net.URL;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

public class RealmManager {
    /**
     * instance and realm are static and set together in getInstance. realm stays null if opening
     * failed, and the write methods below check for that before starting a transaction.
     */
    private static RealmManager instance = null;
    private static RealmConfiguration realmConfig = null;
    private static Realm realm;
    /**
     * Set in init and used only by saveAdsBlocked, to keep the running total of blocked ads.
     */
    private static PrefsManager prefs;
    private String tag = "Realm";

    /**
     * Must run before getInstance, which reads realmConfig. Calling it again replaces the
     * configuration but does not reopen a Realm that is already open.
     */
    public static void init(Context context, String realmName, byte[] key) {
        // The generated key is not applied to the configuration
        if (key == null) {
            key = new byte[64];
            new SecureRandom().nextBytes(key);
        }
        prefs = PrefsManager.getInstance(context);
        // With deleteRealmIfMigrationNeeded, a stored file whose schema does not match version 43
        // and these models is deleted and recreated empty rather than migrated.
        realmConfig = new RealmConfiguration.Builder(context).name(realmName).setModules(new TKModule())
                .schemaVersion(43L)
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    /**
     * instance is assigned before Realm.getInstance. So if opening throws, the error is logged or
     * reported, instance stays non-null and realm stays null. Later calls then return that
     * instance without trying to open again.
     */
    public static RealmManager getInstance() {
        try {
            if (instance == null) {
                instance = new RealmManager();
                realm = Realm.getInstance(realmConfig);
            }
        } catch (RealmMigrationNeededException rm) {
            AppLogger.logInfo(AppLogger.tag,"migration needed");
        } catch (UnsatisfiedLinkError un) {
            AppLogger.reportException(un);
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
        return instance;
    }

    /**
     * Returns null before getInstance has opened the Realm, or when opening failed.
     */
    public static Realm getRealm() {
        return realm;
    }

    /**
     * Builds an autocomplete UrlEntry with the history row's title, URL and last-open time.
     * Returns false without writing when the title or URL is null or blank after trimming.
     */
    public boolean addHistoryAutoComplete(BrowsingHistory browsingHistory) {
        boolean result = false;

        if (browsingHistory != null && browsingHistory.getTitle() != null && !browsingHistory.getTitle().trim().isEmpty() &&
                browsingHistory.getSiteURL() != null && !browsingHistory.getSiteURL().trim().isEmpty()) {

            UrlEntry urlEntry = new UrlEntry();
            urlEntry.setTitle(browsingHistory.getTitle());
            urlEntry.setSiteURL(browsingHistory.getSiteURL());
            urlEntry.setLastOpen(browsingHistory.getLastOpen());
            result = saveAutoComplete(urlEntry);
        }

        return result;
    }

    /**
     * Same as the history version, except the URL comes from siteURI and the last-open time from
     * lastModifiedDate.
     */
    public boolean addBookmarkAutoComplete(BookmarkEntry bookmarkEntry) {
        boolean result = false;

        if (bookmarkEntry != null && bookmarkEntry.getTitle() != null && !bookmarkEntry.getTitle().trim().isEmpty() &&
                bookmarkEntry.getSiteURI() != null && !bookmarkEntry.getSiteURI().trim().isEmpty()) {
            UrlEntry urlEntry = new UrlEntry();
            urlEntry.setTitle(bookmarkEntry.getTitle());
            urlEntry.setSiteURL(bookmarkEntry.getSiteURI());
            urlEntry.setLastOpen(bookmarkEntry.getLastModifiedDate());
            result = saveAutoComplete(urlEntry);
        }

        return result;
    }

    /**
     * Returns true once the checks pass, even when no Realm is open and nothing is written.
     */
    public boolean saveAutoComplete(UrlEntry urlEntry) {

        if (urlEntry == null || urlEntry.getTitle() == null || urlEntry.getTitle().trim().isEmpty() ||
                urlEntry.getSiteURL() == null || urlEntry.getSiteURL().trim().isEmpty()) {
            return false;
        }
        AppLogger.logDebugWithTag(tag, "updateAutoComplete to DB ...:" + urlEntry.getTitle());
        if (realm != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(urlEntry);
            realm.commitTransaction();
        }

        return true;
    }

    /**
     * Deletes only the first UrlEntry whose siteURL equals url exactly. A missing entry is logged
     * as an error, not thrown.
     */
    public void removeAutoComplete(String url) {

        AppLogger.logDebugWithTag(tag, "removeAutoComplete from DB ...:" + url);
        if (realm != null) {
            RealmResults<UrlEntry> entries = realm.where(UrlEntry.class).equalTo("siteURL", url).findAll();
            if (entries.size() > 0) {
                realm.beginTransaction();
                entries.first().deleteFromRealm();
                realm.commitTransaction();
            } else {
                AppLogger.logError("AutoCompleteUrl not existed " + url);
            }
        }
    }


    /**
     * Order: set the TextNormalizer.unsignLowerCase form of the title, write the autocomplete
     * entry, write the history row, then raise the host's most-viewed count. Any exception is
     * reported and false is returned.
     */
    public boolean saveHistory(BrowsingHistory browsingHistory) {
        boolean result = false;
        try {
            if (browsingHistory == null || browsingHistory.getTitle() == null || browsingHistory.getTitle().trim().isEmpty()
                    || browsingHistory.getSiteURL() == null || browsingHistory.getSiteURL().trim().isEmpty()) {
                return false;
            }
            browsingHistory.setTitleUnSignLowerCase(TextNormalizer.unsignLowerCase(browsingHistory.getTitle()));
            addHistoryAutoComplete(browsingHistory);
            if (realm != null) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(browsingHistory);
                realm.commitTransaction();
            }
            // A fresh MostViewedUrl holding the full URL; saveMostViewed reduces it to the host
            // and sets the count.
            MostViewedUrl mostViewedUrl = new MostViewedUrl();
            mostViewedUrl.setSiteURL(browsingHistory.getSiteURL());
            mostViewedUrl.setTitle(browsingHistory.getTitle());
            saveMostViewed(mostViewedUrl);
            result = true;

            return result;
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
        return result;
    }

    /**
     * Deletes every history row in one transaction, then removes each collected URL's autocomplete
     * entry.
     */
    public void clearHistory() {

        AppLogger.logDebugWithTag(tag, "removeAllHistory ...:");
        List<String> urls = new LinkedList<>();

        if (realm != null) {
            RealmResults<BrowsingHistory> pages = realm.where(BrowsingHistory.class).findAll();
            if (pages.size() > 0) {
                realm.beginTransaction();
                // Each URL is read before its row is deleted, because a deleted object can no
                // longer be read. The loop runs from the end, as each delete shrinks the results.
                for (int i = pages.size() - 1; i >= 0; i--) {
                    urls.add(pages.get(i).getSiteURL());
                    pages.get(i).deleteFromRealm();
                }

                realm.commitTransaction();
            }

            // Runs after the commit because removeAutoComplete begins its own transaction, and
            // Realm does not allow nested transactions on one instance.
            for (String url : urls) {
                removeAutoComplete(url);
            }
        }

    }

    /**
     * Checks title and siteURI, adds an autocomplete entry unless type is 3, then in one
     * transaction gives a new URI its id and pos and upserts the entry. Returns true after the
     * checks pass even if no Realm is open.
     */
    public boolean saveBookmark(BookmarkEntry bookmarkEntry) {
        AppLogger.logDebugWithTag(tag, "updateBookmark ...:" + bookmarkEntry.getTitle());
        boolean result = false;
        if (bookmarkEntry == null || bookmarkEntry.getTitle() == null || bookmarkEntry.getTitle().trim().isEmpty() ||
                bookmarkEntry.getSiteURI() == null || bookmarkEntry.getSiteURI().trim().isEmpty()) {
            return false;
        }
        result = true;
        if (bookmarkEntry.getType() != 3) {
            addBookmarkAutoComplete(bookmarkEntry);
        }

        if (realm != null) {
            realm.beginTransaction();
            // Example: for a URI no stored siteURI ends with, with stored ids 1 to 5 and a highest
            // pos of 9, the entry gets id 6 and pos 10. For a known URI, the id and pos on the
            // passed object are written as they are.
            if (!hasBookmark(bookmarkEntry.getSiteURI())) {
                bookmarkEntry.setId(getMaxBookmarkId() + 1);
                bookmarkEntry.setPos(getMaxBookmarkPos() + 1);
            }
            realm.copyToRealmOrUpdate(bookmarkEntry);
            realm.commitTransaction();
        }

        return result;
    }

    /**
     * Same two steps as clearHistory: collect each URI while deleting from the end in one
     * transaction, then remove the autocomplete entries after the commit.
     */
    public void clearBookmarks() {
        List<String> urls = new LinkedList<>();
        if (realm != null) {
            RealmResults<BookmarkEntry> bookmarks = realm.where(BookmarkEntry.class).findAll();
            if (bookmarks.size() > 0) {
                realm.beginTransaction();
                for (int i = bookmarks.size() - 1; i >= 0; i--) {
                    urls.add(bookmarks.get(i).getSiteURI());
                    bookmarks.get(i).deleteFromRealm();
                }
                realm.commitTransaction();
            }
            for (String url : urls) {
                removeAutoComplete(url);
            }
        }
    }

    public boolean hasBookmark(String uri) {
        if (uri == null || uri.trim().isEmpty()) {
            return false;
        }
        if (realm == null) {
            return false;
        }
        BookmarkEntry bookmarkEntry = realm.where(BookmarkEntry.class).endsWith("siteURI", uri).findFirst();
        return bookmarkEntry != null;
    }

    /**
     * Sorts by id in descending order and takes the first. Returns 0 when there are no bookmarks.
     * realm is used without a null check, so an open Realm is required.
     */
    public int getMaxBookmarkId() {
        RealmResults<BookmarkEntry> bookmarks = realm.where(BookmarkEntry.class).findAllSorted("id", Sort.DESCENDING);
        return bookmarks != null && bookmarks.size() > 0 ? bookmarks.get(0).getId() : 0;
    }

    /**
     * Same as getMaxBookmarkId, but for pos.
     */
    public int getMaxBookmarkPos() {
        RealmResults<BookmarkEntry> bookmarks = realm.where(BookmarkEntry.class).findAllSorted("pos", Sort.DESCENDING);
        return bookmarks != null && bookmarks.size() > 0 ? bookmarks.get(0).getPos() : 0;
    }

    /**
     * Returns new unmanaged objects built from each row's fields, so the list does not depend on
     * the Realm. If a failure occurs, it is reported and the items copied so far are returned.
     */
    public List<HomeGridItem> getHomeGridItems() {
        List<HomeGridItem> copies = new LinkedList<>();
        try {
            RealmResults<HomeGridItem> items = realm.where(HomeGridItem.class).findAll();
            for (HomeGridItem homeItem : items) {
                copies.add(new HomeGridItem(homeItem.getSiteURL(), homeItem.getTitle(), homeItem.getFileName(), homeItem.getOrdinal()));
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }

        return copies;
    }


    /**
     * Returns the managed row for an exact siteURL match, or null. realm must be non-null.
     */
    public AdsBlockedEntry findAdsBlocked(String siteURL) {
        return realm.where(AdsBlockedEntry.class)
                .equalTo("siteURL", siteURL)
                .findFirst();
    }

    /**
     * The incoming countBlocked is the number newly blocked. It is added to the site's stored
     * count, and the same amount is added to the KEY_ADS_BLOCKED_COUNTER preference. Example:
     * stored 10 and incoming 3 save the row with 13 and raise the total by 3.
     */
    public boolean saveAdsBlocked(AdsBlockedEntry adsBlockedEntry) {

        if (adsBlockedEntry == null || adsBlockedEntry.getTitle() == null || adsBlockedEntry.getTitle().trim().isEmpty() ||
                adsBlockedEntry.getSiteURL() == null || adsBlockedEntry.getSiteURL().trim().isEmpty()) {
            return false;
        }
        boolean result = true;
        // Read before the merge below overwrites countBlocked, so the total gains only the new
        // amount, not the site's summed count.
        int newlyBlocked = adsBlockedEntry.getCountBlocked();
        AdsBlockedEntry oldAdsBlockedEntry = realm == null ? null : findAdsBlocked(adsBlockedEntry.getSiteURL());
        if (oldAdsBlockedEntry != null) {
            adsBlockedEntry.setCountBlocked(oldAdsBlockedEntry.getCountBlocked() + adsBlockedEntry.getCountBlocked());
        }
        if (realm != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(adsBlockedEntry);
            realm.commitTransaction();
        }
        // The preference total is updated even when no Realm is open.
        long totalCountAdsBlocked = prefs.getLong("KEY_ADS_BLOCKED_COUNTER", 0L);
        totalCountAdsBlocked += newlyBlocked;
        prefs.putLong("KEY_ADS_BLOCKED_COUNTER", totalCountAdsBlocked);

        return result;
    }

    // Website url Methods
    public boolean saveSiteUrl(WhiteDomain domain) {

        boolean result = false;
        if (domain == null || domain.getSiteURL() == null || domain.getSiteURL().trim().isEmpty()) {
            return false;
        }
        result = true;
        if (realm != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(domain);
            realm.commitTransaction();
        }
        return result;
    }

    /**
     * Copies hold only siteURL, built outside the Realm. A failure is reported and returns what
     * was copied so far.
     */
    public List<WhiteDomain> getSiteUrls() {
        List<WhiteDomain> copies = new LinkedList<>();
        try {
            RealmResults<WhiteDomain> domains = realm.where(WhiteDomain.class).findAll();
            for (WhiteDomain domain : domains) {
                copies.add(new WhiteDomain(domain.getSiteURL()));
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }

        return copies;
    }

    /**
     * Deletes the first exact match. Returns true also when nothing matched, and false only when
     * the query or delete throws.
     */
    public boolean deleteSiteUrl(String url) {
        boolean result = false;
        try {
            RealmResults<WhiteDomain> domains = realm.where(WhiteDomain.class).equalTo("siteURL", url).findAll();
            if (realm != null) {
                if (domains.size() > 0) {
                    realm.beginTransaction();
                    domains.first().deleteFromRealm();
                    realm.commitTransaction();
                }
            }
            result = true;
        } catch (Exception e) {
            AppLogger.reportException(e);
        }

        return result;
    }

    /**
     * Deletes by index from the end in one transaction, so removing a row does not shift the
     * indexes still to be visited.
     */
    public void clearSiteUrls() {
        try {
            if (realm != null) {
                RealmResults<WhiteDomain> domains = realm.where(WhiteDomain.class).findAll();
                if (domains.size() > 0) {
                    realm.beginTransaction();
                    for (int i = domains.size() - 1; i >= 0; i--) {
                        domains.deleteFromRealm(i);
                    }
                    realm.commitTransaction();
                }
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }

    /**
     * Exact equality on siteURL, unlike the endsWith match in hasBookmark. Any exception is
     * reported and gives false.
     */
    public boolean hasSiteUrl(String siteURL) {
        try {
            RealmResults<WhiteDomain> domains = realm.where(WhiteDomain.class).equalTo("siteURL", siteURL).findAll();
            if (domains.size() > 0) return true;
        } catch (Exception e) {
            AppLogger.reportException(e);
        }

        return false;
    }

    /**
     * Looks up by host name, the form in which saveMostViewed stores siteURL.
     */
    public MostViewedUrl findMostViewed(String siteURL) {
        return realm.where(MostViewedUrl.class)
                .equalTo("siteURL", siteURL)
                .findFirst();
    }

    public boolean saveMostViewed(MostViewedUrl mostViewRequest) {
        try {
            if (mostViewRequest == null || mostViewRequest.getSiteURL() == null || mostViewRequest.getSiteURL().trim().isEmpty()) {
                return false;
            }

            String hostUrl = mostViewRequest.getSiteURL();
            try {
                URL url = new URL(hostUrl);
                hostUrl = url.getHost();
                // The passed object is rewritten to the host, so the caller's MostViewedUrl
                // changes too.
                mostViewRequest.setSiteURL(hostUrl);
            } catch (Exception ex) {
                AppLogger.reportException(ex);
                return false;
            }
            MostViewedUrl mostViewedUrl = findMostViewed(hostUrl);
            if (mostViewedUrl != null) {
                mostViewRequest.setCountOpen(mostViewedUrl.getCountOpen() + 1);
            } else {
                mostViewRequest.setCountOpen(1);
            }

            AppLogger.logDebug("updateMostViewUrl " + hostUrl);
            if (realm != null) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(mostViewRequest);
                realm.commitTransaction();
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
        return true;
    }

    /**
     * Ordered by countOpen, highest first. The copies carry only siteURL (the host) and title, not
     * the count.
     */
    public List<MostViewedUrl> getMostViewed() {
        List<MostViewedUrl> copies = new LinkedList<>();
        try {
            RealmResults<MostViewedUrl> sorted = realm.where(MostViewedUrl.class).findAllSorted("countOpen", Sort.DESCENDING);
            for (MostViewedUrl mostViewedUrl : sorted) {
                MostViewedUrl mostView = new MostViewedUrl(mostViewedUrl.getSiteURL());
                mostView.setTitle(mostViewedUrl.getTitle());
                copies.add(mostView);
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }

        return copies;
    }


}

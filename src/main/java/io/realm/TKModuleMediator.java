/*
 * Routes Realm's per-class schema and object operations to the matching generated proxy class for
 * each of the fourteen model classes registered below. Every dispatch method follows the same
 * pattern: it resolves the model class, compares it with each registered class using exact
 * equality, calls the static or constructor entry point of the paired proxy, and throws the base
 * mediator's missing-proxy exception when nothing matches. The only shared state is the immutable
 * MODEL_CLASSES set, built once when the class loads. Supporting a new model means adding it to
 * that set and adding a branch to each of the nine dispatch chains, keeping the model-to-proxy
 * pairing the same in every chain.
 */
package io.realm;

import android.util.JsonReader;

import com.tk.bit.bitbrowser.download.FileDownload;
import com.tk.bit.bitbrowser.database.BookmarkEntry;
import com.tk.bit.bitbrowser.database.DownloadHistory;
import com.tk.bit.bitbrowser.database.BrowsingHistory;
import com.tk.bit.bitbrowser.database.HomeGridItem;
import com.tk.bit.bitbrowser.database.MostViewedUrl;
import com.tk.bit.bitbrowser.database.SearchHistory;
import com.tk.bit.bitbrowser.database.Settings2;
import com.tk.bit.bitbrowser.database.ShareUrlHistory;
import com.tk.bit.bitbrowser.database.SuggestUrl;
import com.tk.bit.bitbrowser.database.UrlEntry;
import com.tk.bit.bitbrowser.database.UrlTrace;
import com.tk.bit.bitbrowser.database.WhiteDomain;
import com.tk.bit.bitbrowser.database.AdsBlockedEntry;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm's module annotation marks this mediator as a schema module, and the RealmProxyMediator
 * base class supplies checkClass and getMissingProxyClassException, which are used throughout.
 */
@RealmModule
class TKModuleMediator extends RealmProxyMediator {

        /**
         * The fourteen model classes this mediator accepts, fixed once static initialization
         * finishes and returned as-is by getModelClasses.
         */
        private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
        static {
            // A HashSet is used, so iteration order follows hashing, not the order of the add
            // calls, and adding a class twice would leave one entry.
            Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
// Each class added here needs a matching branch in every dispatch chain; otherwise it is listed as
// a model but reaches the missing-proxy exception.
modelClasses.add(ShareUrlHistory.class);
modelClasses.add(UrlTrace.class);
modelClasses.add(BookmarkEntry.class);
modelClasses.add(HomeGridItem.class);
modelClasses.add(SuggestUrl.class);
modelClasses.add(SearchHistory.class);
modelClasses.add(Settings2.class);
modelClasses.add(WhiteDomain.class);
modelClasses.add(MostViewedUrl.class);
modelClasses.add(DownloadHistory.class);
modelClasses.add(FileDownload.class);
modelClasses.add(UrlEntry.class);
modelClasses.add(AdsBlockedEntry.class);
modelClasses.add(BrowsingHistory.class);
            // Wrapping the set in an unmodifiable view stops callers of getModelClasses from
            // changing the registered schema, because any add or remove on the returned set throws
            // UnsupportedOperationException.
            MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
        }

        /**
         * Builds the table for one model class inside the given transaction by calling that
         * proxy's initTable. The proxy name does not always mirror the model name; for example,
         * Settings2 maps to TKSettingsRealmProxy and BrowsingHistory maps to TKHistoryRealmProxy.
         */
        @Override
        public Table createTable(Class<? extends RealmModel> clazz, ImplicitTransaction transaction) {
            // The argument is passed through the base class check before any equals call, so the
            // comparisons below operate on an argument that has already been vetted.
            checkClass(clazz);

            // The comparisons use equals, which requires an exact class match: a subclass of a
            // model, such as a proxy class, does not match and falls through to the exception.
            // Because every branch tests a different class, their order changes only how many
            // comparisons are made; BrowsingHistory, the last branch, takes fourteen.
            if (clazz.equals(ShareUrlHistory.class)) {
                return TKShareURLHistoryRealmProxy.initTable(transaction);
            } else if (clazz.equals(UrlTrace.class)) {
                return TKUrlTraceRealmProxy.initTable(transaction);
            } else if (clazz.equals(BookmarkEntry.class)) {
                return TKBookmarkRealmProxy.initTable(transaction);
            } else if (clazz.equals(HomeGridItem.class)) {
                return TKHomeGridRealmProxy.initTable(transaction);
            } else if (clazz.equals(SuggestUrl.class)) {
                return TKSuggestUrlRealmProxy.initTable(transaction);
            } else if (clazz.equals(SearchHistory.class)) {
                return TKSearchHistoryRealmProxy.initTable(transaction);
            } else if (clazz.equals(Settings2.class)) {
                return TKSettingsRealmProxy.initTable(transaction);
            } else if (clazz.equals(WhiteDomain.class)) {
                return TKWhiteDomainRealmProxy.initTable(transaction);
            } else if (clazz.equals(MostViewedUrl.class)) {
                return TKMostViewURLRealmProxy.initTable(transaction);
            } else if (clazz.equals(DownloadHistory.class)) {
                return TKDownloadHistoryRealmProxy.initTable(transaction);
            } else if (clazz.equals(FileDownload.class)) {
                return FileDownloadRealmProxy.initTable(transaction);
            } else if (clazz.equals(UrlEntry.class)) {
                return TKUrlRealmProxy.initTable(transaction);
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return TKAdsBlockedRealmProxy.initTable(transaction);
            } else if (clazz.equals(BrowsingHistory.class)) {
                return TKHistoryRealmProxy.initTable(transaction);
            } else {
                // Reached for any class without a branch above, including a class that is in
                // MODEL_CLASSES but was left out of this chain.
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Checks the stored table for one model class against that proxy's expected layout and
         * returns the proxy's ColumnInfo. That ColumnInfo type is what newInstance passes to the
         * proxy constructors.
         */
        @Override
        public ColumnInfo validateTable(Class<? extends RealmModel> clazz, ImplicitTransaction transaction) {
            // Each public dispatcher that receives a Class argument runs this check first;
            // copyOrUpdate and createDetachedCopy instead derive the class from the object they
            // receive.
            checkClass(clazz);

            if (clazz.equals(ShareUrlHistory.class)) {
                return TKShareURLHistoryRealmProxy.validateTable(transaction);
            } else if (clazz.equals(UrlTrace.class)) {
                return TKUrlTraceRealmProxy.validateTable(transaction);
            } else if (clazz.equals(BookmarkEntry.class)) {
                return TKBookmarkRealmProxy.validateTable(transaction);
            } else if (clazz.equals(HomeGridItem.class)) {
                return TKHomeGridRealmProxy.validateTable(transaction);
            } else if (clazz.equals(SuggestUrl.class)) {
                return TKSuggestUrlRealmProxy.validateTable(transaction);
            } else if (clazz.equals(SearchHistory.class)) {
                return TKSearchHistoryRealmProxy.validateTable(transaction);
            } else if (clazz.equals(Settings2.class)) {
                return TKSettingsRealmProxy.validateTable(transaction);
            } else if (clazz.equals(WhiteDomain.class)) {
                return TKWhiteDomainRealmProxy.validateTable(transaction);
            } else if (clazz.equals(MostViewedUrl.class)) {
                return TKMostViewURLRealmProxy.validateTable(transaction);
            } else if (clazz.equals(DownloadHistory.class)) {
                return TKDownloadHistoryRealmProxy.validateTable(transaction);
            } else if (clazz.equals(FileDownload.class)) {
                return FileDownloadRealmProxy.validateTable(transaction);
            } else if (clazz.equals(UrlEntry.class)) {
                return TKUrlRealmProxy.validateTable(transaction);
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return TKAdsBlockedRealmProxy.validateTable(transaction);
            } else if (clazz.equals(BrowsingHistory.class)) {
                return TKHistoryRealmProxy.validateTable(transaction);
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Returns the list that the matched proxy's getFieldNames produces, without changing it.
         */
        @Override
        public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
            checkClass(clazz);

            if (clazz.equals(ShareUrlHistory.class)) {
                return TKShareURLHistoryRealmProxy.getFieldNames();
            } else if (clazz.equals(UrlTrace.class)) {
                return TKUrlTraceRealmProxy.getFieldNames();
            } else if (clazz.equals(BookmarkEntry.class)) {
                return TKBookmarkRealmProxy.getFieldNames();
            } else if (clazz.equals(HomeGridItem.class)) {
                return TKHomeGridRealmProxy.getFieldNames();
            } else if (clazz.equals(SuggestUrl.class)) {
                return TKSuggestUrlRealmProxy.getFieldNames();
            } else if (clazz.equals(SearchHistory.class)) {
                return TKSearchHistoryRealmProxy.getFieldNames();
            } else if (clazz.equals(Settings2.class)) {
                return TKSettingsRealmProxy.getFieldNames();
            } else if (clazz.equals(WhiteDomain.class)) {
                return TKWhiteDomainRealmProxy.getFieldNames();
            } else if (clazz.equals(MostViewedUrl.class)) {
                return TKMostViewURLRealmProxy.getFieldNames();
            } else if (clazz.equals(DownloadHistory.class)) {
                return TKDownloadHistoryRealmProxy.getFieldNames();
            } else if (clazz.equals(FileDownload.class)) {
                return FileDownloadRealmProxy.getFieldNames();
            } else if (clazz.equals(UrlEntry.class)) {
                return TKUrlRealmProxy.getFieldNames();
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return TKAdsBlockedRealmProxy.getFieldNames();
            } else if (clazz.equals(BrowsingHistory.class)) {
                return TKHistoryRealmProxy.getFieldNames();
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Returns the table name that the matched proxy reports for the model class; this mediator
         * adds no prefix and no mapping of its own.
         */
        @Override
        public String getTableName(Class<? extends RealmModel> clazz) {
            checkClass(clazz);

            if (clazz.equals(ShareUrlHistory.class)) {
                return TKShareURLHistoryRealmProxy.getTableName();
            } else if (clazz.equals(UrlTrace.class)) {
                return TKUrlTraceRealmProxy.getTableName();
            } else if (clazz.equals(BookmarkEntry.class)) {
                return TKBookmarkRealmProxy.getTableName();
            } else if (clazz.equals(HomeGridItem.class)) {
                return TKHomeGridRealmProxy.getTableName();
            } else if (clazz.equals(SuggestUrl.class)) {
                return TKSuggestUrlRealmProxy.getTableName();
            } else if (clazz.equals(SearchHistory.class)) {
                return TKSearchHistoryRealmProxy.getTableName();
            } else if (clazz.equals(Settings2.class)) {
                return TKSettingsRealmProxy.getTableName();
            } else if (clazz.equals(WhiteDomain.class)) {
                return TKWhiteDomainRealmProxy.getTableName();
            } else if (clazz.equals(MostViewedUrl.class)) {
                return TKMostViewURLRealmProxy.getTableName();
            } else if (clazz.equals(DownloadHistory.class)) {
                return TKDownloadHistoryRealmProxy.getTableName();
            } else if (clazz.equals(FileDownload.class)) {
                return FileDownloadRealmProxy.getTableName();
            } else if (clazz.equals(UrlEntry.class)) {
                return TKUrlRealmProxy.getTableName();
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return TKAdsBlockedRealmProxy.getTableName();
            } else if (clazz.equals(BrowsingHistory.class)) {
                return TKHistoryRealmProxy.getTableName();
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Creates a proxy instance bound to the given ColumnInfo. The branch is chosen by the
         * model class, but the object created is always the proxy type, so the caller receives a
         * proxy under the model's static type.
         */
        @Override
        public <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo columnInfo) {
            checkClass(clazz);

            if (clazz.equals(ShareUrlHistory.class)) {
                // clazz.cast checks at runtime that the proxy is assignable to E and throws
                // ClassCastException if it is not; this holds only if the proxy class extends the
                // model it is paired with.
                return clazz.cast(new TKShareURLHistoryRealmProxy(columnInfo));
            } else if (clazz.equals(UrlTrace.class)) {
                return clazz.cast(new TKUrlTraceRealmProxy(columnInfo));
            } else if (clazz.equals(BookmarkEntry.class)) {
                return clazz.cast(new TKBookmarkRealmProxy(columnInfo));
            } else if (clazz.equals(HomeGridItem.class)) {
                return clazz.cast(new TKHomeGridRealmProxy(columnInfo));
            } else if (clazz.equals(SuggestUrl.class)) {
                return clazz.cast(new TKSuggestUrlRealmProxy(columnInfo));
            } else if (clazz.equals(SearchHistory.class)) {
                return clazz.cast(new TKSearchHistoryRealmProxy(columnInfo));
            } else if (clazz.equals(Settings2.class)) {
                return clazz.cast(new TKSettingsRealmProxy(columnInfo));
            } else if (clazz.equals(WhiteDomain.class)) {
                return clazz.cast(new TKWhiteDomainRealmProxy(columnInfo));
            } else if (clazz.equals(MostViewedUrl.class)) {
                return clazz.cast(new TKMostViewURLRealmProxy(columnInfo));
            } else if (clazz.equals(DownloadHistory.class)) {
                return clazz.cast(new TKDownloadHistoryRealmProxy(columnInfo));
            } else if (clazz.equals(FileDownload.class)) {
                return clazz.cast(new FileDownloadRealmProxy(columnInfo));
            } else if (clazz.equals(UrlEntry.class)) {
                return clazz.cast(new TKUrlRealmProxy(columnInfo));
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return clazz.cast(new TKAdsBlockedRealmProxy(columnInfo));
            } else if (clazz.equals(BrowsingHistory.class)) {
                return clazz.cast(new TKHistoryRealmProxy(columnInfo));
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Hands out the shared MODEL_CLASSES view directly; every caller gets the same
         * unmodifiable instance.
         */
        @Override
        public Set<Class<? extends RealmModel>> getModelClasses() {
            return MODEL_CLASSES;
        }

        /**
         * Copies an object into the realm, or updates an existing copy when update is true. The
         * dispatch key comes from the object itself, not from a Class argument, which is why this
         * method skips checkClass. A null obj fails with NullPointerException at the getClass
         * call.
         */
        @Override
        public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

            // Example: for an object that is a RealmObjectProxy whose superclass is BookmarkEntry,
            // the resolved clazz is BookmarkEntry.class, and that branch is taken. A plain
            // BookmarkEntry reaches the same branch through its own class. The cache map is passed
            // unchanged to the proxy, so any nested copies made during this call share it.
            if (clazz.equals(ShareUrlHistory.class)) {
                return clazz.cast(TKShareURLHistoryRealmProxy.copyOrUpdate(realm, (ShareUrlHistory) obj, update, cache));
            } else if (clazz.equals(UrlTrace.class)) {
                return clazz.cast(TKUrlTraceRealmProxy.copyOrUpdate(realm, (UrlTrace) obj, update, cache));
            } else if (clazz.equals(BookmarkEntry.class)) {
                return clazz.cast(TKBookmarkRealmProxy.copyOrUpdate(realm, (BookmarkEntry) obj, update, cache));
            } else if (clazz.equals(HomeGridItem.class)) {
                return clazz.cast(TKHomeGridRealmProxy.copyOrUpdate(realm, (HomeGridItem) obj, update, cache));
            } else if (clazz.equals(SuggestUrl.class)) {
                return clazz.cast(TKSuggestUrlRealmProxy.copyOrUpdate(realm, (SuggestUrl) obj, update, cache));
            } else if (clazz.equals(SearchHistory.class)) {
                return clazz.cast(TKSearchHistoryRealmProxy.copyOrUpdate(realm, (SearchHistory) obj, update, cache));
            } else if (clazz.equals(Settings2.class)) {
                return clazz.cast(TKSettingsRealmProxy.copyOrUpdate(realm, (Settings2) obj, update, cache));
            } else if (clazz.equals(WhiteDomain.class)) {
                return clazz.cast(TKWhiteDomainRealmProxy.copyOrUpdate(realm, (WhiteDomain) obj, update, cache));
            } else if (clazz.equals(MostViewedUrl.class)) {
                return clazz.cast(TKMostViewURLRealmProxy.copyOrUpdate(realm, (MostViewedUrl) obj, update, cache));
            } else if (clazz.equals(DownloadHistory.class)) {
                return clazz.cast(TKDownloadHistoryRealmProxy.copyOrUpdate(realm, (DownloadHistory) obj, update, cache));
            } else if (clazz.equals(FileDownload.class)) {
                return clazz.cast(FileDownloadRealmProxy.copyOrUpdate(realm, (FileDownload) obj, update, cache));
            } else if (clazz.equals(UrlEntry.class)) {
                return clazz.cast(TKUrlRealmProxy.copyOrUpdate(realm, (UrlEntry) obj, update, cache));
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return clazz.cast(TKAdsBlockedRealmProxy.copyOrUpdate(realm, (AdsBlockedEntry) obj, update, cache));
            } else if (clazz.equals(BrowsingHistory.class)) {
                return clazz.cast(TKHistoryRealmProxy.copyOrUpdate(realm, (BrowsingHistory) obj, update, cache));
            } else {
                // Reached for an object whose resolved class has no branch, such as a subclass of
                // a model that is not itself a proxy, because its own class is compared and not
                // its parent's.
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Builds or updates one object of the requested class from a JSONObject; any JSONException
         * raised by the proxy propagates to the caller unchanged.
         */
        @Override
        public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException
        {
            // Unlike copyOrUpdate, the type here comes from the caller, so it is checked before
            // dispatch; the json argument is not inspected here.
            checkClass(clazz);

            if (clazz.equals(ShareUrlHistory.class)) {
                return clazz.cast(TKShareURLHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(UrlTrace.class)) {
                return clazz.cast(TKUrlTraceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(BookmarkEntry.class)) {
                return clazz.cast(TKBookmarkRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(HomeGridItem.class)) {
                return clazz.cast(TKHomeGridRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(SuggestUrl.class)) {
                return clazz.cast(TKSuggestUrlRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(SearchHistory.class)) {
                return clazz.cast(TKSearchHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(Settings2.class)) {
                return clazz.cast(TKSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(WhiteDomain.class)) {
                return clazz.cast(TKWhiteDomainRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(MostViewedUrl.class)) {
                return clazz.cast(TKMostViewURLRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(DownloadHistory.class)) {
                return clazz.cast(TKDownloadHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(FileDownload.class)) {
                return clazz.cast(FileDownloadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(UrlEntry.class)) {
                return clazz.cast(TKUrlRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return clazz.cast(TKAdsBlockedRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else if (clazz.equals(BrowsingHistory.class)) {
                return clazz.cast(TKHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Reads one object of the requested class from a streaming JsonReader through the matched
         * proxy; reader errors surface as the declared IOException. This method takes no update
         * flag, unlike the JSONObject variant.
         */
        @Override
        public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
            throws IOException
        {
            // The reader's position is not touched here, so the proxy sees the stream exactly as
            // the caller left it.
            checkClass(clazz);

            if (clazz.equals(ShareUrlHistory.class)) {
                return clazz.cast(TKShareURLHistoryRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(UrlTrace.class)) {
                return clazz.cast(TKUrlTraceRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(BookmarkEntry.class)) {
                return clazz.cast(TKBookmarkRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(HomeGridItem.class)) {
                return clazz.cast(TKHomeGridRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(SuggestUrl.class)) {
                return clazz.cast(TKSuggestUrlRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(SearchHistory.class)) {
                return clazz.cast(TKSearchHistoryRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(Settings2.class)) {
                return clazz.cast(TKSettingsRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(WhiteDomain.class)) {
                return clazz.cast(TKWhiteDomainRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(MostViewedUrl.class)) {
                return clazz.cast(TKMostViewURLRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(DownloadHistory.class)) {
                return clazz.cast(TKDownloadHistoryRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(FileDownload.class)) {
                return clazz.cast(FileDownloadRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(UrlEntry.class)) {
                return clazz.cast(TKUrlRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return clazz.cast(TKAdsBlockedRealmProxy.createUsingJsonStream(realm, reader));
            } else if (clazz.equals(BrowsingHistory.class)) {
                return clazz.cast(TKHistoryRealmProxy.createUsingJsonStream(realm, reader));
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Produces an unmanaged copy of a managed object, bounded by maxDepth. The realmObject
         * argument must be a proxy: the model class is always read from its superclass. For a
         * plain model instance, that superclass is not one of the registered classes, so the call
         * ends in the missing-proxy exception.
         */
        @Override
        public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
            // realmObject is a proxy, so its superclass is the model type
            @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

            // Example: for a TKUrlTraceRealmProxy instance whose superclass is UrlTrace, this
            // branch is skipped and the UrlTrace branch on the next check is taken.
            if (clazz.equals(ShareUrlHistory.class)) {
                // The literal 0 is passed to the proxy as the starting depth for the top-level
                // object, with maxDepth as the limit; the cache map is shared across the whole
                // copy.
                return clazz.cast(TKShareURLHistoryRealmProxy.createDetachedCopy((ShareUrlHistory)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(UrlTrace.class)) {
                return clazz.cast(TKUrlTraceRealmProxy.createDetachedCopy((UrlTrace)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(BookmarkEntry.class)) {
                return clazz.cast(TKBookmarkRealmProxy.createDetachedCopy((BookmarkEntry)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(HomeGridItem.class)) {
                return clazz.cast(TKHomeGridRealmProxy.createDetachedCopy((HomeGridItem)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(SuggestUrl.class)) {
                return clazz.cast(TKSuggestUrlRealmProxy.createDetachedCopy((SuggestUrl)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(SearchHistory.class)) {
                return clazz.cast(TKSearchHistoryRealmProxy.createDetachedCopy((SearchHistory)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(Settings2.class)) {
                return clazz.cast(TKSettingsRealmProxy.createDetachedCopy((Settings2)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(WhiteDomain.class)) {
                return clazz.cast(TKWhiteDomainRealmProxy.createDetachedCopy((WhiteDomain)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(MostViewedUrl.class)) {
                return clazz.cast(TKMostViewURLRealmProxy.createDetachedCopy((MostViewedUrl)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(DownloadHistory.class)) {
                return clazz.cast(TKDownloadHistoryRealmProxy.createDetachedCopy((DownloadHistory)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(FileDownload.class)) {
                return clazz.cast(FileDownloadRealmProxy.createDetachedCopy((FileDownload)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(UrlEntry.class)) {
                return clazz.cast(TKUrlRealmProxy.createDetachedCopy((UrlEntry)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(AdsBlockedEntry.class)) {
                return clazz.cast(TKAdsBlockedRealmProxy.createDetachedCopy((AdsBlockedEntry)realmObject, 0, maxDepth, cache));
            } else if (clazz.equals(BrowsingHistory.class)) {
                return clazz.cast(TKHistoryRealmProxy.createDetachedCopy((BrowsingHistory)realmObject, 0, maxDepth, cache));
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

        /**
         * Realm reads this flag from the mediator to find out whether its bytecode transformer has
         * processed the model classes.
         */
        @Override
        public boolean transformerApplied() {
            // The value is fixed and does not depend on the registered classes or on any runtime
            // check.
            return true;
        }
}

/*
 * Maps WhiteDomain objects onto a one-column Realm table, "class_TKWhiteDomain", whose nullable
 * string column siteURL is both the primary key and search-indexed. initTable builds that table,
 * and validateTable checks an existing table against the same shape and returns the column index.
 * Each instance reaches its row through proxyState, which must hold a Realm and a row before the
 * accessors are used. The static helpers create managed objects from a JSONObject or a JsonReader,
 * copy unmanaged objects into a Realm with copyOrUpdate, copy or update, and turn managed objects
 * back into plain ones with createDetachedCopy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tk.bit.bitbrowser.database.WhiteDomain;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKWhiteDomainRealmProxy extends WhiteDomain
    implements RealmObjectProxy, TKWhiteDomainRealmProxyInterface {

    /**
     * Looks up the siteURL column index once from the given table and registers it in the indices
     * map under its field name, so the accessors need no name lookup per call.
     */
    static final class TKWhiteDomainColumnInfo extends ColumnInfo {
        public final long siteURLIndex;

        TKWhiteDomainColumnInfo(String path, Table table) {
            Map hashMap = new HashMap(1);
            this.siteURLIndex = getValidColumnIndex(path, table, "TKWhiteDomain", "siteURL");
            hashMap.put("siteURL", Long.valueOf(this.siteURLIndex));
            setIndicesMap(hashMap);
        }
    }

    private static final List<String> FIELD_NAMES;
    /**
     * Shared column indices for WhiteDomain, read by every accessor through siteURLIndex.
     */
    private final TKWhiteDomainColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy reads and writes; the helpers below set both right
     * after constructing a proxy.
     */
    private final ProxyState<WhiteDomain> proxyState;

    static {
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list.
        List arrayList = new ArrayList();
        arrayList.add("siteURL");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    TKWhiteDomainRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (TKWhiteDomainColumnInfo) columnInfo;
        this.proxyState = new ProxyState(WhiteDomain.class, this);
    }

    @Override
    public java.lang.String realmGet$siteURL() {
        // Validity is checked before every row access, so an unusable Realm fails here rather than
        // inside the row read.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.siteURLIndex);
    }

    @Override
    public void realmSet$siteURL(java.lang.String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        // Null is stored with setNull; initTable creates the column as nullable, and validateTable
        // requires that it is.
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.siteURLIndex);
        } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.siteURLIndex, value);
        }
    }

    /**
     * An existing table is returned untouched; otherwise getTable creates it, and the column must
     * be added before it can receive the search index and the primary key.
     */
    public static Table initTable(ImplicitTransaction implicitTransaction) {
        if (implicitTransaction.hasTable("class_TKWhiteDomain")) {
            return implicitTransaction.getTable("class_TKWhiteDomain");
        }
        Table table = implicitTransaction.getTable("class_TKWhiteDomain");
        table.addColumn(RealmFieldType.STRING, "siteURL", true);
        table.addSearchIndex(table.getColumnIndex("siteURL"));
        table.setPrimaryKey("siteURL");
        return table;
    }

    /**
     * Checks run in a fixed order: the table exists, it has exactly one column, that column is
     * named siteURL, is a string, is nullable, is the primary key and has a search index. The
     * first mismatch throws RealmMigrationNeededException with the file path, and success returns
     * the resolved column info.
     */
    public static TKWhiteDomainColumnInfo validateTable(ImplicitTransaction implicitTransaction) {
        if (implicitTransaction.hasTable("class_TKWhiteDomain")) {
            Table table = implicitTransaction.getTable("class_TKWhiteDomain");
            if (table.getColumnCount() != 1) {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
            }
            Map hashMap = new HashMap();
            // The bound of 1 matches the column count already enforced above, so every column name
            // and type enters the map.
            for (long j = 0; j < 1; j++) {
                hashMap.put(table.getColumnName(j), table.getColumnType(j));
            }
            TKWhiteDomainColumnInfo tKWhiteDomainColumnInfo = new TKWhiteDomainColumnInfo(implicitTransaction.getPath(), table);
            if (!hashMap.containsKey("siteURL")) {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Missing field 'siteURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("siteURL") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Invalid type 'String' for field 'siteURL' in existing Realm file.");
            } else if (table.isColumnNullable(tKWhiteDomainColumnInfo.siteURLIndex)) {
                if (table.getPrimaryKey() != table.getColumnIndex("siteURL")) {
                    throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Primary key not defined for field 'siteURL' in existing Realm file. Add @PrimaryKey.");
                } else if (table.hasSearchIndex(table.getColumnIndex("siteURL"))) {
                    return tKWhiteDomainColumnInfo;
                } else {
                    throw new RealmMigrationNeededException(implicitTransaction.getPath(), "Index not defined for field 'siteURL' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
                }
            } else {
                throw new RealmMigrationNeededException(implicitTransaction.getPath(), "@PrimaryKey field 'siteURL' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
        }
        throw new RealmMigrationNeededException(implicitTransaction.getPath(), "The TKWhiteDomain class is missing from the schema for this Realm.");
    }

    public static String getTableName() {
        return "class_TKWhiteDomain";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, the row is looked up by primary key, using findFirstNull for a JSON null.
     * A hit is wrapped in a new proxy; a miss or update false creates a new row. For example,
     * {"siteURL":"a"} with update and an existing "a" row reuses that row, while update false
     * calls createObject with "a".
     */
    public static WhiteDomain createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean update) throws JSONException {
        TKWhiteDomainRealmProxy tKWhiteDomainRealmProxy = null;
        if (update) {
            Table table = realm.getTable(WhiteDomain.class);
            long primaryKey = table.getPrimaryKey();
            long findFirstNull = jSONObject.isNull("siteURL") ? table.findFirstNull(primaryKey) : table.findFirstString(primaryKey, jSONObject.getString("siteURL"));
            // -1 means no row holds that key.
            if (findFirstNull != -1) {
                tKWhiteDomainRealmProxy = new TKWhiteDomainRealmProxy(realm.schema.getColumnInfo(WhiteDomain.class));
                tKWhiteDomainRealmProxy.realmGet$proxyState().setRealm$realm(realm);
                tKWhiteDomainRealmProxy.realmGet$proxyState().setRow$realm(table.getUncheckedRow(findFirstNull));
            }
        }
        if (tKWhiteDomainRealmProxy == null) {
            // The key passed to createObject follows the JSON: null when siteURL is present as
            // null, its string when set, and the key-less createObject when the field is absent.
            if (jSONObject.has("siteURL")) {
                if (jSONObject.isNull("siteURL")) {
                    tKWhiteDomainRealmProxy = (TKWhiteDomainRealmProxy) realm.createObject(WhiteDomain.class, null);
                } else {
                    tKWhiteDomainRealmProxy = (TKWhiteDomainRealmProxy) realm.createObject(WhiteDomain.class, jSONObject.getString("siteURL"));
                }
            } else {
                tKWhiteDomainRealmProxy = (TKWhiteDomainRealmProxy) realm.createObject(WhiteDomain.class);
            }
        }
        // The field is assigned again only when the JSON names it, so an absent siteURL leaves the
        // row's value as created.
        if (jSONObject.has("siteURL")) {
            if (jSONObject.isNull("siteURL")) {
                tKWhiteDomainRealmProxy.realmSet$siteURL(null);
            } else {
                tKWhiteDomainRealmProxy.realmSet$siteURL(jSONObject.getString("siteURL"));
            }
        }
        return tKWhiteDomainRealmProxy;
    }

    public static WhiteDomain createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException {
        // The object is created before parsing so each field can be written as it is read.
        WhiteDomain whiteDomain = (WhiteDomain) realm.createObject(WhiteDomain.class);
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            // Names other than siteURL have their values skipped, which keeps the reader in step
            // with the object.
            if (!jsonReader.nextName().equals("siteURL")) {
                jsonReader.skipValue();
            } else if (jsonReader.peek() == JsonToken.NULL) {
                // The NULL token is consumed first so the reader advances past it before null is
                // stored.
                jsonReader.skipValue();
                ((TKWhiteDomainRealmProxyInterface) whiteDomain).realmSet$siteURL(null);
            } else {
                ((TKWhiteDomainRealmProxyInterface) whiteDomain).realmSet$siteURL(jsonReader.nextString());
            }
        }
        jsonReader.endObject();
        return whiteDomain;
    }

    public static WhiteDomain copyOrUpdate(Realm realm, WhiteDomain whiteDomain, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        // Objects managed by a Realm on another thread are rejected.
        if ((whiteDomain instanceof RealmObjectProxy) && ((RealmObjectProxy) whiteDomain).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) whiteDomain).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm at the same path is returned as is, with no copy.
        if ((whiteDomain instanceof RealmObjectProxy) && ((RealmObjectProxy) whiteDomain).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) whiteDomain).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return whiteDomain;
        }
        TKWhiteDomainRealmProxy tKWhiteDomainRealmProxy = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(WhiteDomain.class);
            long primaryKey = table.getPrimaryKey();
            String siteURL = ((TKWhiteDomainRealmProxyInterface) whiteDomain).realmGet$siteURL();
            // The lookup uses the source object's key, with a null key going to findFirstNull as
            // in createOrUpdateUsingJsonObject.
            long findFirstNull = siteURL == null ? table.findFirstNull(primaryKey) : table.findFirstString(primaryKey, siteURL);
            if (findFirstNull != -1) {
                tKWhiteDomainRealmProxy = new TKWhiteDomainRealmProxy(realm.schema.getColumnInfo(WhiteDomain.class));
                tKWhiteDomainRealmProxy.realmGet$proxyState().setRealm$realm(realm);
                tKWhiteDomainRealmProxy.realmGet$proxyState().setRow$realm(table.getUncheckedRow(findFirstNull));
                // Records the source-to-managed pairing in the caller's map before update runs.
                map.put(whiteDomain, tKWhiteDomainRealmProxy);
            } else {
                // No row has this key, so the call falls through to copy and a new row is created.
                canUpdate = false;
            }
        }
        return canUpdate ? update(realm, tKWhiteDomainRealmProxy, whiteDomain, map) : copy(realm, whiteDomain, update, map);
    }

    public static WhiteDomain copy(Realm realm, WhiteDomain whiteDomain, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        // The key goes to createObject, and the source is mapped to the new object before the
        // field is set.
        WhiteDomain whiteDomain2 = (WhiteDomain) realm.createObject(WhiteDomain.class, ((TKWhiteDomainRealmProxyInterface) whiteDomain).realmGet$siteURL());
        map.put(whiteDomain, (RealmObjectProxy) whiteDomain2);
        ((TKWhiteDomainRealmProxyInterface) whiteDomain2).realmSet$siteURL(((TKWhiteDomainRealmProxyInterface) whiteDomain).realmGet$siteURL());
        return whiteDomain2;
    }

    /**
     * Returns null when the depth passes maxDepth or the input is null. The cache keeps one plain
     * copy per source along with the shallowest depth at which it was filled.
     */
    public static WhiteDomain createDetachedCopy(WhiteDomain whiteDomain, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || whiteDomain == null) {
            return null;
        }
        RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) map.get(whiteDomain);
        WhiteDomain detached;
        if (cacheData == null) {
            detached = new WhiteDomain();
            map.put(whiteDomain, new RealmObjectProxy.CacheData(currentDepth, detached));
        } else if (currentDepth >= cacheData.minDepth) {
            return (WhiteDomain) cacheData.object;
        } else {
            detached = (WhiteDomain) cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        ((TKWhiteDomainRealmProxyInterface) detached).realmSet$siteURL(((TKWhiteDomainRealmProxyInterface) whiteDomain).realmGet$siteURL());
        return detached;
    }

    /**
     * Returns the matched managed row unchanged; siteURL is its only field and is the key the row
     * was found by, so there is no other value to carry over.
     */
    static WhiteDomain update(Realm realm, WhiteDomain whiteDomain, WhiteDomain whiteDomain2, Map<RealmModel, RealmObjectProxy> map) {
        return whiteDomain;
    }

    @Override
    public String toString() {
        // The row is read only while the object is valid; otherwise a fixed text is returned.
        if (RealmObject.isValid(this)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("TKWhiteDomain = [");
            stringBuilder.append("{siteURL:");
            stringBuilder.append(realmGet$siteURL() != null ? realmGet$siteURL() : "null");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
        return "Invalid object";
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines the same three values that equals compares (Realm path, table name and row index),
     * so proxies of the same row hash alike. The start (pathHash + 527) * 31 equals (17 * 31 +
     * pathHash) * 31, and the 64-bit index is folded to 32 bits by XOR of its high and low halves.
     */
    @Override
    public int hashCode() {
        int nameHash = 0;
        String path = this.proxyState.getRealm$realm().getPath();
        String name = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        int hashCode = path != null ? path.hashCode() : 0;
        int result = (hashCode + 527) * 31;
        if (name != null) {
            nameHash = name.hashCode();
        }
        return ((result + nameHash) * 31) + ((int) ((index >>> 32) ^ index));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TKWhiteDomainRealmProxy tKWhiteDomainRealmProxy = (TKWhiteDomainRealmProxy) obj;
        String path = this.proxyState.getRealm$realm().getPath();
        String path2 = tKWhiteDomainRealmProxy.proxyState.getRealm$realm().getPath();
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        } else if (path2 != null) {
            return false;
        }
        String name = this.proxyState.getRow$realm().getTable().getName();
        String name2 = tKWhiteDomainRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (name != null) {
            if (!name.equals(name2)) {
                return false;
            }
        } else if (name2 != null) {
            return false;
        }
        return this.proxyState.getRow$realm().getIndex() == tKWhiteDomainRealmProxy.proxyState.getRow$realm().getIndex();
    }
}

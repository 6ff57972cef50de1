/*
 * Binds the UrlTrace model to a Realm table named class_TKUrlTrace with three nullable string
 * columns, where siteURLCurrent is the indexed primary key. Column positions are resolved once
 * into a column-info object. Each proxy instance holds that object alongside a ProxyState carrying
 * its Realm and row, and every accessor checks the Realm before touching that row. Static helpers
 * create the table and validate an existing one against the expected schema. They also build
 * managed objects from JSON objects or streams, copy standalone objects in (updating a row whose
 * key already exists), and copy managed objects back out to plain UrlTrace instances.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tk.bit.bitbrowser.database.UrlTrace;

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

/**
 * 跟踪URLTrace的Realm代理类，用于实现UrlTrace的Realm扩展。
 */
public class TKUrlTraceRealmProxy extends UrlTrace
        implements RealmObjectProxy, TKUrlTraceRealmProxyInterface 
{

    /**
     * Maps each field name to its column position in the table, looked up by name at construction
     * so accessors work with numeric indices rather than assuming a column order.
     */
    static final class TKUrlTraceColumnInfo extends ColumnInfo {

        /**
         * Column positions read by every accessor; fixed for the lifetime of this info object.
         */
        public final long siteURLCurrentIndex;
        public final long siteURLNextIndex;
        public final long siteURLPreviousIndex;

        TKUrlTraceColumnInfo(String path, Table table) {
            // Capacity 3 matches the three fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            // Each assignment both fills the final field and records the same index in the map
            // under the field name; the path, table and class name are passed to
            // getValidColumnIndex for each lookup.
            indicesMap.put("siteURLCurrent", siteURLCurrentIndex = getValidColumnIndex(path, table, "TKUrlTrace", "siteURLCurrent"));
            indicesMap.put("siteURLNext", siteURLNextIndex = getValidColumnIndex(path, table, "TKUrlTrace", "siteURLNext"));
            indicesMap.put("siteURLPrevious", siteURLPreviousIndex = getValidColumnIndex(path, table, "TKUrlTrace", "siteURLPrevious"));

            setIndicesMap(indicesMap);
        }
    }

    private final TKUrlTraceColumnInfo columnInfo;
    private final ProxyState proxyState;
    /**
     * Field names in declaration order, wrapped read-only so callers of getFieldNames cannot alter
     * the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("siteURLCurrent");
        fieldNames.add("siteURLNext");
        fieldNames.add("siteURLPrevious");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The passed ColumnInfo must be a TKUrlTraceColumnInfo or the cast throws ClassCastException;
     * the Realm and row are set on the ProxyState afterwards, as createOrUpdateUsingJsonObject
     * shows, and the accessors read both.
     */
    TKUrlTraceRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (TKUrlTraceColumnInfo) columnInfo;
        this.proxyState = new ProxyState(UrlTrace.class, this);
    }

    @Override
    public String realmGet$siteURLCurrent() {
        // The owning Realm is checked before every row access, in each getter and setter alike.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.siteURLCurrentIndex);
    }

    @Override
    public void realmSet$siteURLCurrent(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is written with setNull rather than passed to setString; initTable creates this
        // column nullable, so a null value is stored as a real null.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.siteURLCurrentIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.siteURLCurrentIndex, value);
    }

    @Override
    public String realmGet$siteURLNext() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.siteURLNextIndex);
    }

    @Override
    public void realmSet$siteURLNext(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.siteURLNextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.siteURLNextIndex, value);
    }

    @Override
    public String realmGet$siteURLPrevious() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.siteURLPreviousIndex);
    }

    @Override
    public void realmSet$siteURLPrevious(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.siteURLPreviousIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.siteURLPreviousIndex, value);
    }

    /**
     * Creates the table and its columns only when absent; an existing table is returned untouched,
     * so differences in an existing file are caught by validateTable, not fixed here.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_TKUrlTrace")) {
            Table table = transaction.getTable("class_TKUrlTrace");
            // The third argument true makes each string column nullable, which validateTable
            // demands for all three.
            table.addColumn(RealmFieldType.STRING, "siteURLCurrent", true);
            table.addColumn(RealmFieldType.STRING, "siteURLNext", true);
            table.addColumn(RealmFieldType.STRING, "siteURLPrevious", true);
            // The search index and primary key both go on siteURLCurrent, matching what
            // validateTable later requires of that column.
            table.addSearchIndex(table.getColumnIndex("siteURLCurrent"));
            table.setPrimaryKey("siteURLCurrent");
            return table;
        }
        return transaction.getTable("class_TKUrlTrace");
    }

    /**
     * Checks an existing table against the three-field schema, throwing
     * RealmMigrationNeededException at the first mismatch, and returns the resolved column indices
     * on success. Order: table presence, exact column count, then per field presence, STRING type
     * and nullability, plus the primary key and search index for siteURLCurrent.
     */
    public static TKUrlTraceColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_TKUrlTrace")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The TKUrlTrace class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_TKUrlTrace");
        final long columnCount = table.getColumnCount();
        // An extra column fails here even if the three expected fields exist; for example four
        // columns gives "expected 3 but was 4".
        if (columnCount != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + columnCount);
        }
        // The name-to-type map lets the later checks find each field by name rather than by
        // position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Resolved before the per-field checks because the nullability tests below need these
        // indices.
        final TKUrlTraceColumnInfo columnInfo = new TKUrlTraceColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("siteURLCurrent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'siteURLCurrent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("siteURLCurrent") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'siteURLCurrent' in existing Realm file.");
        }
        // The primary-key column must still be nullable, since initTable creates it nullable and
        // the setter writes null through setNull.
        if (!table.isColumnNullable(columnInfo.siteURLCurrentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'siteURLCurrent' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Compares the table's primary-key column index with the position of siteURLCurrent; a key
        // on any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("siteURLCurrent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'siteURLCurrent' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("siteURLCurrent"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'siteURLCurrent' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("siteURLNext")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'siteURLNext' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("siteURLNext") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'siteURLNext' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.siteURLNextIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'siteURLNext' is required. Either set @Required to field 'siteURLNext' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("siteURLPrevious")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'siteURLPrevious' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("siteURLPrevious") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'siteURLPrevious' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.siteURLPreviousIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'siteURLPrevious' is required. Either set @Required to field 'siteURLPrevious' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_TKUrlTrace";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, looks up an existing row by the JSON siteURLCurrent value and wraps it in
     * a fresh proxy; when update is false or no row matches, a new object is created. Only fields
     * present in the JSON are then written, so absent keys leave the stored values unchanged.
     */
    public static UrlTrace createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        UrlTrace obj = null;
        if (update) {
            Table table = realm.getTable(UrlTrace.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // JSONObject.isNull is true both for an explicit JSON null and for a missing key, so a
            // JSON without siteURLCurrent searches for the first row whose key is null.
            if (json.isNull("siteURLCurrent")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("siteURLCurrent"));
            }
            // -1 means no matching row; obj stays null and the creation branch below runs.
            if (rowIndex != -1L) {
                // The new proxy takes its column info from the schema and is then bound to this
                // Realm and the found row, both of which the accessors read.
                obj = new io.realm.TKUrlTraceRealmProxy(realm.schema.getColumnInfo(UrlTrace.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        if (obj == null) {
            // The key value is passed to createObject when the JSON has one, including an explicit
            // null; without the key, createObject is called with the class alone.
            if (json.has("siteURLCurrent")) {
                if (json.isNull("siteURLCurrent")) {
                    obj = (io.realm.TKUrlTraceRealmProxy) realm.createObject(UrlTrace.class, null);
                } else {
                    obj = (io.realm.TKUrlTraceRealmProxy) realm.createObject(UrlTrace.class, json.getString("siteURLCurrent"));
                }
            } else {
                obj = (io.realm.TKUrlTraceRealmProxy) realm.createObject(UrlTrace.class);
            }
        }
        // Writes siteURLCurrent again, including on an updated row where it equals the value just
        // used for the lookup.
        if (json.has("siteURLCurrent")) {
            if (json.isNull("siteURLCurrent")) {
                ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLCurrent(null);
            } else {
                ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLCurrent(json.getString("siteURLCurrent"));
            }
        }
        if (json.has("siteURLNext")) {
            if (json.isNull("siteURLNext")) {
                ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLNext(null);
            } else {
                ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLNext(json.getString("siteURLNext"));
            }
        }
        if (json.has("siteURLPrevious")) {
            if (json.isNull("siteURLPrevious")) {
                ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLPrevious(null);
            } else {
                ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLPrevious(json.getString("siteURLPrevious"));
            }
        }
        return obj;
    }

    /**
     * The object is created before any name is read, and its key is then set from the stream
     * through the setter. Unknown names are skipped with skipValue so the reader stays positioned
     * on the next name.
     */
    public static UrlTrace createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        UrlTrace obj = realm.createObject(UrlTrace.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("siteURLCurrent")) {
                // A JSON null must be consumed with skipValue because the null branch reads
                // nothing from the reader; without it the next nextName call would meet the null
                // token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLCurrent(null);
                } else {
                    ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLCurrent(reader.nextString());
                }
            } else if (name.equals("siteURLNext")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLNext(null);
                } else {
                    ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLNext(reader.nextString());
                }
            } else if (name.equals("siteURLPrevious")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLPrevious(null);
                } else {
                    ((TKUrlTraceRealmProxyInterface) obj).realmSet$siteURLPrevious(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        // Closes the object so the reader is positioned after it for the caller's next token.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when it is already managed by a Realm with the same path, and
     * rejects a managed object from another thread. Otherwise, with update true, an existing row
     * with the same siteURLCurrent is overwritten through update; if no such row exists, or update
     * is false, copy inserts a new row.
     */
    public static UrlTrace copyOrUpdate(Realm realm, UrlTrace object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                // The thread check comes before the path check, so an object from another thread
                // throws even if it belongs to the same file.
                if (proxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } 
                // A managed object from a Realm with a different path falls through and is copied
                // like a standalone object.
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                } 
            } 
        } 
        UrlTrace realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(UrlTrace.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            String value = ((TKUrlTraceRealmProxyInterface) object).realmGet$siteURLCurrent();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                realmObject = new io.realm.TKUrlTraceRealmProxy(realm.schema.getColumnInfo(UrlTrace.class));
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // Records the source object against the row proxy in cache before the update runs.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this key, so the update path falls back to inserting a new row
                // through copy.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source key, registers it in cache, then copies all three values
     * including the key again; the update flag is not consulted here.
     */
    public static UrlTrace copy(Realm realm, UrlTrace newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        UrlTrace realmObject = realm.createObject(UrlTrace.class, ((TKUrlTraceRealmProxyInterface) newObject).realmGet$siteURLCurrent());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((TKUrlTraceRealmProxyInterface) realmObject).realmSet$siteURLCurrent(((TKUrlTraceRealmProxyInterface) newObject).realmGet$siteURLCurrent());
        ((TKUrlTraceRealmProxyInterface) realmObject).realmSet$siteURLNext(((TKUrlTraceRealmProxyInterface) newObject).realmGet$siteURLNext());
        ((TKUrlTraceRealmProxyInterface) realmObject).realmSet$siteURLPrevious(((TKUrlTraceRealmProxyInterface) newObject).realmGet$siteURLPrevious());
        return realmObject;
    }

    /**
     * Builds a standalone UrlTrace holding the row's three values, returning null for a null input
     * or when currentDepth exceeds maxDepth. The cache maps each managed object to its copy and
     * the shallowest depth it was reached at. A repeat visit at the same or greater depth returns
     * the cached copy, while a shallower one reuses it, lowers minDepth and rewrites its fields.
     * For example, an object cached at depth 2 and visited at depth 1 gets minDepth 1 and fresh
     * values.
     */
    public static UrlTrace createDetachedCopy(UrlTrace realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UrlTrace standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (UrlTrace)cachedObject.object;
            }
            standaloneObject = (UrlTrace)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new UrlTrace();
            // A new copy is registered with the current depth as its minDepth before its fields
            // are filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }

        ((TKUrlTraceRealmProxyInterface) standaloneObject).realmSet$siteURLCurrent(((TKUrlTraceRealmProxyInterface) realmObject).realmGet$siteURLCurrent());
        ((TKUrlTraceRealmProxyInterface) standaloneObject).realmSet$siteURLNext(((TKUrlTraceRealmProxyInterface) realmObject).realmGet$siteURLNext());
        ((TKUrlTraceRealmProxyInterface) standaloneObject).realmSet$siteURLPrevious(((TKUrlTraceRealmProxyInterface) realmObject).realmGet$siteURLPrevious());
        return standaloneObject;
    }

    /**
     * Writes only siteURLNext and siteURLPrevious; siteURLCurrent is left as is because the row
     * was found by that same value. The realm and cache parameters are not read here.
     */
    static UrlTrace update(Realm realm, UrlTrace realmObject, UrlTrace newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((TKUrlTraceRealmProxyInterface) realmObject).realmSet$siteURLNext(((TKUrlTraceRealmProxyInterface) newObject).realmGet$siteURLNext());
        ((TKUrlTraceRealmProxyInterface) realmObject).realmSet$siteURLPrevious(((TKUrlTraceRealmProxyInterface) newObject).realmGet$siteURLPrevious());
        return realmObject;
    }

    @Override
    public String toString() {
        // Validity is checked first so an invalid object prints a marker instead of reading its
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Null fields print as the text null; for example a row with only siteURLCurrent "a"
        // prints TKUrlTrace = [{siteURLCurrent:a},{siteURLNext:null},{siteURLPrevious:null}].
        StringBuilder stringBuilder = new StringBuilder("TKUrlTrace = [");
        stringBuilder.append("{siteURLCurrent:");
        stringBuilder.append(realmGet$siteURLCurrent() != null ? realmGet$siteURLCurrent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{siteURLNext:");
        stringBuilder.append(realmGet$siteURLNext() != null ? realmGet$siteURLNext() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{siteURLPrevious:");
        stringBuilder.append(realmGet$siteURLPrevious() != null ? realmGet$siteURLPrevious() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash comes from the Realm path, table name and row index, not from the field values,
        // matching what equals compares, so two proxies on the same row hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its upper and lower halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a plain UrlTrace never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        TKUrlTraceRealmProxy aUrlTrace = (TKUrlTraceRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUrlTrace.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUrlTrace.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equality means the same Realm path, the same table and the same row index; field values
        // are never compared.
        if (proxyState.getRow$realm().getIndex() != aUrlTrace.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}

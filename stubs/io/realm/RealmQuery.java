// Stands in for Realm's query (io.realm): filters the stored rows of one class by field name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;
    private final List<Object> rows = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.clazz = clazz;
        // Unlike Realm, whose results are live and follow later writes, this query copies the rows
        // once here, so rows stored or deleted afterwards are not seen.
        rows.addAll(realm.rows(clazz));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        rows.removeIf(row -> value == null ? Realm.read(row, field) != null : !value.equals(Realm.read(row, field)));
        return this;
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        rows.removeIf(row -> {
            Object stored = Realm.read(row, field);
            return !(stored instanceof String) || !((String) stored).endsWith(value);
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        return rows.isEmpty() ? null : (E) rows.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<Object> order = Comparator.comparing(row -> (Comparable) Realm.read(row, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<Object> sorted = new ArrayList<>(rows);
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(sorted);
    }

    /** The largest value of a number field, or null when no row matches. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (Object row : rows) {
            Number value = (Number) Realm.read(row, field);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }
}

// Stands in for Realm's query results (io.realm): a snapshot list of the matching stored rows.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final List<Object> rows;

    RealmResults(List<Object> rows) {
        this.rows = new ArrayList<>(rows);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        return (E) rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    /** Removes the row at this place from the Realm; the snapshot itself keeps its places. */
    public void deleteFromRealm(int location) {
        ((RealmObject) rows.get(location)).deleteFromRealm();
    }
}

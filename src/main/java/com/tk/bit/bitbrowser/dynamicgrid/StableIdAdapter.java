/*
 * Gives each object a fixed numeric id from a counter and keeps the pair in a map, so the list
 * view can track items while they move.
 */
package com.tk.bit.bitbrowser.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class StableIdAdapter extends BaseAdapter implements Reorderable {
    private HashMap<Object, Integer> mIdMap = new HashMap<Object, Integer>();
    private int nextId = 0;

    public StableIdAdapter() {
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    protected void assignId(final Object object) {
        mIdMap.put(object, nextId++);
    }

    protected void assignIds(List<?> objects) {
        for (final Object object : objects) {
            assignId(object);
        }
    }

    @Override
    public final long getItemId(int position) {
        long id = -1;
        // Equal objects share one map entry, so a repeated item keeps its last id and the map can
        // be smaller than the item count. Positions past the map size return -1.
        if (position >= 0 && position < mIdMap.size()) {
            Object item = getItem(position);
            id = mIdMap.get(item);
        }
        return id;
    }
}

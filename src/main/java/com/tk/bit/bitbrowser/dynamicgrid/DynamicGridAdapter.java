/*
 * Keeps the items of a reorderable grid in its own list and gives each one a stable id through
 * StableIdAdapter's map as it is added. Subclasses supply the views. Moving an item reorders the
 * list and tells the grid to redraw.
 */
package com.tk.bit.bitbrowser.dynamicgrid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicGridAdapter extends StableIdAdapter {
    private Context context;
    private int columns;
    private ArrayList<Object> items = new ArrayList<Object>();

    public DynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columns = columnCount;
        addItems(items);
    }

    private void addItems(List<?> items) {
        assignIds(items);
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public boolean isReorderable(int position) {
        return true;
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // A target at or past the item count is ignored. With 5 items, moving 1 to 3 removes index
        // 1 and then inserts at 3, so the item ends at index 3 and keeps its id.
        if (newPosition < getCount()) {
            DynamicGridUtils.moveElement(items, oldPosition, newPosition);
            this.notifyDataSetChanged();
        }
    }
}

/*
 * Contract a grid adapter meets so that its items can be dragged into new positions.
 */
package com.tk.bit.bitbrowser.dynamicgrid;

public interface Reorderable {
    int getColumnCount();

    void moveItem(int oldPosition, int newPosition);

    boolean isReorderable(int position);
}

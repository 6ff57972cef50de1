/*
 * Static helpers for the dynamic grid: moving one list element and measuring half of a view's
 * size.
 */
package com.tk.bit.bitbrowser.dynamicgrid;

import android.view.View;

import java.util.List;

public class DynamicGridUtils {
    public static void moveElement(List list, int oldPosition, int newPosition) {
        Object item = list.remove(oldPosition);
        list.add(newPosition, item);
    }

    public static float getHalfWidth(View view) {
        // The width is halved as an int before it becomes a float, so a width of 101 px gives
        // 50.0.
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    public static float getHalfHeight(View view) {
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }

}

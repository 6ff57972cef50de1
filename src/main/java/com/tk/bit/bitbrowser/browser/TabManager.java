/*
 * Keeps every open tab in one static list shared by the whole process. Each method locks on the
 * class, so calls from different threads run one at a time. Positions are plain list indices: get,
 * insert and set throw on an index out of range, and indexOf gives -1 for a tab that is not held.
 */
package com.tk.bit.bitbrowser.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs of the process, in switcher order.
 */
public class TabManager {
    private static final List<BrowserController> tabs = new ArrayList<>();

    public static synchronized int size() {
        return tabs.size();
    }

    public static synchronized BrowserController get(int index) {
        return tabs.get(index);
    }

    public static synchronized void add(BrowserController controller) {
        tabs.add(controller);
    }

    public static synchronized void insert(BrowserController controller, int index) {
        // Shifts the tab at index and the ones after it one place right; an index equal to size
        // appends.
        tabs.add(index, controller);
    }

    public static synchronized void set(BrowserController controller, int index) {
        tabs.set(index, controller);
    }

    public static synchronized int indexOf(BrowserController controller) {
        return tabs.indexOf(controller);
    }

    public static synchronized void remove(BrowserController controller) {
        // Drops only the first equal entry, and does nothing for a tab that is not held.
        tabs.remove(controller);
    }

    /**
     * A copy, so the caller may walk it while tabs are added or removed.
     */
    public static synchronized List<BrowserController> list() {
        return new ArrayList<>(tabs);
    }

    public static synchronized void clear() {
        tabs.clear();
    }
}

package com.tk.bit.bitbrowser.view;

/**
 * The bottom navigation bar's settings.
 */
public class NavigationBar {

    /** The screen edge the bar sits on. */
    public enum Position {
        BOTTOM, TOP
    }
}

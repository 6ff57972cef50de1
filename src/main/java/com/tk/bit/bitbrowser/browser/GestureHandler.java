/*
 * Forwards long presses to the tab, but suppresses them after a double tap. A double-tap event
 * clears the flag, and the next show-press sets it again.
 */
package com.tk.bit.bitbrowser.browser;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tk.bit.bitbrowser.view.BrowserTab;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    private BrowserTab browser;

    private boolean longPressEnabled = true;

    public GestureHandler(BrowserTab browser) {
        this.browser = browser;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longPressEnabled) browser.onLongPressed();
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        longPressEnabled = false;
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        longPressEnabled = true;
    }
}

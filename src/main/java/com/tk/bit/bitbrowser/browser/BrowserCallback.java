package com.tk.bit.bitbrowser.browser;

/**
 * What a tab's tile asks of the screen that holds the tabs: a click shows the tab, a swipe
 * removes it.
 */
public interface BrowserCallback {
    void showAlbum(BrowserController controller, boolean animate, boolean hideSwitcher,
                   boolean recreateCover);

    void removeAlbum(BrowserController controller);
}

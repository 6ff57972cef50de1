package com.tk.bit.bitbrowser.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * What a tab reports to the screen or service that holds it. BrowserActivity and HolderService
 * implement it under two sets of names: each name one of them lacks has a default here, and the
 * names a tab or its tile calls for progress, address, icon and switching hand on to the other
 * set's name for the same event. (A boolean onBackPressed cannot be declared here: it would clash
 * with the Activity's own.)
 */
public interface BrowserHost extends BrowserCallback {
    void onFileChooser(ValueCallback<Uri[]> filePathCallback,
                       WebChromeClient.FileChooserParams fileChooserParams);

    void onCreateWindow(WebView view, Message resultMsg);

    boolean onShowCustomView(View view, int requestedOrientation,
                             WebChromeClient.CustomViewCallback callback);

    boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    // The names BrowserActivity implements.

    @Override
    default void showAlbum(BrowserController controller, boolean animate, boolean hideSwitcher,
                           boolean recreateCover) {
        onTabSwitched(controller);
    }

    @Override
    default void removeAlbum(BrowserController controller) {
    }

    default void updateProgress(int progress) {
        onProgressChanged(progress);
    }

    default void setOmniboxUrl(String url) {
        onUrlChanged(url);
    }

    default void updateFavIcon(Bitmap icon) {
        onFavIconReceived(icon);
    }

    default boolean hideCustomView() {
        return false;
    }

    default void showLinkMenu(String url) {
    }

    default void updateSecureIcon() {
    }

    default void openUrl(String url) {
    }

    default void onOmniboxCreated() {
    }

    default void onOmniboxUpdated() {
    }

    // The names HolderService implements.

    default void onBrowserReady() {
    }

    default void onProgressChanged(int progress) {
    }

    default void onTitleChanged(String title) {
    }

    default void onTabStateChanged(BrowserController controller, boolean init, boolean loading,
                                   boolean canGoForward) {
    }

    default void onUrlChanged(String url) {
    }

    default void onFavIconReceived(Bitmap icon) {
    }

    default void onTabSwitched(BrowserController controller) {
    }

    default void onStopped() {
    }

    default void onBrowserClosed() {
    }
}

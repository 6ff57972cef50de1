/*
 * Hosts a browser tab without an activity. Each start command builds a BrowserTab on a themed
 * context, loads the site URL held by CaughtLink's record, registers the tab with TabManager and
 * moves the service to the foreground. Every BrowserHost callback is a no-op, and both custom-view
 * requests return true. On destroy the foreground notification is removed, and the tab list is
 * cleared only when the app is exiting.
 */
package com.tk.bit.bitbrowser.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tk.bit.bitbrowser.browser.BrowserController;
import com.tk.bit.bitbrowser.browser.BrowserHost;
import com.tk.bit.bitbrowser.browser.TabManager;
import com.tk.bit.bitbrowser.helper.ElevationUtils;
import com.tk.bit.bitbrowser.helper.ModeChecker;
import com.tk.bit.bitbrowser.helper.NotificationFactory;
import com.tk.bit.bitbrowser.helper.CaughtLink;
import com.tk.bit.bitbrowser.view.BrowserTab;
import com.tk.bit.bitbrowser.view.ThemedContext;
import com.tk.bit.bitface.R;

/**
 * The holder service.
 */
public class HolderService extends Service implements BrowserHost {

  @Override
  public void onBrowserReady() {
  }

  @Override
  public void onProgressChanged(int progress) {
  }

  @Override
  public void onTitleChanged(String title) {
  }

  @Override
  public void onTabStateChanged(BrowserController controller, boolean init, boolean loading,
                                boolean canGoForward) {
  }

  @Override
  public void onUrlChanged(String url) {
  }

  @Override
  public void onFileChooser(ValueCallback<Uri[]> filePathCallback,
                            WebChromeClient.FileChooserParams fileChooserParams) {
  }

  @Override
  public void onCreateWindow(WebView view, Message resultMsg) {
  }

  /**
   * Answers true without using the view or the callback; the two-argument form below does the
   * same.
   */
  @Override
  public boolean onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    return true;
  }

  @Override
  public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    return true;
  }

  @Override
  public void onFavIconReceived(Bitmap icon) {
  }

  @Override
  public void onTabSwitched(BrowserController controller) {
  }

  @Override
  public void onStopped() {
  }

  @Override
  public void onBrowserClosed() {
  }

  /**
   * Not marked as an override; it always reports the back press as handled.
   */
  public boolean onBackPressed() {
    return true;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Set the browser controller
    BrowserTab tab = new BrowserTab(new ThemedContext(this));
    // The tab reports its events back to this service, whose host callbacks ignore all of them.
    tab.setBrowserHost(this);
    tab.setFlag(259);
    tab.setAlbumCover(null);
    tab.setAlbumTitle(getString(R.string.album_untitled));
    ElevationUtils.applySettings(this, tab);
    // Every start command builds a new tab for the current CaughtLink record and adds it to
    // TabManager.
    String siteURL = CaughtLink.getRecord().getSiteURL();
    tab.loadUrl(siteURL);
    tab.show();
    TabManager.add(tab);
    // The notification is started after the tab is registered. The service is not recreated if
    // its process is killed, as the link it was handed went with the process.
    startForegroundNotification();
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    // Tabs are cleared only while ModeChecker reports exiting; otherwise the registered tabs
    // outlive the service.
    if (ModeChecker.isExiting()) {
      TabManager.clear();
    }
    // Passing true also removes the notification posted by startForegroundNotification.
    stopForeground(true);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // No binding needed here
    return null;
  }

  /**
   * Runs the service in the foreground with a notification.
   */
  private void startForegroundNotification() {
    // startForeground is called only above API 15 (ICE_CREAM_SANDWICH_MR1); on older versions the
    // service runs without a notification.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      startForeground(415030, NotificationFactory.createBuilder(this).build());
    }
  }

}

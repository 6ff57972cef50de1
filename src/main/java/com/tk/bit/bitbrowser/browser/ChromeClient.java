/*
 * Relays WebView chrome events for one BrowserTab. Progress and title changes update the tab
 * itself, while new-window requests, fullscreen custom views and file choosers are passed to the
 * tab's browser host.
 */
package com.tk.bit.bitbrowser.browser;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tk.bit.bitbrowser.view.BrowserTab;

// to handle UI issues like dialogs, favicons etc
public class ChromeClient extends WebChromeClient {
	private BrowserTab browser;

	public ChromeClient(BrowserTab browser) {
		super();
		this.browser = browser;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
        // The host receives resultMsg and is responsible for attaching the new WebView to it.
        browser.getBrowserHost().onCreateWindow(view, resultMsg);
        // WebView treats true as "a window will be created", so only requests that came from a
        // user gesture are accepted.
        return userGesture;
    }
	
	@Override
	public void onCloseWindow(WebView window) {
		// be called when the javascript window.close() is executed
		super.onCloseWindow(window);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// newProgress runs from 0 to 100.
		browser.setProgress(newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The title is paired with the view's current URL.
		browser.updateTitle(title, view.getUrl());
	}
	
	@Override
	@Deprecated
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The host is notified before the default handling runs.
		browser.getBrowserHost().onShowCustomView(view, requestedOrientation, callback);
		super.onShowCustomView(view, requestedOrientation, callback);
	}
	
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		browser.getBrowserHost().onShowCustomView(view, callback);
		super.onShowCustomView(view, callback);
	}
	
	@Override
	public void onHideCustomView() {
		browser.getBrowserHost().hideCustomView();
		super.onHideCustomView();
	}
	
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        browser.getBrowserHost().onFileChooser(filePathCallback, fileChooserParams);
        // Returning true tells WebView the chooser is handled, so the host must eventually call
        // filePathCallback.onReceiveValue, with null on cancel.
        return true;
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

}

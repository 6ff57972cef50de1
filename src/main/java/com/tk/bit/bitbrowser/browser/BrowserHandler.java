/*
 * Forwards every message it receives to the tab's browser host, opening the URL stored under "url"
 * in the message's data bundle.
 */
package com.tk.bit.bitbrowser.browser;

import android.os.Handler;
import android.os.Message;

import com.tk.bit.bitbrowser.view.BrowserTab;

public class BrowserHandler extends Handler{
	private BrowserTab browser;
	public BrowserHandler(BrowserTab browser) {
		super();
		this.browser = browser;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A message without "url" passes null to openUrl.
		String url = msg.getData().getString("url");
		browser.getBrowserHost().openUrl(url);
	}
}

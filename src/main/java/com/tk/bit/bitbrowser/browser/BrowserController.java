/*
 * Contract for a browser tab shown as an album entry: its view, title, cover and favicon, plus
 * activation switching.
 */
package com.tk.bit.bitbrowser.browser;

import android.graphics.Bitmap;
import android.view.View;

// manage album ui
public interface BrowserController {
	public View getAlbumView();
	public String getAlbumTitle();
	public void setAlbumCover(Bitmap bitmap);
	public void activate();
	public Bitmap getFavIcon();
	public void setFavIcon(Bitmap bitmap);
	public void deactivate();
}

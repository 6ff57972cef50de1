package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.browser.BrowserController;
import com.tk.bit.bitbrowser.browser.BrowserHost;
import com.tk.bit.bitbrowser.browser.ChromeClient;
import com.tk.bit.bitbrowser.browser.DownloadStarter;
import com.tk.bit.bitbrowser.browser.GestureHandler;
import com.tk.bit.bitbrowser.database.AdsBlockedEntry;
import com.tk.bit.bitbrowser.database.BrowsingHistory;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.helper.Cleaner;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One browser tab: a WebView with its own tile in the tab switcher. While it is the active tab it
 * reports progress, title and address to its controller.
 */
public class BrowserTab extends WebView implements BrowserController {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    // A user agent without the "Mobile" token, so sites serve their desktop pages.
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    // Turns each colour channel c into 255 - c, for the inverted rendering modes.
    private static final float[] NEGATIVE = {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0};

    private final AlbumItem albumItem;
    private final GestureDetector gestureDetector;
    private BrowserHost browserHost;
    private OnScrollChangedCallback onScrollChangedCallback;
    private Bitmap favIcon;
    private String tabId;
    private int flag;
    private boolean foreground = false;
    private boolean loadFinished = true;

    public BrowserTab(Context context) {
        super(context);
        albumItem = new AlbumItem(context, this, null);
        gestureDetector = new GestureDetector(context, new GestureHandler(this));
        setWebChromeClient(new ChromeClient(this));
        setWebViewClient(new PageClient());
        setDownloadListener(new DownloadStarter(context));
    }

    public BrowserHost getBrowserHost() {
        return browserHost;
    }

    public void setBrowserHost(BrowserHost browserHost) {
        this.browserHost = browserHost;
        albumItem.setCallback(browserHost);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIndexTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    /**
     * A URL loads as it is and an address without a scheme gets "http://"; anything else is
     * searched for with the chosen search engine.
     */
    @Override
    public void loadUrl(String url) {
        if (url != null && !Cleaner.isUrl(url)) {
            url = SettingsStore.getInstance(getContext()).getSearchEngine() + Uri.encode(url.trim());
        } else if (url != null && !url.contains("://")) {
            url = "http://" + url.trim();
        }
        super.loadUrl(url);
    }

    /**
     * Applies the user's settings: images, JavaScript, text size, user agent, zoom, pop-up
     * windows, cookies, text reflow, scroll bars and the rendering mode.
     */
    public void initPreferences() {
        SettingsStore store = SettingsStore.getInstance(getContext());
        WebSettings settings = getSettings();
        settings.setLoadsImagesAutomatically(!store.isBlockLoadImage());
        settings.setBlockNetworkImage(store.isBlockLoadImage());
        settings.setJavaScriptEnabled(store.isJavascriptEnabled());
        // The text-size screen stores 8 to 16 for 80% to 160%.
        settings.setTextZoom(store.getTextSize() * 10);
        // User environment 0 is the phone's own agent, 1 the desktop one; any other index uses
        // the stored custom agent when there is one.
        int environment = store.getUserEnvironment();
        String custom = store.getCustomUserAgent();
        if (environment == 1) {
            settings.setUserAgentString(DESKTOP_USER_AGENT);
        } else if (environment != 0 && custom != null && !custom.isEmpty()) {
            settings.setUserAgentString(custom);
        } else {
            settings.setUserAgentString(null);
        }
        // Zoom types 0, 1 and 2 are far, medium and close: pages open at 75%, at the WebView's
        // own scale, or at 150%.
        int zoom = store.getZoomType();
        setInitialScale(zoom == 0 ? 75 : zoom == 2 ? 150 : 0);
        settings.setSupportMultipleWindows(store.isMultiWindowEnabled());
        CookieManager.getInstance().setAcceptCookie(store.isCookiesEnabled());
        settings.setLayoutAlgorithm(store.isTextReflow() ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                : WebSettings.LayoutAlgorithm.NORMAL);
        setVerticalScrollBarEnabled(store.isScrollBar());
        setHorizontalScrollBarEnabled(store.isScrollBar());
        // Rendering modes 1 to 3 are inverted, grayscale and inverted grayscale; 0 draws as is.
        int render = store.getRenderMode();
        ColorMatrix matrix = new ColorMatrix();
        if (render >= 2) {
            matrix.setSaturation(0);
        }
        if (render == 1 || render == 3) {
            matrix.postConcat(new ColorMatrix(NEGATIVE));
        }
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        setLayerType(render == 0 ? LAYER_TYPE_NONE : LAYER_TYPE_HARDWARE, render == 0 ? null : paint);
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    /**
     * Progress from 0 to 100 of the page being loaded.
     */
    public void setProgress(int progress) {
        if (foreground && browserHost != null) {
            browserHost.updateProgress(progress);
        }
    }

    public void updateTitle(String title, String url) {
        if (title != null && !title.isEmpty()) {
            setAlbumTitle(title);
        }
        if (foreground && browserHost != null) {
            browserHost.onTitleChanged(title);
            browserHost.setOmniboxUrl(url);
        }
    }

    /**
     * A long press on a link or an image opens the controller's menu for it.
     */
    public void onLongPressed() {
        HitTestResult result = getHitTestResult();
        if (browserHost == null || result == null) {
            return;
        }
        int type = result.getType();
        if (type == HitTestResult.SRC_ANCHOR_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                || type == HitTestResult.IMAGE_TYPE) {
            browserHost.showLinkMenu(result.getExtra());
        }
    }

    /**
     * Makes this the active tab.
     */
    public void show() {
        activate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    // BrowserController: the tile, activate and deactivate.

    @Override
    public View getAlbumView() {
        return albumItem.getView();
    }

    @Override
    public String getAlbumTitle() {
        return albumItem.getTitle();
    }

    public void setAlbumTitle(String title) {
        albumItem.setTitle(title);
    }

    @Override
    public void setAlbumCover(Bitmap bitmap) {
        albumItem.setCover(bitmap);
    }

    @Override
    public void activate() {
        foreground = true;
        albumItem.select();
    }

    @Override
    public void deactivate() {
        foreground = false;
        albumItem.unselect();
    }

    @Override
    public Bitmap getFavIcon() {
        return favIcon;
    }

    @Override
    public void setFavIcon(Bitmap bitmap) {
        this.favIcon = bitmap;
    }

    /**
     * Blocks ads while pages load and keeps the history of finished pages.
     */
    private class PageClient extends WebViewClient {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile String pageUrl;
        private final AtomicInteger blocked = new AtomicInteger();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
            loadFinished = false;
            blocked.set(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadFinished = true;
            String title = view.getTitle();
            BrowsingHistory history = new BrowsingHistory();
            history.setSiteURL(url);
            history.setTitle(title == null || title.trim().isEmpty() ? url : title);
            history.setLastOpen(new Date());
            RealmManager.getInstance().saveHistory(history);
            if (foreground && browserHost != null) {
                browserHost.updateSecureIcon();
            }
            int count = blocked.getAndSet(0);
            if (count > 0 && SettingsStore.getInstance(getContext()).isAdsBlockShowNotify()) {
                ToastHelper.showToast(getContext(), getContext().getString(R.string.toast_ads_blocked, count));
            }
        }

        /**
         * Runs on a WebView thread: a request to a listed host gets an empty answer unless the page
         * is on the whitelist, and the tally is kept on the main thread, where Realm lives.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String page = request.isForMainFrame() || pageUrl == null ? url : pageUrl;
            AdBlocker adBlocker = AdBlocker.getInstance(getContext());
            if (SettingsStore.getInstance(getContext()).isAdsBlockEnabled()
                    && !adBlocker.isBlockedSite(page) && adBlocker.isBlockedHost(url)) {
                String host = Uri.parse(page).getHost();
                final AdsBlockedEntry entry = new AdsBlockedEntry();
                entry.setSiteURL(host == null ? page : host);
                entry.setTitle(entry.getSiteURL());
                entry.setCountBlocked(1);
                blocked.incrementAndGet();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RealmManager.getInstance().saveAdsBlocked(entry);
                    }
                });
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
            }
            return super.shouldInterceptRequest(view, request);
        }
    }
}

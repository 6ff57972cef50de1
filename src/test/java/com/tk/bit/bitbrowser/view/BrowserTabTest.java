/*
 * Tests BrowserTab on its own. setUp makes a TestController its host and applies ElevationUtils
 * settings. The tests then check what the tab reports to the controller, how SettingsStore values
 * reach its WebSettings and layer, how typed input becomes a URL, ad blocking in
 * shouldInterceptRequest, history writes, the long-press link menu and the download dialog.
 * Robolectric's WebView loads nothing, so load tells the shadow to run the successful-page client
 * callbacks and then idles the main looper so posted work runs.
 */
package com.tk.bit.bitbrowser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.database.BrowsingHistory;
import com.tk.bit.bitbrowser.database.MostViewedUrl;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.helper.ElevationUtils;
import com.tk.bit.bitbrowser.util.PrefsManager;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {

    /** Records what a tab reports to the screen that holds it. */
    static class TestController extends HomeAlbumHost.Controller {
        /**
         * Every progress value in order; tests read the last one or check that none arrived.
         */
        final List<Integer> progress = new ArrayList<>();
        String title;
        String omniboxUrl;
        /**
         * Set only when the tab asks its host to show the link menu.
         */
        String linkMenuUrl;

        @Override
        public void updateProgress(int value) {
            progress.add(value);
        }

        @Override
        public void onTitleChanged(String value) {
            title = value;
        }

        @Override
        public void setOmniboxUrl(String url) {
            omniboxUrl = url;
        }

        @Override
        public void showLinkMenu(String url) {
            linkMenuUrl = url;
        }
    }

    private Activity activity;
    private BrowserTab tab;
    private TestController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tab = new BrowserTab(activity);
        controller = new TestController();
        // The host is set before any load so the tab has somewhere to report.
        // ElevationUtils.applySettings then pushes the current settings into the tab, giving the
        // starting state that the text reflow test checks first.
        tab.setBrowserHost(controller);
        ElevationUtils.applySettings(activity, tab);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void load(String url) {
        // Tells the shadow to run the successful-page client callbacks on the next load, so it has
        // to come before loadUrl.
        shadowOf(tab).performSuccessfulPageLoadClientCallbacks();
        tab.loadUrl(url);
        idle();
    }

    @Test
    public void theActiveTabReportsProgressTitleAndAddressAndABackgroundTabDoesNot() {
        // The tab is activated so that it forwards progress, title and address to its host.
        tab.activate();
        load("https://m.facebook.com/home.php");

        assertEquals("https://m.facebook.com/home.php", shadowOf(tab).getLastLoadedUrl());
        // The last progress value reported is 100.
        assertEquals(Integer.valueOf(100), controller.progress.get(controller.progress.size() - 1));
        assertNotNull(controller.title);
        assertEquals(controller.title, tab.getAlbumTitle());
        assertEquals("https://m.facebook.com/home.php", controller.omniboxUrl);
        assertTrue(tab.isLoadFinished());

        controller.progress.clear();
        // Once the tab is deactivated, a similar load reports no progress to the host.
        tab.deactivate();
        load("https://m.facebook.com/messages");
        assertTrue(controller.progress.isEmpty());
    }

    @Test
    public void settingsReachTheWebView() {
        SettingsStore store = SettingsStore.getInstance(activity);
        // The default agent is saved first, so the change can be detected without depending on its
        // exact text.
        String phoneAgent = tab.getSettings().getUserAgentString();
        store.setBlockLoadImage(true);
        store.setJavascriptEnabled(false);
        store.setTextSize(14);
        store.setUserEnvironment(1);
        // The setters alone do not change the tab; initPreferences is called after all of them to
        // apply the new values.
        tab.initPreferences();

        assertFalse(tab.getSettings().getLoadsImagesAutomatically());
        assertFalse(tab.getSettings().getJavaScriptEnabled());
        // Here a text size of 14 becomes a text zoom of 140.
        assertEquals(140, tab.getSettings().getTextZoom());
        // Environment 1 swaps the user agent, so it no longer matches the phone agent saved above.
        assertNotEquals(phoneAgent, tab.getSettings().getUserAgentString());
    }

    @Test
    public void textReflowScrollBarsAndRenderingReachTheTab() {
        SettingsStore store = SettingsStore.getInstance(activity);
        // Starting state after applySettings: text autosizing, a vertical scroll bar and no extra
        // layer.
        assertEquals(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING, tab.getSettings().getLayoutAlgorithm());
        assertTrue(tab.isVerticalScrollBarEnabled());
        assertEquals(View.LAYER_TYPE_NONE, tab.getLayerType());

        store.setTextReflow(false);
        store.setScrollBar(false);
        // The effect of render mode 1 is checked through the layer paint's colour filter below.
        store.setRenderMode(1);
        tab.initPreferences();
        assertEquals(WebSettings.LayoutAlgorithm.NORMAL, tab.getSettings().getLayoutAlgorithm());
        assertFalse(tab.isVerticalScrollBarEnabled());
        assertFalse(tab.isHorizontalScrollBarEnabled());
        // Inverted: pure red draws as cyan
        ColorMatrix matrix = new ColorMatrix();
        // The paint is private to the tab, so it is read by field name through reflection.
        Paint paint = ReflectionHelpers.getField(tab, "mLayerPaint");
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        // m[0] and m[4] are red's scale and offset, so a red input of 255 gives m[0]*255 + m[4],
        // expected 0. m[9] is green's offset, expected 255. Both checks allow 0.5 for float
        // rounding.
        assertEquals(0f, m[0] * 255 + m[4], 0.5f);
        assertEquals(255f, m[9], 0.5f);

        store.setRenderMode(0);
        // Render mode 0 removes the effect, and the tab goes back to having no layer.
        tab.initPreferences();
        assertEquals(View.LAYER_TYPE_NONE, tab.getLayerType());
    }

    @Test
    public void aBareHostGetsItsSchemeAndWordsAreSearched() {
        tab.loadUrl("mobile.twitter.com");
        assertEquals("http://mobile.twitter.com", shadowOf(tab).getLastLoadedUrl());
        tab.loadUrl("hiking boots");
        assertEquals("https://www.google.com/search?q=hiking%20boots", shadowOf(tab).getLastLoadedUrl());
        // A full URL is loaded as given, including the trailing question mark.
        tab.loadUrl("https://m.facebook.com/home.php?");
        assertEquals("https://m.facebook.com/home.php?", shadowOf(tab).getLastLoadedUrl());
    }

    /**
     * Calls the tab's WebViewClient directly with a minimal GET request that is not for the main
     * frame and has no headers. A null answer means the WebView would load the resource normally.
     */
    private WebResourceResponse request(final String url) {
        WebViewClient client = shadowOf(tab).getWebViewClient();
        return client.shouldInterceptRequest(tab, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    private long tally() {
        // Running count of blocked requests, kept in the app's preferences.
        return PrefsManager.getInstance(activity).getLong("KEY_ADS_BLOCKED_COUNTER", 0L);
    }

    /** Blocks ads.example and loads a page of news.example. */
    private AdBlocker blockAdsAndLoadANewsPage() throws Exception {
        // Writes a hosts file with one host per line in the folder AdBlocker.loadHosts reads from.
        File dir = new File(Environment.getExternalStorageDirectory(), "BitFace/Config");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "hosts.txt"))) {
            out.write("ads.example\n");
        }
        AdBlocker adBlocker = AdBlocker.getInstance(activity);
        // The hosts are loaded after the file exists and before the page loads, so the list is in
        // place when requests arrive.
        adBlocker.loadHosts();
        SettingsStore.getInstance(activity).setAdsBlockEnabled(true);
        // The page load sets the page host that blocked counts are credited to; the test below
        // reads the count under that host.
        load("https://news.example/story");
        return adBlocker;
    }

    @Test
    public void aListedHostGetsAnEmptyAnswerUnlessThePageIsWhitelistedOrBlockingIsOff() throws Exception {
        AdBlocker adBlocker = blockAdsAndLoadANewsPage();

        WebResourceResponse blocked = request("https://ads.example/banner.js");
        // Idling first lets any work posted by the block run before the tally and the per-host
        // count are read.
        idle();
        assertNotNull(blocked);
        // A blocked request gets a response whose stream is empty: the first read returns -1.
        assertEquals(-1, blocked.getData().read());
        assertEquals(1L, tally());
        assertEquals(1, RealmManager.getInstance().findAdsBlocked("news.example").getCountBlocked());
        // A host that is not in the list passes through with null.
        assertNull(request("https://cdn.example/app.js"));

        // Whitelisting the page's host lets its ad requests through. The host is removed again so
        // the next check tests only the global switch.
        adBlocker.addSite("news.example");
        assertNull(request("https://ads.example/banner.js"));
        adBlocker.removeSite("news.example");

        SettingsStore.getInstance(activity).setAdsBlockEnabled(false);
        // With blocking off the request passes, and after idling the tally is still 1.
        assertNull(request("https://ads.example/banner.js"));
        idle();
        assertEquals(1L, tally());
    }

    @Test
    public void aFinishedPageToastsTheAdsItBlockedOnlyWhenNotifyIsOn() throws Exception {
        blockAdsAndLoadANewsPage();
        WebViewClient client = shadowOf(tab).getWebViewClient();
        request("https://ads.example/banner.js");
        // With notify off, finishing the page shows no toast even though one ad was blocked.
        client.onPageFinished(tab, "https://news.example/story");
        assertNull(ShadowToast.getLatestToast());

        SettingsStore.getInstance(activity).setAdsBlockShowNotify(true);
        // Starting the page again resets the per-page count: three requests were blocked in all,
        // but the toast reports only the 2 made after this point.
        client.onPageStarted(tab, "https://news.example/story", null);
        request("https://ads.example/banner.js");
        request("https://ads.example/pixel.gif");
        client.onPageFinished(tab, "https://news.example/story");
        assertEquals(activity.getString(R.string.toast_ads_blocked, 2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedPageLandsInHistoryAndMostViewed() {
        // History keeps the full URL, while most-viewed keeps only the host.
        load("https://history.example/page");

        assertNotNull(RealmManager.getRealm().where(BrowsingHistory.class)
                .equalTo("siteURL", "https://history.example/page").findFirst());
        boolean found = false;
        for (MostViewedUrl url : RealmManager.getInstance().getMostViewed()) {
            // Scans the whole list with |= because the order of the most-viewed entries is not
            // fixed.
            found |= url.getSiteURL().equals("history.example");
        }
        assertTrue(found);
    }

    @Test
    public void aLongPressOnALinkOpensTheLinkMenu() {
        // The shadow reports an anchor under the touch, so the press is treated as a press on a
        // link.
        shadowOf(tab).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://m.facebook.com/groups"));
        long down = SystemClock.uptimeMillis();
        // Only a down event is sent, and two seconds of looper time pass, longer than the
        // platform's long-press timeout, so the long press fires without an up event.
        tab.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("https://m.facebook.com/groups", controller.linkMenuUrl);
    }

    @Test
    public void aDownloadShowsTheDialogAndOffWifiAsksAgainThenRefusesAnEmptyName() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile rather than Wi-Fi, so the download asks for a second
        // confirmation.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The name field is filled from the last path segment of the URL.
        shadowOf(tab).getDownloadListener().onDownloadStart("https://files.example/report.pdf",
                "agent", null, "application/pdf", 1000L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.nameFileText);
        assertEquals("report.pdf", name.getText().toString());

        // With the name emptied, OK still brings up the off-Wi-Fi confirmation; only after
        // confirming is the empty name refused, with the file_name_to_save toast.
        name.setText("");
        dialog.findViewById(R.id.btnOk).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.file_name_to_save), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives BrowserActivity in Robolectric and checks what the user sees and what it starts: the
 * bottom bar, menu items, the overflow and link menus, back and volume keys, links handed in by
 * intent, popup windows, full-screen video, the file chooser, activity results and the hosts-list
 * update. start() fills the controller and activity fields that every helper reads, so each test
 * calls it first, except the web-search test, which fills them itself. Delayed work is run by
 * advancing the main looper's clock with idle. Tests that need the network start a FileServer as
 * the proxy and stop it in a finally block.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.SearchManager;
import android.app.DownloadManager;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.activity.wifitransfer.FileTransferActivity;
import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.browser.TabManager;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.BitRelativeLayout;
import com.tk.bit.bitbrowser.view.BrowserTab;
import com.tk.bit.bitbrowser.view.FullscreenHolder;
import com.tk.bit.bitbrowser.view.dialog.BrightnessDialog;
import com.tk.bit.bitface.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * The URL the first tab loads and the Home button returns to, compared exactly, trailing "?"
     * included.
     */
    private static final String HOME = "https://m.facebook.com/home.php?";

    /**
     * Kept so tests can pause and resume the screen and hand it new intents.
     */
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;

    /** Starts the launcher activity the way the manifest names it. */
    private BrowserActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the activity's creation already sees the storage permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The intent a launcher would send, so the manifest decides which activity and intent the
        // screen starts with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(BrowserActivity.class, launch).setup();
        activity = controller.get();
        return activity;
    }

    private BrowserTab tab() {
        // The current tab is the first child of main_content; this cast fails while the home album
        // is shown there instead.
        return (BrowserTab) ((FrameLayout) activity.findViewById(R.id.main_content)).getChildAt(0);
    }

    private String loaded() {
        // The last URL the tab was asked to load.
        return shadowOf(tab()).getLastLoadedUrl();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted that are already due, so asserts see their effect.
        idle(0);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis, running each delayed task that falls
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String startedClass() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each call takes one started intent off the queue and gives its class name when it names
        // a component, else its action, or null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private static boolean toasted(int resId) {
        // The app's toasts use their own layout, so the text is looked up in the view with id
        // text.
        return ShadowToast.showedCustomToast(RuntimeEnvironment.getApplication().getString(resId), R.id.text);
    }

    @Test
    public void startOpensTheSiteHomeInATabWithItsCountAndTheIntroOnlyOnce() {
        start();
        assertEquals(HOME, loaded());
        assertEquals(HOME, ((TextView) activity.findViewById(R.id.main_omnibox_input)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvNumberTab)).getText().toString());
        // The first start opens the introduction screen and clears the first-launch flag.
        assertEquals(TKIntroductionActivity.class.getName(), startedClass());
        assertFalse(SettingsStore.getInstance(activity).isFirstLaunch());

        // Returning to the screen must neither start the introduction again nor add a tab.
        controller.pause().resume();
        assertNull(startedClass());
        assertEquals(1, TabManager.size());
    }

    @Test
    public void bottomBarOpensSitePagesAndSettingsTogglesTheMenuAndAsksBeforeExit() {
        start();
        // Drops the introduction intent, so the next intent read is the one the settings button
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        // Each bottom-bar button loads a fixed page, whatever its id names.
        click(R.id.navigationBack);
        assertEquals("https://m.facebook.com/messages", loaded());
        click(R.id.navigationNext);
        assertEquals("https://m.facebook.com/notifications", loaded());
        click(R.id.navigationTabs);
        assertEquals("https://m.facebook.com/profile.php", loaded());
        click(R.id.navigationHome);
        assertEquals(HOME, loaded());
        click(R.id.navigationSetting);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings are started for a result, with this request code.
        assertEquals(6, settings.requestCode);

        View panel = activity.findViewById(R.id.sbv);
        click(R.id.navigationMenu);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuLayoutSetting).getVisibility());
        // A second click on the menu button hides the panel again.
        click(R.id.navigationMenu);
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.navigationMenu);
        click(R.id.navigationExit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_app_inform), shadowOf(confirm).getMessage().toString());
        // Answering no to the exit question closes the menu panel and keeps the screen open.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuItemsOpenTheirSitePages() {
        start();
        // Menu types and expected URLs are paired by index; the last type loads a page on another
        // host.
        int[] types = {27, 28, 31, 32, 33, 34, 36, 25};
        String[] urls = {"https://m.facebook.com/onthisday", "https://m.facebook.com/settings/",
                "https://m.facebook.com/friends", "https://m.facebook.com/photos", "https://m.facebook.com/notes",
                "https://m.facebook.com/games", "https://m.facebook.com/pages", "https://social.example/page"};
        for (int i = 0; i < types.length; i++) {
            activity.onMenuItemClick(types[i]);
            assertEquals(urls[i], loaded());
        }
    }

    @Test
    public void menuItemsOpenTheirScreensAndTheGiftShowsTheAdStandIn() {
        start();
        shadowOf(activity).clearNextStartedActivities();
        // These types start screens instead of loading pages; the text-size one waits for a result
        // with request code 4.
        activity.onMenuItemClick(14);
        assertEquals(AdsBlockActivity.class.getName(), startedClass());
        activity.onMenuItemClick(29);
        assertEquals(FileTransferActivity.class.getName(), startedClass());
        activity.onMenuItemClick(21);
        ShadowActivity.IntentForResult textSize = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TKTextSizeActivity.class.getName(), textSize.intent.getComponent().getClassName());
        assertEquals(4, textSize.requestCode);
        // The interstitial stand-in is there after 5 s; it has no ad, and no fallback page opens
        shadowOf(activity).clearNextStartedActivities();
        // Moves the clock past the five seconds before the gift item is tried.
        idle(6000);
        activity.onMenuItemClick(26);
        // Null means the gift item started no screen at all.
        assertNull(startedClass());

        // Brightness: asks for the right to change settings, and shows the dialog once given
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        // Without the write-settings right, the brightness item sends the user to the system page
        // that grants it, and the store records that a check is due.
        activity.onMenuItemClick(20);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, startedClass());
        assertTrue(SettingsStore.getInstance(activity).isCheckBrightnessPermission());
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // On the return to the screen the right is checked again and, now allowed, the brightness
        // dialog shows.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BrightnessDialog);
    }

    private void allowWriteSettings(int mode) {
        // Sets the app-op mode for this app's uid and package, which is what the activity's
        // permission check reads.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void menuItemsScrollToTopFindInPageAndToggleImages() {
        start();
        BrowserTab tab = tab();
        tab.scrollTo(0, 400);
        activity.onMenuItemClick(35);
        // Gives the scroll to the top time to run before the position is read.
        idle(1000);
        assertEquals(0, tab.getScrollY());
        activity.onMenuItemClick(30);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_search_panel).getVisibility());
        // The images item flips the setting and the tab's network-image block together, with a
        // different toast for each direction.
        activity.onMenuItemClick(23);
        assertTrue(SettingsStore.getInstance(activity).isBlockLoadImage());
        assertTrue(tab.getSettings().getBlockNetworkImage());
        assertTrue(toasted(R.string.no_images_disable_inform));
        activity.onMenuItemClick(23);
        assertFalse(tab.getSettings().getBlockNetworkImage());
        assertTrue(toasted(R.string.no_image_enable));
    }

    @Test
    public void findInPageRefusesAnEmptyQuery() {
        start();
        activity.onMenuItemClick(30);
        EditText box = (EditText) activity.findViewById(R.id.main_search_box);
        click(R.id.main_search_down);
        // An empty query is refused with a toast from the down button and again from the
        // keyboard's done action.
        assertEquals(1, ShadowToast.shownToastCount());
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(toasted(R.string.toast_input_empty));
        box.setText("news");
        click(R.id.main_search_up);
        click(R.id.main_search_down);
        // With text in the box neither search button toasts, so the count stays at 2.
        assertEquals(2, ShadowToast.shownToastCount());
        click(R.id.main_search_cancel);
        assertEquals(View.GONE, activity.findViewById(R.id.main_search_panel).getVisibility());
        // Cancelling hides the panel and empties the box.
        assertEquals("", box.getText().toString());
    }

    private ListView openOverflow() {
        // The menu key must be consumed; it opens a dialog whose items sit in the list with id
        // dialog_list.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
    }

    @Test
    public void overflowMenuGoesToTopFindsSharesAndQuits() {
        start();
        tab().scrollTo(0, 300);
        ListView menu = openOverflow();
        // Four items in this order: back to top, find in page, share the page URL, quit.
        assertEquals(4, menu.getCount());
        shadowOf(menu).performItemClick(0);
        idle(1000);
        assertEquals(0, tab().getScrollY());
        shadowOf(openOverflow()).performItemClick(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_search_panel).getVisibility());
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(openOverflow()).performItemClick(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(HOME, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(openOverflow()).performItemClick(3);
        assertTrue(activity.isFinishing());
    }

    private ListView openLinkMenu(int type, String url) {
        // The hit-test result is set first because the menu's items depend on its type: a link
        // gives two items, an image three.
        shadowOf(tab()).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        activity.showLinkMenu(url);
        return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
    }

    @Test
    public void linkMenuCopiesAndSharesALinkAndSharesOrSavesAnImage() throws Exception {
        FileServer server = new FileServer(new File("stubs/files"));
        server.start(0);
        // The server answers the image request, so sharing and saving have a file to work on.
        server.useAsProxy();
        try {
            start();
            String link = "https://m.facebook.com/story.php";
            ListView menu = openLinkMenu(WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
            assertEquals(2, menu.getCount());
            shadowOf(menu).performItemClick(0);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy item puts the link on the clipboard as its first item.
            assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            shadowOf(activity).clearNextStartedActivities();
            shadowOf(openLinkMenu(WebView.HitTestResult.SRC_ANCHOR_TYPE, link)).performItemClick(1);
            Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT));

            String image = "http://files.example/data/images/notes.png";
            menu = openLinkMenu(WebView.HitTestResult.IMAGE_TYPE, image);
            assertEquals(3, menu.getCount());
            shadowOf(menu).performItemClick(1);
            shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // An image is shared as a JPEG stream rather than as text.
            assertEquals("image/jpeg", shared.getType());
            assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM) != null);
            shadowOf(openLinkMenu(WebView.HitTestResult.IMAGE_TYPE, image)).performItemClick(2);
            DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Saving queues one request with the DownloadManager.
            assertEquals(1, shadowOf(downloads).getRequestCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void backGoesBackThenHomeAndOnTheHomeAlbumExitsOnTheSecondPress() {
        start();
        BrowserTab tab = tab();
        activity.onMenuItemClick(31);
        // With history the back key calls goBack once; without it, it loads the home page.
        shadowOf(tab).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        shadowOf(tab).setCanGoBack(false);
        pressBack();
        assertEquals(HOME, loaded());

        // Closing the last tab brings back the home album
        activity.removeAlbum(tab);
        assertTrue(((FrameLayout) activity.findViewById(R.id.main_content)).getChildAt(0) instanceof BitRelativeLayout);
        assertEquals(1, TabManager.size());
        // On the home album the first back press only warns with a toast; the second closes the
        // screen.
        pressBack();
        assertTrue(toasted(R.string.exit_app));
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyReturnToTheHomeAlbumShowsTheGrids() {
        start();
        // Done twice, so each return to the album is checked, not just the first; onSelected opens
        // a tab again for the next removeAlbum.
        for (int i = 0; i < 2; i++) {
            activity.removeAlbum(tab());
            idle(0);
            View home = ((FrameLayout) activity.findViewById(R.id.main_content)).getChildAt(0);
            assertNotNull("return " + i, home.findViewWithTag("HomeNews"));
            assertNotNull("return " + i, home.findViewWithTag("HomePins"));
            activity.onSelected("https://m.facebook.com/groups");
        }
    }

    private void pressBack() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private boolean volume(int keyCode) {
        // The non-short-circuit | always sends the key up too, even when key down was consumed;
        // true if either event was consumed.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                | activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void linksHandedInOpenInNewTabsAndVolumeKeysFollowTheSetting() {
        start();
        BrowserTab first = tab();
        // A SHORT_URL extra opens its link in a new tab, which becomes current and raises the
        // count to 2.
        controller.pause().newIntent(new Intent().putExtra("SHORT_URL", "https://m.facebook.com/groups")).resume();
        idle(1000);
        BrowserTab second = tab();
        assertEquals("https://m.facebook.com/groups", loaded());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvNumberTab)).getText().toString());

        // Volume setting 0 switches tabs: down to the previous one, up to the next.
        SettingsStore.getInstance(activity).setVolumeControl(0);
        assertTrue(volume(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertSame(first, tab());
        assertTrue(volume(KeyEvent.KEYCODE_VOLUME_UP));
        assertSame(second, tab());

        // Setting 1 scrolls the page up and keeps the same tab current.
        SettingsStore.getInstance(activity).setVolumeControl(1);
        second.scrollTo(0, 300);
        assertTrue(volume(KeyEvent.KEYCODE_VOLUME_UP));
        idle(1000);
        assertTrue(second.getScrollY() < 300);
        assertSame(second, tab());

        SettingsStore.getInstance(activity).setVolumeControl(2);
        // Setting 2 leaves the volume keys unconsumed.
        assertFalse(volume(KeyEvent.KEYCODE_VOLUME_DOWN));

        // A link handed in to open opens once, not again on each return to the screen
        controller.pause().newIntent(new Intent().putExtra("OPEN", "https://m.facebook.com/events")).resume();
        assertEquals("https://m.facebook.com/events", loaded());
        controller.pause().resume();
        // Three tabs: the first, the groups one and the events one; the resume did not open events
        // a second time.
        assertEquals(3, TabManager.size());
    }

    @Test
    public void aWebSearchStartOpensTheSearchOnceAndKeepsItsTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started with a web-search intent instead of start(), so the controller and activity
        // fields are set here.
        controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "hiking boots")).setup();
        activity = controller.get();
        // The query is URL-encoded into the search address, with the space as %20.
        assertEquals("https://www.google.com/search?q=hiking%20boots", loaded());
        // Returning to the screen must not run the search again in another tab.
        controller.pause().resume();
        assertEquals(1, TabManager.size());
        assertEquals("https://www.google.com/search?q=hiking%20boots", loaded());
    }

    @Test
    public void pullToRefreshWorksOnlyAtTheTopAndReloads() throws Exception {
        start();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        tab().scrollTo(0, 120);
        // Pull to refresh is enabled only while the tab is scrolled to the very top.
        assertFalse(swipe.isEnabled());
        tab().scrollTo(0, 0);
        assertTrue(swipe.isEnabled());
        // The refresh listener is read by reflection from SwipeRefreshLayout's private field, so
        // it can be called without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadowOf(tab()).getReloadInvocations());
        // After two seconds the refreshing indicator must be off again.
        idle(2000);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aPopupWindowOpensInATabAfterItsOpenerAndTheTilesSwitchTabs() {
        start();
        BrowserTab opener = tab();
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        // Builds the message a WebView hands over for a new window, with the transport as its
        // payload.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        activity.onCreateWindow(opener, message);
        idle(2000);
        BrowserTab popup = tab();
        // The activity puts the new tab's WebView into the transport, places it right after its
        // opener, and adds a tile for each tab.
        assertSame(popup, transport.getWebView());
        assertEquals(2, TabManager.size());
        assertSame(opener, TabManager.get(0));
        assertSame(popup, TabManager.get(1));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.switcher_container)).getChildCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvNumberTab)).getText().toString());
        // A click on the opener's tile makes it the current tab again.
        opener.getAlbumView().performClick();
        assertSame(opener, tab());
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void videoGoesFullScreenUntilBackAndTheFileChooserAnswersThePage() {
        start();
        View video = new FrameLayout(activity);
        final boolean[] hidden = {false};
        // The activity takes the view and shows it in a holder on top of the decor view, in
        // landscape.
        assertTrue(activity.onShowCustomView(video, 0, () -> hidden[0] = true));
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View holder = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(holder instanceof FullscreenHolder);
        assertSame(holder, video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Back removes the holder and gives the orientation back to the system.
        pressBack();
        assertNull(holder.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // The page hears the chooser's answer, also when it was cancelled
        final Uri[][] chosen = new Uri[2][];
        final boolean[] answered = {false, false};
        Uri file = Uri.parse("content://files/1");
        activity.onFileChooser(uris -> chosen[0] = uris, new Params());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with this request code.
        assertEquals(258, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
        activity.onFileChooser(uris -> { chosen[1] = uris; answered[1] = true; }, new Params());
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled chooser must still call back, with null, so the page is not left waiting.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered[1]);
        assertNull(chosen[1]);
    }

    /** The host has no WebView provider: parses a chooser's answer as the platform does. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // One Uri when the result is OK and carries data with a Uri, null otherwise.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null;
        }
    }

    /** What a page's file input asks for: any file. */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[0]; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * Asks for content of any type.
         */
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    }

    @Test
    public void progressAndSecureIconShowAndTextSizeAndSettingsResultsReloadTheTab() {
        start();
        View bar = activity.findViewById(R.id.main_progress_bar);
        // The bar shows while a page loads and hides at 100.
        activity.updateProgress(40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.updateProgress(100);
        assertEquals(View.GONE, bar.getVisibility());
        activity.updateSecureIcon();
        assertEquals(View.GONE, activity.findViewById(R.id.main_omnibox_secure_icon).getVisibility());

        // A stored text size of 14 becomes a text zoom of 140, ten times the size, and the tab
        // reloads once.
        SettingsStore.getInstance(activity).setTextSize(14);
        activity.onMenuItemClick(21);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(tab()).getReloadInvocations());
        assertEquals(140, tab().getSettings().getTextZoom());

        click(R.id.navigationSetting);
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A settings result without the refresh flag leaves the reload count at 1; with the flag
        // set to true it goes up to 2.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, shadowOf(tab()).getReloadInvocations());
        click(R.id.navigationSetting);
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("KEY_NEED_TO_REFRESH_WEBVIEW", true));
        assertEquals(2, shadowOf(tab()).getReloadInvocations());
    }

    /**
     * With hosts of version 1 on storage, start-up downloads nothing; when the version info later
     * names hotVer 2, the newer list is fetched from the stand-in server, unzipped and loaded.
     */
    @Test
    public void aNewerHostsVersionDownloadsTheListAndLoadsItIntoTheAdBlocker() throws Exception {
        // A hosts list with one host in the app's folder on external storage, and both stored
        // versions set to 1, so start-up loads it without downloading.
        File config = new File(Environment.getExternalStorageDirectory(), "BitFace/Config");
        config.mkdirs();
        File hosts = new File(config, "hosts.txt");
        Files.write(hosts.toPath(), "old.example.com\n".getBytes());
        SettingsStore store = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        store.setHostVersion(1);
        store.setCurrentHostVersion(1);
        FileServer server = new FileServer(new File("stubs/files"));
        server.start(0);
        server.useAsProxy();
        try {
            start();
            assertTrue(AdBlocker.getInstance(activity).isBlockedHost("http://old.example.com/a"));
            // The version check runs 30 s after start; the download and unzip run on threads
            for (int i = 0; i < 500 && (store.getCurrentHostVersion() < 2 || new File(config, "hosts.txt.zip").exists()); i++) {
                idle(500);
                Thread.sleep(20);
            }
            assertEquals(2, store.getCurrentHostVersion());
            // Loading into the blocker runs on another thread, so this waits up to about two
            // seconds of real time.
            for (int i = 0; i < 100 && !AdBlocker.getInstance(activity).isBlockedHost("http://ads.example.com/x"); i++) {
                Thread.sleep(20);
            }
            assertTrue(AdBlocker.getInstance(activity).isBlockedHost("http://ads.example.com/x"));
            // The new list replaces the old one rather than adding to it.
            assertFalse(AdBlocker.getInstance(activity).isBlockedHost("http://old.example.com/a"));
        } finally {
            server.stop();
        }
    }
}

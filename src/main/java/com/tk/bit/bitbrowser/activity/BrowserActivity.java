package com.tk.bit.bitbrowser.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tk.bit.bitbrowser.activity.wifitransfer.FileTransferActivity;
import com.tk.bit.bitbrowser.adapter.MenuPagerAdapter;
import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.browser.BrowserController;
import com.tk.bit.bitbrowser.browser.BrowserHost;
import com.tk.bit.bitbrowser.browser.TabManager;
import com.tk.bit.bitbrowser.callback.RemoteConfigListener;
import com.tk.bit.bitbrowser.dynamicgrid.DynamicGridView;
import com.tk.bit.bitbrowser.fragment.GridMenuFragment;
import com.tk.bit.bitbrowser.fragment.home.AlbumFragment;
import com.tk.bit.bitbrowser.helper.Cleaner;
import com.tk.bit.bitbrowser.helper.ElevationUtils;
import com.tk.bit.bitbrowser.helper.ModeChecker;
import com.tk.bit.bitbrowser.model.MenuItem;
import com.tk.bit.bitbrowser.permission.PermissionHelper;
import com.tk.bit.bitbrowser.service.AdManager;
import com.tk.bit.bitbrowser.service.ClearService;
import com.tk.bit.bitbrowser.service.HolderService;
import com.tk.bit.bitbrowser.service.upgrade.UpgradeChecker;
import com.tk.bit.bitbrowser.util.AnalyticsLogger;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.ConfigLoader;
import com.tk.bit.bitbrowser.util.FileUtils;
import com.tk.bit.bitbrowser.util.Initializable;
import com.tk.bit.bitbrowser.util.RandomUtils;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.util.ZipExtractor;
import com.tk.bit.bitbrowser.view.BitRelativeLayout;
import com.tk.bit.bitbrowser.view.BitToast;
import com.tk.bit.bitbrowser.view.BrowserTab;
import com.tk.bit.bitbrowser.view.FullscreenHolder;
import com.tk.bit.bitbrowser.view.NavigationBar;
import com.tk.bit.bitbrowser.view.ScreenSetup;
import com.tk.bit.bitbrowser.view.SwitcherPanel;
import com.tk.bit.bitbrowser.view.list.DialogItemAdapter;
import com.tk.bit.bitbrowser.view.dialog.BrightnessDialog;
import com.tk.bit.bitface.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.next.slidebottompanel.SlideBottomPanel;

/**
 * Besides handling clicks, the activity is the BrowserHost given to every tab it builds through
 * setBrowserHost, the listener for item clicks from each GridMenuFragment page, the selection
 * listener home screens use to open links, and the visibility listener of the sliding bottom
 * panel, whose callback animates the settings row.
 */
public class BrowserActivity extends AppCompatActivity implements View.OnClickListener, BrowserHost, GridMenuFragment.OnMenuItemClickListener,
        AlbumFragment.SelectListener, SlideBottomPanel.OnPanelVisibilityListener {
    /**
     * Thumbnail and toolbar sizes in pixels, filled by initDimensions; smallAlbumWidth and
     * smallAlbumHeight size every captured tab cover, and smallAlbumHeight with toolbarHeight feed
     * the switcher cover height in onConfigurationChanged.
     */
    public static float bigAlbumWidth;
    public static float smallAlbumWidth;
    public static float bigAlbumHeight;
    public static float smallAlbumHeight;
    public static float toolbarHeight;
    /**
     * Static guard so downloadHostFiles starts at most one hosts download at a time within the
     * process; it is cleared in the download callbacks or right away when no download is needed.
     */
    public static boolean isDownloadingHosts = false;
    /**
     * Platform short and medium animation durations in milliseconds, read in initDimensions; zero
     * until then.
     */
    public static int shortAnimTime = 0;
    public static int mediumAnimTime = 0;
    /**
     * Static flag for exitOnDoubleBack: true during the two-second window after the first back
     * press on a home screen.
     */
    private static boolean exitPending = false;
    SwipeRefreshLayout refreshLayout;
    List<MenuItem> gridMenuItems;
    PermissionHelper permissionHandler;
    AdManager adManager;
    PermissionHelper downloadPermissionHandler;
    Context context;
    AdBlocker adBlocker;
    ViewPager menuPager;
    MenuPagerAdapter menuAdapter;
    TextView tabCountText;
    RelativeLayout rootLayout;
    FrameLayout bottomPanelFrame;
    LinearLayout menuLayout;
    SlideBottomPanel slidePanel;
    LinearLayout mainView;
    LinearLayout settingsMenu;
    ImageButton navBack;
    ImageButton navNext;
    ImageButton navMenu;
    ImageButton navHome;
    ImageButton navTabs;
    ImageButton navClose;
    ImageButton navExit;
    ImageButton navSettings;
    String tag = "BrowserActivity";
    private SwitcherPanel switcherPanel;
    private HorizontalScrollView switcherScroller;
    private LinearLayout switcherContainer;
    private RelativeLayout omniboxLayout;
    private EditText omniboxInput;
    private ImageButton bookmarkButton;
    private ImageButton refreshButton;
    private ImageButton overflowButton;
    private ImageButton secureIcon;
    private ImageView favIcon;
    private ImageView searchEngineIcon;
    private RelativeLayout searchEngineLayout;
    private RelativeLayout omniboxLayoutAlt;
    private ProgressBar progressBar;
    private RelativeLayout searchPanel;
    private EditText searchBox;
    private ImageButton searchUpButton;
    private ImageButton searchDownButton;
    private ImageButton searchCancelButton;
    private Button okButton;
    private FrameLayout contentFrame;
    private CirclePageIndicator pageIndicator;
    private FullscreenHolder customViewContainer;
    private View customView;
    private VideoView customVideoView;
    private int originalOrientation;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LayoutInflater inflater;
    private View bottomNavigation;
    private NavigationBar.Position navPosition;
    /**
     * Page file-picker callback stored by onFileChooser; onActivityResult answers it for request
     * code 258 and handleIntent drops the reference on the next resume after a pause.
     */
    private ValueCallback<Uri[]> fileChooserCallback = null;
    /**
     * True from onCreate until the first onPause; onResume re-runs handleIntent and
     * checkStoragePermission only when it is false, which is every resume that follows a pause.
     */
    private boolean isActive = true;
    /**
     * The tab shown in contentFrame, a BrowserTab or a BitRelativeLayout home screen; null until
     * the first tab is built, and most handlers branch on its type.
     */
    private BrowserController currentAlbum = null;
    Handler handler = new Handler();
    /**
     * initSearchPanel wires the find-in-page views only while this is false.
     */
    boolean searchReady = false;
    /**
     * Set while addHomeAlbum builds a home screen so a call made during the build does nothing,
     * and checked by exitOnDoubleBack so a back press does not finish the activity mid-build.
     */
    boolean homeLoading = false;
    /**
     * Last page scroll direction: -1 toward the top, 1 toward the bottom, 0 before any scroll;
     * animateBottomNav reads it to decide where the bar slides.
     */
    private int scrollDirection = 0;
    /**
     * Height of the bottom bar, cached the first time animateBottomNav runs with a positive
     * measured height; -1 means not measured yet.
     */
    private int bottomNavHeight = -1;
    /**
     * scrollY from the previous scroll event, compared with the new value in onScrollChanged to
     * filter out small moves.
     */
    int lastScrollY = 0;
    /**
     * Remote-config listener for UpgradeChecker; only the info-loaded callback acts, starting the
     * storage-permission and hosts-download flow again, and isDownloadingHosts keeps that from
     * overlapping with the run onCreate already started.
     */
    UpgradeChecker.UpgradeListener upgradeCallback = new UpgradeChecker.UpgradeListener() {
        @Override
        public void onUpgradeResult(boolean needed) {

        }

        @Override
        public void onInfoLoaded(boolean needed) {
            checkStoragePermission();
        }

        @Override
        public void onLocationLoaded(boolean needed) {

        }
    };

    /**
     * Dispatches results by request code: 4 comes from the text size screen opened in
     * onMenuItemClick, 6 from the settings screen opened by the bottom bar, and 258 from the
     * picker opened in onFileChooser. Exceptions are logged rather than rethrown, so an unexpected
     * result extra does not end the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Text size changed: reloadAlbum re-applies preferences to the shown web tab so the
            // new size takes effect.
            if (requestCode == 4) {
                if (resultCode == RESULT_OK && currentAlbum != null) {
                    reloadAlbum(currentAlbum);
                }
            } else if (requestCode == 6 && resultCode == RESULT_OK) {
                // Settings may ask for a plain reload; otherwise it may return an address to open,
                // where the terms extra wins over the how-to extra when both are present.
                if (data.hasExtra("KEY_NEED_TO_REFRESH_WEBVIEW") &&
                        data.getBooleanExtra("KEY_NEED_TO_REFRESH_WEBVIEW", false)) {
                    if (currentAlbum != null) {
                        reloadAlbum(currentAlbum);
                    }
                } else {
                    String url = "";
                    if (data.hasExtra("KEY_TERM_OF_URL")) {
                        url = data.getStringExtra("KEY_TERM_OF_URL");
                    } else if (data.hasExtra("KEY_HOW_TO_USE_URL")) {
                        url = data.getStringExtra("KEY_HOW_TO_USE_URL");
                    }

                    // Opens the returned address in the shown web tab; on a home screen
                    // refreshPage sees the now non-empty omnibox and replaces the home screen with
                    // a web tab loading it.
                    if (!url.isEmpty()) {
                        omniboxInput.setText(url);
                        if (currentAlbum instanceof BrowserTab) {
                            ((BrowserTab) currentAlbum).loadUrl(url);
                        } else {
                            refreshPage();
                        }
                    }
                }
            } else if (requestCode == 258 && fileChooserCallback != null) {
                // parseResult turns the picker result into the Uri array the page expects, or null
                // when the user backed out, so the page's file input gets an answer either way.
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            // Closes the grid menu panel after any handled result, covering screens that were
            // opened from it.
            hideSidePanel();
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }

    /**
     * Re-applies stored preferences to a web tab, then reloads it if its last load finished or
     * stops the load still running; home screens are left alone. OutOfMemoryError is caught along
     * with exceptions, so a failed reload is logged instead of ending the app.
     */
    public void reloadAlbum(BrowserController album) {
        try {
            if (album instanceof BrowserTab) {
                BrowserTab tab = (BrowserTab) album;
                tab.initPreferences();
                if (tab.isLoadFinished()) {
                    tab.reload();
                } else {
                    tab.stopLoading();
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            AppLogger.reportException(e);
        }
    }

    /**
     * Caches platform animation durations and the pixel sizes of tab thumbnails and the toolbar
     * into static fields; onCreate runs it before any tab exists because every cover capture reads
     * these sizes.
     */
    private void initDimensions() {
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mediumAnimTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        bigAlbumWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_156dp);
        smallAlbumWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_144dp);
        bigAlbumHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_117dp);
        smallAlbumHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_108dp);
        toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.layout_height_48dp);
    }

    /**
     * Setup order matters: dimensions come before any cover capture, and every view lookup (menu
     * panel, bottom bar, switcher, omnibox, find panel) comes before handleIntent, because
     * loadInitialAlbum writes into switcherContainer, contentFrame, omniboxInput and tabCountText.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window-level screen setup runs before setContentView inflates the layout.
        ScreenSetup.apply(this);
        applyTaskDescription();
        initDimensions();
        setContentView(R.layout.activity_main_layout);

        // Replaces the UI thread's StrictMode policy with one that permits every operation, so no
        // thread-policy violations are flagged for work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        isActive = true;
        context = this;
        // Shows the pinned status-bar notification when that setting is on.
        if (SettingsStore.getInstance(context).isPinOnStatus()) {
            CommonUtils.showPinNotification(context);
        }
        AppLogger.init(context);
        AnalyticsLogger.getLogger(context);
        permissionHandler = PermissionHelper.forActivity(this);
        switcherPanel = (SwitcherPanel) findViewById(R.id.switcher_panel);
        // The tab switcher panel starts disabled.
        switcherPanel.setEnabled(false);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Pull-to-refresh reloads the shown web tab; refreshAfterDelay hides the spinner two
        // seconds later.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAfterDelay(0);
            }
        });
        // The swipe must travel 200 pixels before a refresh fires.
        refreshLayout.setDistanceToTriggerSync(200);

        // Pull-to-refresh is enabled only while the page is scrolled to the top
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setNestedScrollingEnabled(true);
        initMenuPanel();
        initBottomNav();
        findSwitcherViews();
        findOmniboxViews();
        initSearchPanel();
        // Shared ad-block instance; downloadHostFiles calls its loadHosts after unzipping a fresh
        // hosts list.
        adBlocker = AdBlocker.getInstance(context);
        // Builds the first tab from the launch intent; if that is a home screen, loadHome below
        // loads the home address, which replaces the home screen with a web tab.
        handleIntent(getIntent());
        // Builds the grid menu pages into the pager found by initMenuPanel.
        initMenuPager();
        // Starts the remote fetches; when the info fetch finishes, upgradeCallback calls
        // checkStoragePermission, in addition to the direct call at the end of onCreate.
        UpgradeChecker upgradeChecker = new UpgradeChecker(context);
        upgradeChecker.setListener(upgradeCallback);
        upgradeChecker.fetchUpgrade(handler, "http://files.example/data/bit_face.json", 30000);
        upgradeChecker.fetchAppExchange(handler, "http://files.example/data/home_app_exchange.json", 10);
        upgradeChecker.fetchLocalization(handler, "http://ip-api.com/json/", 5, false);

        upgradeChecker.fetchTrends(context, null);
        // A search or link the start was asked for keeps its tab
        if (!(currentAlbum instanceof BrowserTab)) loadHome();
        // The same ad manager is reused by onResume on every eighth resume and by the gift menu
        // item.
        adManager = new AdManager();
        adManager.showInterstitialDelayed(this, 5000);

        // Starts the storage permission check that leads to downloadHostFiles.
        checkStoragePermission();
    }

    /**
     * Reloads the shown web tab and hides the pull-to-refresh spinner after a fixed 2000 ms,
     * whether or not the page has finished loading; home screens are not reloaded.
     */
    public void refreshAfterDelay(int delay) {
        if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
            ((BrowserTab) currentAlbum).reload();
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Handles the omnibox and find-in-page buttons registered in findOmniboxViews and
     * initSearchPanel; other ids fall through to the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_omnibox_overflow:
                AnalyticsLogger.logEvent("ACTION_CLICK_MAIN_OMNIBOX_THREEDOT");
                showOverflowMenu();
                break;

            // The refresh button doubles as a stop button: refreshPage stops a load still in
            // progress, and setRefreshIcon swaps the icon while loading.
            case R.id.main_omnibox_refresh:
                AnalyticsLogger.logEvent("ACTION_CLICK_MAIN_REFRESH");
                hideKeyboard(omniboxInput);
                String link = omniboxInput.getText().toString();
                if (link != null) {
                    refreshPage();
                }
                break;

            // The query is applied as the user types by the searchBox TextWatcher calling findAll,
            // so these buttons only step to the previous (false) or next (true) match; an empty
            // box shows a toast instead.
            case R.id.main_search_up: {
                String query = searchBox.getText().toString();
                AnalyticsLogger.logEvent("ACTION_CLICK_SEARCH_IN_PAGE_UP");
                if (query.isEmpty()) {
                    BitToast.showResId(this, R.string.toast_input_empty);
                } else {
                    hideKeyboard(searchBox);
                    if (currentAlbum instanceof BrowserTab) {
                        ((BrowserTab) currentAlbum).findNext(false);
                    }
                }
                break;
            }

            case R.id.main_search_down: {
                String query = searchBox.getText().toString();
                AnalyticsLogger.logEvent("ACTION_CLICK_SEARCH_IN_PAGE_DOWN");

                if (query.isEmpty()) {
                    BitToast.showResId(this, R.string.toast_input_empty);
                } else {
                    hideKeyboard(searchBox);

                    if (currentAlbum instanceof BrowserTab) {
                        ((BrowserTab) currentAlbum).findNext(true);
                    }
                }
                break;
            }

            // Cancel hides the keyboard, empties the query and hides the find panel.
            case R.id.main_search_cancel:
                clearSearch();
                break;

            default: break;
        }
    }

    /**
     * Stores the new intent so the following onResume, which comes after a pause and so re-runs
     * handleIntent and openShortUrlIntent, reads its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Each resume counts resumes for ads, resumes the shown web tab, applies pending language,
     * short-URL, brightness and preference changes, then rebuilds from the intent if the activity
     * had been paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resume counter kept in settings; an interstitial is tried on the 8th, 16th and each
        // further multiple of eight, and if that throws the pinned notification is shown instead.
        SettingsStore.getInstance(context).setCountResum(SettingsStore.getInstance(context).getCountResum() + 1);
        if (SettingsStore.getInstance(context).getCountResum() % 8 == 0) {
            try {
                adManager.showInterstitial();
            } catch (Exception ex) {
                AppLogger.reportException(ex);
                CommonUtils.showPinNotification(context);
            }
        }
        // Resumes the shown web tab and the web view timers that onPause or a tab switch paused.
        try {
            if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
                BrowserTab tab = (BrowserTab) currentAlbum;
                tab.onResume();
                tab.resumeTimers();
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }

        // With a language change pending, re-applies the saved locale, resets the omnibox hint,
        // rebuilds the grid menu so its labels are read again, refreshes the home screen date
        // text, then clears the flag so this runs once per change.
        try {
            if (SettingsStore.getInstance(this).isChangeLanguage()) {
                CommonUtils.applySavedLanguage(this);
                // Reload all menu
                omniboxInput.setHint(getString(R.string.main_omnibox_input_hint));
                initMenuPager();
                if (currentAlbum instanceof BitRelativeLayout) {
                    ((BitRelativeLayout) currentAlbum).updateDateText();
                }
                SettingsStore.getInstance(this).setChangeLanguage(false);
            }

            // A pending short-URL intent is opened first; the first-launch introduction is
            // considered only when there was none.
            if (!openShortUrlIntent()) {
                showIntroIfFirst();
            }

            // Set by the brightness menu item after sending the user to grant write-settings
            // access; the flag is cleared before the check, so the dialog is offered on the first
            // resume after that only, and only when access was granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (SettingsStore.getInstance(context).isCheckBrightnessPermission()) {
                    SettingsStore.getInstance(context).setCheckBrightnessPermission(false);
                    if (Settings.System.canWrite(this)) {
                        new BrightnessDialog(this).show();
                    }
                }
            }
            ModeChecker.attach(this);
            // When settings flag changed preferences, they are re-applied to every web tab, not
            // only the shown one, and the flag is cleared.
            if (SettingsStore.getInstance(context).isReady() && TabManager.size() > 0) {
                for (int i = 0; i < TabManager.size(); i++) {
                    if (TabManager.get(i) instanceof BrowserTab) {
                        ((BrowserTab) TabManager.get(i)).initPreferences();
                    }
                }
                SettingsStore.getInstance(context).setReady(false);
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
        new UpgradeChecker(context);
        // After a pause, rebuilds the tab strip from the current intent and re-checks storage
        // permission; the first resume after onCreate skips this because onCreate already did
        // both.
        if (!isActive) {
            handleIntent(getIntent());
            checkStoragePermission();
        }
    }

    /**
     * Picks the first tab from the intent: an OPEN extra or a web-search query opens that text in
     * a new web tab, a pending file-picker callback means this is a return from the picker, and
     * anything else rebuilds from existing tabs. Handled extras are removed so a later resume does
     * not open them again.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                // Any running HolderService is stopped whenever the intent is handled.
                Intent newIntent = new Intent(this, HolderService.class);
                ModeChecker.setExiting(false);
                stopService(newIntent);
                if (intent.hasExtra("OPEN")) {
                    loadInitialAlbum(intent.getStringExtra("OPEN"));
                    intent.removeExtra("OPEN");
                } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_WEB_SEARCH)) {
                    loadInitialAlbum(intent.getStringExtra(SearchManager.QUERY));
                    intent.removeExtra(SearchManager.QUERY);
                } else if (fileChooserCallback != null) {
                    // onActivityResult runs before onResume, so the picker result was already
                    // delivered; only the reference is dropped and the tabs stay as they are.
                    fileChooserCallback = null;
                } else {
                    // No request in the intent: rebuild the switcher from TabManager, or add a
                    // home screen when there are no tabs.
                    loadInitialAlbum(null);
                }
            } catch (Exception e) {
                AppLogger.reportException(e);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops HolderService, marks the activity inactive so the next onResume re-handles the intent,
     * ends home-grid edit mode, and pauses the shown web tab and the web view timers.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            Intent intent = new Intent(this, HolderService.class);
            ModeChecker.setExiting(false);
            stopService(intent);
            isActive = false;
            omniboxInput.clearFocus();
            // A home screen left in grid edit mode is taken out of it and the OK button hidden, so
            // it does not return half-edited.
            if (currentAlbum != null && currentAlbum instanceof BitRelativeLayout) {
                DynamicGridView mGrid;
                BitRelativeLayout albumHome = (BitRelativeLayout) currentAlbum;
                mGrid = (DynamicGridView) albumHome.findViewById(R.id.home_grid);
                if (mGrid != null && mGrid.isEditMode()) {
                    mGrid.stopEditMode();
                    okButton.setVisibility(View.GONE);
                    albumHome.setHomeNewsSelectListener(this);
                }
            }
            ModeChecker.attach(this);
            if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
                BrowserTab tab = (BrowserTab) currentAlbum;
                tab.onPause();
                tab.pauseTimers();
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }

    /**
     * Teardown flags the exit and stops HolderService, then either starts ClearService for
     * clear-on-quit or ends the process with System.exit; System.exit is skipped in the
     * clear-on-quit case, leaving the started service its process.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Intent intent = new Intent(this, HolderService.class);
            ModeChecker.setExiting(true);
            stopService(intent);
            boolean shouldExit = true;
            if (SettingsStore.getInstance(context).isClearQuit()) {
                startService(new Intent(this, ClearService.class));
                shouldExit = false;
            }
            // Tabs are dropped from the static TabManager so loadInitialAlbum in a later instance
            // in the same process does not pick them up.
            TabManager.clear();
            ModeChecker.attach(null);
            if (shouldExit)
                System.exit(0);
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }

    /**
     * On a configuration change the home screen gets its listener and background re-applied and
     * leaves grid edit mode, the keyboard and find panel close, and the switcher cover height is
     * recomputed.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        try {
            if (currentAlbum != null && currentAlbum instanceof BitRelativeLayout) {
                DynamicGridView mGrid;
                BitRelativeLayout albumHome = (BitRelativeLayout) currentAlbum;
                albumHome.setHomeNewsSelectListener(this);
                applyBackground(albumHome);
                mGrid = (DynamicGridView) albumHome.findViewById(R.id.home_grid);

                if (mGrid != null && mGrid.isEditMode()) {
                    mGrid.stopEditMode();
                    okButton.setVisibility(View.GONE);
                }
            }
            hideKeyboard(omniboxInput);
            clearSearch();
            // Cover height is the screen height minus the status bar, one thumbnail and the
            // toolbar; for example 1920 - 72 - 324 - 144 = 1380 pixels.
            final float coverHeight = ElevationUtils.getScreenHeight(this) - ElevationUtils.getStatusBarHeight(this)
                    - smallAlbumHeight - toolbarHeight;
            switcherPanel.setCoverHeight(coverHeight);
            // A one-shot layout listener records the switcher's new measured height after relayout
            // and then removes itself, using the removal method name that matches the API level.
            switcherPanel.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            switcherPanel.setLayoutHeight(switcherPanel.getHeight());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                switcherPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                switcherPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Volume keys drive tab switching or scrolling and back goes through handleBack, but only
     * while no fullscreen custom view is up; during fullscreen, back closes it and volume keys are
     * left unhandled. Returning false lets the key take its default effect.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean response = false;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (customViewContainer == null && customView == null && customVideoView == null) {
                response = handleVolumeUp();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (customViewContainer == null && customView == null && customVideoView == null) {
                response = handleVolumeDown();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            response = showOverflowMenu();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customViewContainer == null && customView == null && customVideoView == null) {
                response = handleBack(true);
            } else {
                response = hideCustomView();
            }
        }
        return response;
    }

    /**
     * Volume key releases are consumed when the volume-control setting is anything but 2 and no
     * fullscreen view is shown; other keys are never consumed here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (customViewContainer == null && customView == null && customVideoView == null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return SettingsStore.getInstance(this).getVolumeControl() != 2;
            }
        }
        return false;
    }

    private void findSwitcherViews() {
        switcherScroller = (HorizontalScrollView)
                findViewById(R.id.switcher_scroller);
        switcherContainer = (LinearLayout)
                findViewById(R.id.switcher_container);
    }

    /**
     * Finds the omnibox views, wires refresh and overflow to onClick, and leaves the input
     * disabled: its text is set by code (setOmniboxUrl, loadHome, loadUrlInOmnibox) and read back
     * by refreshPage and the overflow menu title.
     */
    private void findOmniboxViews() {
        mainView = (LinearLayout) findViewById(R.id.main_view);
        omniboxLayout = (RelativeLayout) findViewById(R.id.main_omnibox);
        omniboxInput = (EditText) findViewById(R.id.main_omnibox_input);
        bookmarkButton = (ImageButton) findViewById(R.id.main_omnibox_bookmark);
        refreshButton = (ImageButton) findViewById(R.id.main_omnibox_refresh);
        overflowButton = (ImageButton) findViewById(R.id.main_omnibox_overflow);
        secureIcon = (ImageButton) findViewById(R.id.main_omnibox_secure_icon);
        favIcon = (ImageView) findViewById(R.id.main_omnibox_fav_icon);
        searchEngineLayout = (RelativeLayout) findViewById(R.id.main_omnibox_search_engine);

        omniboxLayoutAlt = (RelativeLayout) findViewById(R.id.main_omnibox);
        searchEngineIcon = (ImageView) findViewById(R.id.main_omnibox_imv_search_engine);

        okButton = (Button) findViewById(R.id.main_relayout_ok);

        contentFrame = (FrameLayout) findViewById(R.id.main_content);
        progressBar = (ProgressBar) findViewById(R.id.main_progress_bar);

        bottomPanelFrame = (FrameLayout) findViewById(R.id.frameBottomPanelLayout);

        refreshButton.setOnClickListener(this);
        overflowButton.setOnClickListener(this);
        overflowButton.setColorFilter(CommonUtils.getColorCompat(context, R.color.button_back_activity_color_day));
        // At creation the input is empty, so the search-engine icon shows and the URL-related
        // buttons are hidden.
        if (omniboxInput.getText().toString().trim().isEmpty()) {
            showEmptyOmnibox();
        }

        omniboxInput.setEnabled(false);

        onOmniboxUpdated();
        onOmniboxCreated();
    }

    /**
     * Decides what refresh means for the shown tab: a web tab reloads when its load finished or
     * stops otherwise; a home screen with omnibox text opens that text through loadUrlInAlbum,
     * replacing the home screen with a web tab, and with no text only re-attaches the selection
     * listener. Because updateOmniboxState writes the fixed home address for home screens, the
     * text is normally non-empty there.
     */
    public void refreshPage() {
        AppLogger.logDebug("refreshPage");
        if (currentAlbum == null) {
            BitToast.showResId(this, R.string.toast_refresh_failed);
        } else if (currentAlbum instanceof BrowserTab) {
            BrowserTab tab = (BrowserTab) currentAlbum;
            if (tab.isLoadFinished()) {
                tab.reload();
            } else {
                tab.stopLoading();
            }
        } else if (currentAlbum instanceof BitRelativeLayout) {
            if (!omniboxInput.getText().toString().trim().isEmpty()) {
                loadUrlInAlbum(omniboxInput.getText().toString());
            } else {
                ((BitRelativeLayout) currentAlbum).setHomeNewsSelectListener(this);
            }
        } else {
            BitToast.showResId(this, R.string.toast_refresh_failed);
        }
    }

    /**
     * Wires the find-in-page panel once; searching is live, with every text change calling findAll
     * on the shown web tab on API 16 and later, while the up and down buttons in onClick step
     * between matches.
     */
    private void initSearchPanel() {
        if (!searchReady) {
            searchPanel = (RelativeLayout) findViewById(R.id.main_search_panel);
            searchBox = (EditText) findViewById(R.id.main_search_box);
            searchUpButton = (ImageButton) findViewById(R.id.main_search_up);
            searchDownButton = (ImageButton) findViewById(R.id.main_search_down);
            searchCancelButton = (ImageButton) findViewById(R.id.main_search_cancel);

            searchUpButton.setOnClickListener(this);
            searchDownButton.setOnClickListener(this);
            searchCancelButton.setOnClickListener(this);
            searchUpButton.setColorFilter(CommonUtils.getColorCompat(context, R.color.button_back_activity_color_day));
            searchDownButton.setColorFilter(CommonUtils.getColorCompat(context, R.color.button_back_activity_color_day));
            searchCancelButton.setColorFilter(CommonUtils.getColorCompat(context, R.color.button_back_activity_color_day));
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (currentAlbum != null && currentAlbum instanceof BrowserTab && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((BrowserTab) currentAlbum).findAll(s.toString());
                    }
                }
            });

            // The keyboard's done action on an empty box shows a toast and is consumed; other
            // actions keep their default handling.
            searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (searchBox.getText().toString().isEmpty()) {
                            BitToast.showResId(BrowserActivity.this, R.string.toast_input_empty);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Appends a new home screen tab and shows it. homeLoading makes a call that arrives while one
     * is being built do nothing.
     */
    private synchronized void addHomeAlbum() {
        try {
            if (homeLoading == false) {
                // The shown web tab is paused before the home screen replaces it in contentFrame.
                if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
                    BrowserTab tab = (BrowserTab) currentAlbum;
                    tab.onPause();
                    tab.pauseTimers();
                }
                homeLoading = true;
                AppLogger.logDebugWithTag(tag, "addHomeView");
                // Disable the pull-to-refresh
                refreshLayout.setEnabled(false);
                // Add bit_relative_layout for Home

                BitRelativeLayout homeLayout = (BitRelativeLayout) getLayoutInflater().inflate(R.layout.bit_relative_layout, null, false);
                homeLayout.setContext(context);
                homeLayout.setBrowserHost(this);
                homeLayout.setHomeNewsSelectListener(this);
                homeLayout.setFlag(258);
                homeLayout.setAlbumCover(ElevationUtils.capture(homeLayout, smallAlbumWidth, smallAlbumHeight,
                        false, Bitmap.Config.RGB_565));
                homeLayout.setAlbumTitle(getString(R.string.album_title_home));
                homeLayout.setFragmentManager(getSupportFragmentManager());
                homeLayout.refreshHomeContent();
                // Each tab gets a random 10-character id.
                homeLayout.setIndexTabId(RandomUtils.randomString(10));
                updateFavIcon(null);
                secureIcon.setVisibility(View.GONE);

                final View albumView = homeLayout.getAlbumView();
                albumView.setVisibility(View.INVISIBLE);
                // The album view must be detached before it goes into switcherContainer; if it
                // still has a parent afterwards the add is abandoned with a toast.
                try {
                    if (albumView.getParent() != null)
                        ((ViewGroup) albumView.getParent()).removeView(albumView);
                } catch (Exception ex) {
                    AppLogger.reportException(ex);
                }

                // Add album
                if (albumView.getParent() == null) {
                    // TabManager.add and switcherContainer.addView both append, keeping tab order
                    // and thumbnail order aligned, which loadUrlInAlbum relies on when it maps a
                    // thumbnail index to a TabManager index.
                    TabManager.add(homeLayout);
                    // Add to parent
                    switcherContainer.addView(albumView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Set update number tab
                    if (tabCountText != null)
                        tabCountText.setText("" + TabManager.size());
                    albumView.setVisibility(View.VISIBLE);
                    // showAlbum detaches the previous tab, attaches this one, recaptures its cover
                    // and makes it currentAlbum.
                    showAlbum(homeLayout, false, true, true);
                    currentAlbum = homeLayout;
                    homeLoading = false;
                } else {
                    BitToast.showResId(context, R.string.add_album_error);
                    AppLogger.logArray(new String[]{"error when add new bit_relative_layout screen", "view already had parrent"});
                }

            }

        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Creates a web tab. In the foreground it slides in and becomes the shown tab, then loads url
     * or, when url is empty and resultMsg is set, serves as the page's popup window; in the
     * background it loads at once and stays deactivated. Popup tabs go just after the current tab,
     * others at the end.
     */
    private synchronized void addAlbum(String title, final String url, boolean foreground,
                                       final Message resultMsg) {
        try {
            if (foreground) {
                if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
                    BrowserTab tab = (BrowserTab) currentAlbum;
                    tab.onPause();
                    tab.pauseTimers();
                }
            }
            // Disable the pull-to-refresh
            refreshLayout.setEnabled(false);

            final BrowserTab album = new BrowserTab(this);
            album.setBrowserHost(this);
            // Hooks the tab's scroll events to onScrollChanged for pull-to-refresh and the sliding
            // bottom bar.
            setScrollListener(album);
            album.setFlag(259);
            album.setAlbumCover(ElevationUtils.capture(album, smallAlbumWidth, smallAlbumHeight,
                    false, Bitmap.Config.RGB_565));
            album.setAlbumTitle(title);
            album.setIndexTabId(RandomUtils.randomString(10));
            ElevationUtils.applySettings(this, album);

            final View albumView = album.getAlbumView();
            try {
                if (albumView.getParent() != null)
                    ((ViewGroup) albumView.getParent()).removeView(albumView);
            } catch (Exception ex) {
                AppLogger.reportException(ex);
            }

            // Add album
            if (albumView.getParent() == null) {
                // Handling popup tab
                if (currentAlbum != null && currentAlbum instanceof BrowserTab && resultMsg != null) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    // The tab is inserted at the same index in TabManager and in switcherContainer
                    // so both orders stay aligned; e.g. with the current tab at index 1 the popup
                    // goes to index 2 in both.
                    int currentIndex = TabManager.indexOf(currentAlbum);
                    TabManager.insert(album, currentIndex + 1);
                    switcherContainer.addView(albumView, currentIndex + 1, layoutParams);
                } else {
                    TabManager.add(album);
                    // Add to parent
                    switcherContainer.addView(albumView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                // Background tab: starts loading now, is deactivated so it does not take over, and
                // the switcher scrolls back to the shown tab's thumbnail.
                if (!foreground) {
                    ElevationUtils.applySettings(this, album);
                    album.loadUrl(url);
                    album.deactivate();
                    albumView.setVisibility(View.VISIBLE);
                    if (currentAlbum != null) {
                        switcherScroller.smoothScrollTo(currentAlbum.getAlbumView().getLeft(), 0);
                    }
                } else {
                    // Foreground tab: hidden until the slide-in animation starts, then shown and
                    // loaded when it ends, so the load begins after the switch.
                    albumView.setVisibility(View.INVISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.album_slide_in_up);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            albumView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showAlbum(album, false, true, false);
                            if (url == null || url.isEmpty()) {
                                // Popup case: handing the new WebView to the transport and sending
                                // the message completes the new-window request that onCreateWindow
                                // started.
                                if (resultMsg != null) {
                                    // Only for popup tab
                                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(album);
                                    resultMsg.sendToTarget();
                                }
                            } else {
                                album.loadUrl(url);
                            }
                        }
                    });
                    albumView.startAnimation(anim);
                    updateTabCount();
                }
            } else {
                BitToast.showResId(this.context, R.string.add_album_error);
                AppLogger.logArray(new String[]{"error when add new bit_relative_layout screen", "view already had parrent"});
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Rebuilds the switcher strip from TabManager, rebinding each tab to this activity and
     * deactivating it, then chooses what to show: a new home screen when there are no tabs and no
     * url, the already current tab, or else the last tab; a non-null url always gets a new web tab
     * appended and shown.
     */
    private synchronized void loadInitialAlbum(String url) {
        try {
            hideKeyboard(omniboxInput);
            clearSearch();
            // The strip is cleared and refilled in TabManager order, so thumbnail index and tab
            // index match again afterwards.
            switcherContainer.removeAllViews();
            for (final BrowserController albumController : TabManager.list()) {
                if (albumController instanceof BrowserTab) {
                    ((BrowserTab) albumController).setBrowserHost(this);
                } else if (albumController instanceof BitRelativeLayout) {
                    ((BitRelativeLayout) albumController).setBrowserHost(this);
                }
                switcherContainer.addView(albumController.getAlbumView(),
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                albumController.getAlbumView().setVisibility(View.VISIBLE);
                albumController.deactivate();
            }

            if (TabManager.size() < 1 && url == null) {
                addHomeAlbum();
            } else if (TabManager.size() >= 1 && url == null) {
                // This instance still has its shown tab, so it is only reactivated, not
                // re-attached.
                if (currentAlbum != null) {
                    currentAlbum.activate();
                    updateTabCount();
                    return;
                }
                // Fresh activity over existing tabs: the last one is shown, e.g. index 2 of three
                // tabs.
                currentAlbum = TabManager.get(TabManager.size() - 1);
                contentFrame.removeAllViews();
                contentFrame.addView((View) currentAlbum);
                currentAlbum.activate();
                updateOmniboxState();
                currentAlbum.setAlbumCover(ElevationUtils.capture((View) currentAlbum,
                        smallAlbumWidth, smallAlbumHeight, false, Bitmap.Config.RGB_565));
            } else {
                BrowserTab album = new BrowserTab(this);
                album.setBrowserHost(this);
                setScrollListener(album);
                album.setFlag(259);
                album.setAlbumCover(ElevationUtils.capture(album, smallAlbumWidth, smallAlbumHeight,
                        false, Bitmap.Config.RGB_565));
                album.setAlbumTitle(getString(R.string.album_untitled));
                ElevationUtils.applySettings(this, album);
                album.loadUrl(url);

                TabManager.add(album);
                final View albumView = album.getAlbumView();
                albumView.setVisibility(View.VISIBLE);
                switcherContainer.addView(albumView, LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                contentFrame.removeAllViews();
                contentFrame.addView(album);
                if (currentAlbum != null)
                    currentAlbum.deactivate();
                currentAlbum = album;
                currentAlbum.activate();
                updateOmniboxState();
                currentAlbum.setAlbumCover(ElevationUtils.capture((View) currentAlbum, smallAlbumWidth,
                        smallAlbumHeight, false, Bitmap.Config.RGB_565));
            }
            updateTabCount();
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }


    /**
     * Makes controller the shown tab. Null or the current tab only collapses the switcher panel
     * and refreshes the count. With animate, the old view fades out and the swap into contentFrame
     * happens when the fade starts; otherwise the swap is immediate.
     */
    @Override
    public synchronized void showAlbum(BrowserController controller, boolean animate, boolean hideSwitcher,
                                       boolean recreateCover) {
        try {
            if (controller == null || controller == currentAlbum) {
                switcherPanel.collapse();
                updateTabCount();
                return;
            }

            if (currentAlbum != null && animate) {
                currentAlbum.deactivate();

                final View oldView = (View) currentAlbum;
                final View newView = (View) controller;
                final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.album_fade_out);

                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        contentFrame.removeAllViews();
                        contentFrame.addView(newView);
                    }
                });

                oldView.startAnimation(fadeOutAnimation);
            } else {
                if (currentAlbum != null) {
                    currentAlbum.deactivate();
                }
                contentFrame.removeAllViews();
                contentFrame.addView((View) controller);
            }

            // currentAlbum changes right away even on the animated path, so callers see the new
            // tab before the fade completes.
            currentAlbum = controller;
            currentAlbum.activate();

            // Scrolls the switcher strip so the new tab's thumbnail sits at its left edge.
            final int scrollX = currentAlbum.getAlbumView().getLeft();
            switcherScroller.smoothScrollTo(scrollX, 0);
            // Pull-to-refresh stays off until the new page reports a scroll position of 0 through
            // onScrollChanged.
            refreshLayout.setEnabled(false);
            if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
                BrowserTab tab = (BrowserTab) currentAlbum;
                tab.onResume();
                tab.resumeTimers();
            }
            updateOmniboxState();

            // Callers pass recreateCover to refresh the thumbnail bitmap of the tab being shown.
            if (recreateCover)
                currentAlbum.setAlbumCover(ElevationUtils.capture((View) currentAlbum, smallAlbumWidth,
                        smallAlbumHeight, false, Bitmap.Config.RGB_565));
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    //============================    Load url to screen   =======================================
    private synchronized void loadUrlInAlbum(String url) {
        // Loads url into the shown tab: a web tab loads it in place, while a home screen is
        // swapped for a new web tab at the same switcher and TabManager index, so tab positions do
        // not shift. Other tab types get an error toast.
        try {
            AppLogger.logDebug("updateAlbum :: " + url);


            if (currentAlbum == null) {
                updateTabCount();
                return;
            }

            if (currentAlbum instanceof BrowserTab) {
                ((BrowserTab) currentAlbum).loadUrl(url);
                updateOmniboxState();
            } else if (currentAlbum instanceof BitRelativeLayout) {
                // Replace the home screen with a new tab at the same position
                BrowserTab album = new BrowserTab(this);
                album.setBrowserHost(this);
                setScrollListener(album);
                album.setFlag(259);
                album.setAlbumCover(ElevationUtils.capture(album, smallAlbumWidth, smallAlbumHeight,
                        false, Bitmap.Config.RGB_565));
                album.setAlbumTitle(getString(R.string.album_untitled));
                ElevationUtils.applySettings(this, album);

                // The thumbnail index is reused as the TabManager index in TabManager.set, which
                // depends on both lists sharing one order; e.g. a home screen at thumbnail 2 is
                // replaced by the new tab at index 2 in both.
                int index = switcherContainer.indexOfChild(currentAlbum.getAlbumView());
                currentAlbum.deactivate();
                switcherContainer.removeView(currentAlbum.getAlbumView());
                contentFrame.removeAllViews();
                switcherContainer.addView(album.getAlbumView(), index,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                contentFrame.addView(album);
                TabManager.set(album, index);
                currentAlbum = album;
                currentAlbum.activate();
                // The timers were paused when the home screen came up after the last tab closed
                album.resumeTimers();
                album.loadUrl(url);
                updateOmniboxState();
            } else {
                BitToast.showResId(this, R.string.toast_load_error);
            }

            // Update number tab
            updateTabCount();
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Removes a tab's thumbnail and TabManager entry. Closing a tab that is not shown keeps the
     * current one; closing the shown tab shows whichever tab moves into its index, or the new last
     * tab, and a home screen is added when none remain.
     */
    @Override
    public synchronized void removeAlbum(final BrowserController controller) {
        try {
            // With no current tab or an empty TabManager, a fresh home screen is added after
            // removal so the strip is not left empty.
            if (currentAlbum == null || TabManager.size() <= 0) {
                switcherContainer.removeView(controller.getAlbumView());
                TabManager.remove(controller);
                addHomeAlbum();
                return;
            } else {
                if (controller != currentAlbum) {
                    switcherContainer.removeView(controller.getAlbumView());
                    TabManager.remove(controller);
                } else {
                    switcherContainer.removeView(controller.getAlbumView());
                    // Example: tabs A, B, C with C shown at index 2; after removal the size is 2,
                    // so the index clamps to 1 and B is shown. Removing A at index 0 shows B, now
                    // at index 0; removing the only tab gives -1 and a new home screen.
                    int index = TabManager.indexOf(controller);
                    TabManager.remove(controller);
                    if (index >= TabManager.size())
                        index = TabManager.size() - 1;
                    if (index >= 0) {
                        showAlbum(TabManager.get(index), false, false, false);
                    } else {
                        addHomeAlbum();
                    }
                }
                // Update number tab
                updateTabCount();
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    @Override
    public void onOmniboxCreated() {

    }

    @Override
    public void onOmniboxUpdated() {

    }

    /**
     * Non-null urls are cleaned by Cleaner.formatUrl and set as HTML spans; null, used for home
     * screens and blank tabs, writes the fixed home address, which refreshPage and loadHome later
     * treat as an address to open. Focus is cleared so the text is not left in edit state.
     */
    @Override
    public void setOmniboxUrl(String url) {
        if (url != null) {
            omniboxInput.setText(Html.fromHtml(Cleaner.formatUrl(url)), TextView.BufferType.SPANNABLE);
        } else {
            omniboxInput.setText("https://m.facebook.com/home.php?");
        }
        omniboxInput.clearFocus();
    }

    /**
     * Syncs progress, address, favicon and secure icon with the shown tab. Home screens count as
     * fully loaded at 100; a web tab shows its current URL, or its original URL when no current
     * one is known.
     */
    private void updateOmniboxState() {
        if (currentAlbum != null) {
            if (currentAlbum instanceof BitRelativeLayout) {
                updateProgress(100);
                onOmniboxUpdated();
                setOmniboxUrl(null);
                updateFavIcon(null);
                secureIcon.setVisibility(View.GONE);
            } else if (currentAlbum instanceof BrowserTab) {
                BrowserTab tab = ((BrowserTab) currentAlbum);
                updateProgress(tab.getProgress());
                onOmniboxUpdated();
                // A web tab with neither URL is shown like a home screen in the omnibox.
                if (tab.getUrl() == null && tab.getOriginalUrl() == null) {
                    setOmniboxUrl(null);
                    updateFavIcon(null);
                    secureIcon.setVisibility(View.GONE);
                } else if (tab.getUrl() != null) {
                    setOmniboxUrl(tab.getUrl());
                    updateFavIcon(tab.getFavicon());
                    updateSecureIcon();
                } else {
                    setOmniboxUrl(tab.getOriginalUrl());
                    updateFavIcon(tab.getFavicon());
                    updateSecureIcon();
                }
            }
        }
    }

    /**
     * Animates the progress bar: forward from its current value, or from 0 when the value drops,
     * which marks a new load; e.g. bar at 80 with new progress 30 animates 0 to 30, and an equal
     * value does not animate. Below 100 the bar shows with the stop icon; at 100 it hides, the
     * refresh icon returns, and the favicon and tab count are refreshed.
     */
    @Override
    public synchronized void updateProgress(int progress) {
        if (progress > progressBar.getProgress()) {
            final ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progress);
            animator.setDuration(shortAnimTime);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else if (progress < progressBar.getProgress()) {
            final ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, progress);
            animator.setDuration(shortAnimTime);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        onOmniboxUpdated();
        if (progress < 100) {
            setRefreshIcon(true);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            setRefreshIcon(false);
            progressBar.setVisibility(View.GONE);
            if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
                currentAlbum.setFavIcon(((BrowserTab) currentAlbum).getFavicon());
                updateFavIcon(currentAlbum.getFavIcon());
            }
            updateTabCount();
        }
    }

    /**
     * Loading shows the stop-style drawable, matching refreshPage stopping a load that has not
     * finished.
     */
    private void setRefreshIcon(boolean loading) {
        if (loading) {
            refreshButton.setImageDrawable(ElevationUtils.getDrawable(this, R.drawable.cl_selector_dark));
        } else {
            refreshButton.setImageDrawable(ElevationUtils.getDrawable(this, R.drawable.refresh_selector));
        }
    }

    /**
     * Keeps the page's callback and opens the picker the page described, answered in
     * onActivityResult under request code 258; below API 21 nothing happens. If no picker opens, a
     * toast is shown and the error logged.
     */
    @Override
    public void onFileChooser(ValueCallback<Uri[]> callback,
                              WebChromeClient.FileChooserParams fileChooserParams) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            fileChooserCallback = callback;
            try {
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(intent, 258);
            } catch (Exception e) {
                BitToast.showResId(this, R.string.toast_open_file_manager_failed);
                AppLogger.reportException(e);
            }
        }
    }

    /**
     * Popup request from a page: the switcher panel expands, then after the short animation time a
     * foreground tab with no url is added, so addAlbum hands its WebView to resultMsg when the
     * slide-in ends.
     */
    @Override
    public void onCreateWindow(final WebView view, final Message resultMsg) {
        if (resultMsg != null) {
            switcherPanel.expand();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addAlbum(getString(R.string.album_untitled), null, true, resultMsg);
                }
            }, shortAnimTime);
        }
    }

    /**
     * Delegates to the two-argument form, which forces landscape whatever requestedOrientation
     * holds.
     */
    @Override
    public boolean onShowCustomView(final View view, final int requestedOrientation,
                                    final WebChromeClient.CustomViewCallback callback) {
        return onShowCustomView(view, callback);
    }

    /**
     * Enters fullscreen for a page's custom view such as video: the view goes into a
     * FullscreenHolder over the whole decor view, the shown tab is hidden, and the window goes
     * fullscreen and landscape. originalOrientation and customViewCallback are saved for
     * hideCustomView.
     */
    @Override
    public boolean onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback) {
        if (view == null) {
            return false;
        }

        // A second request while a view is already showing is refused and told to hide at once.
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return false;
        }

        customView = view;
        // Saved so hideCustomView can restore the orientation after landscape was forced.
        originalOrientation = getRequestedOrientation();

        customViewContainer = new FullscreenHolder(this);
        customViewContainer.addView(customView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Adding the holder to the decor view makes it cover the toolbar and bottom bar as well as
        // the page.
        final FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        rootView.addView(customViewContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        customView.setKeepScreenOn(true);

        ((View) currentAlbum).setVisibility(View.GONE);
        setFullscreen(true);

        // When the custom view's focused child is a VideoView, VideoCompletionListener leaves
        // fullscreen on its completion or error.
        if (view instanceof FrameLayout) {
            if (((FrameLayout) view).getFocusedChild() instanceof VideoView) {
                customVideoView = (VideoView) ((FrameLayout) view).getFocusedChild();
                customVideoView.setOnErrorListener(new BrowserActivity.VideoCompletionListener());
                customVideoView.setOnCompletionListener(new BrowserActivity.VideoCompletionListener());
            }
        }

        customViewCallback = callback;

        // Landscape appearance for full screen video
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return true;
    }

    /**
     * Undoes onShowCustomView: removes the holder from the decor view, notifies the page below API
     * 19, clears keep-screen-on, shows the tab again, drops fullscreen and restores the saved
     * orientation. Returns false when nothing is shown, so the back key is then not consumed.
     */
    @Override
    public boolean hideCustomView() {
        if (customView == null || customViewCallback == null || currentAlbum == null) {
            return false;
        }

        final FrameLayout rootView = (FrameLayout) getWindow().getDecorView();

        if (rootView != null)
            rootView.removeView(customViewContainer);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Throwable e) {
                AppLogger.reportException(e);
            }
        }

        customView.setKeepScreenOn(false);
        ((View) currentAlbum).setVisibility(View.VISIBLE);
        // setFullscreen runs while customView is still set, so its visible system UI flag goes
        // onto that view before the reference is cleared.
        setFullscreen(false);
        customViewContainer = null;
        customView = null;

        if (customVideoView != null) {
            customVideoView.setOnErrorListener(null);
            customVideoView.setOnCompletionListener(null);
            customVideoView = null;
        }
        setRequestedOrientation(originalOrientation);

        return true;
    }

    /**
     * Long-press menu for a link or image in the shown web tab: copy and share always appear, and
     * save is added for image hit types. The title is url; when url is null the hit test extra is
     * used, and with neither the menu is not shown.
     */
    @Override
    public void showLinkMenu(final String url) {
        if (!(currentAlbum instanceof BrowserTab)) {
            return;
        }


        // The hit test result describes what was long-pressed; without one there is nothing to act
        // on.
        final WebView.HitTestResult result
                = ((BrowserTab) currentAlbum).getHitTestResult();
        if (result == null) {
            return;
        }

        final List<String> menuItems = new ArrayList<String>();
        menuItems.add(getString(R.string.main_menu_copy_link));
        menuItems.add(getString(R.string.main_menu_share));
        if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            menuItems.add(getString(R.string.main_menu_save));
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
        builder.setCancelable(true);
        final RelativeLayout dialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_list, null, false);
        builder.setView(dialogLayout);
        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.titleTextView);
        titleTextView.setText(url);
        final ListView listView = (ListView) dialogLayout.findViewById(R.id.dialog_list);
        DialogItemAdapter dialogAdapter = new DialogItemAdapter(this, R.layout.dialog_text_item, menuItems);
        listView.setAdapter(dialogAdapter);
        dialogAdapter.notifyDataSetChanged();
        final AlertDialog dialog = builder.create();

        String newUrl = url;
        if (url == null) {
            if (result != null && result.getExtra() != null) {
                newUrl = result.getExtra();
            } else
                return;
        }
        // Show menu
        dialog.show();
        // Items are matched by label text, so each branch compares against the same string
        // resources used to build the list.
        final String finalUrl = newUrl;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = menuItems.get(position);
                if (text.equals(getString(R.string.main_menu_new_tab))) // Open new tab
                {
                    AnalyticsLogger.logEvent("ACTION_DIALOG_CLICK_NEW_TAB");
                    addAlbum(getString(R.string.album_untitled), finalUrl, true, null);
                    BitToast.showResId(BrowserActivity.this, R.string.toast_new_tab_successful);
                }
                else if (text.equals(getString(R.string.main_menu_copy_link))) {
                    AnalyticsLogger.logEvent("ACTION_DIALOG_CLICK_COPY_LINK");
                    Cleaner.copyToClipboard(BrowserActivity.this, finalUrl);
                }
                // Save current image
                else if (text.equals(getString(R.string.main_menu_save))) {
                    AnalyticsLogger.logEvent("ACTION_DIALOG_CLICK_SAVE");
                    try {
                        String imageLink = finalUrl;
                        Cleaner.saveImage(context, imageLink, imageLink);
                    } catch (Exception ex) {
                        AppLogger.reportException(ex);
                        BitToast.show(context, getString(R.string.action_can_not_be_done_inform));
                    }
                } else if (text.equals(getString(R.string.main_menu_share))) {
                    AnalyticsLogger.logEvent("ACTION_DIALOG_CLICK_SHARE");
                    // Plain images are downloaded into a Bitmap, written as a full-quality JPEG
                    // into a new MediaStore image entry, and shared by that content URI; links and
                    // linked images share the address as text.
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        try {
                            String urlImage = finalUrl;
                            Bitmap bmpImage = CommonUtils.fetchBitmap(urlImage);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "title");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            // try-with-resources closes the MediaStore output stream before the
                            // share intent is sent.
                            try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
                                bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                            }
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_image)));
                        } catch (Exception ex) {
                            AppLogger.reportException(ex);
                            BitToast.show(context, getString(R.string.action_can_not_be_done_inform));
                        }

                    } else {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, finalUrl);
                        startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_link)));
                    }
                }
                // The dialog closes after any choice.
                dialog.hide();
                dialog.dismiss();
            }
        });
    }

    /**
     * Not consumed while music plays, so the key then changes volume. Setting 0 switches to the
     * previous tab, wrapping from first to last, and toasts its title; while the switcher reports
     * the keyboard showing, the key is consumed without switching. Setting 1 scrolls the web tab
     * up by at most one view height.
     */
    private boolean handleVolumeUp() {
        boolean consumed;
        final AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (manager.isMusicActive()) {
            consumed = false;
        } else {
            final int action = SettingsStore.getInstance(context).getVolumeControl();
            // 0: switch tabs, 1: scroll the page
            if (action == 0) {
                if (switcherPanel.isKeyboardShowing()) {
                    consumed = true;
                } else {
                    final BrowserController controller = pickAlbum(false);
                    showAlbum(controller, false, false, true);
                    BitToast.show(this, controller.getAlbumTitle());
                    AppLogger.logDebugWithTag("onKeyCodeVolumeUp", "show");
                    consumed = true;
                }
            } else if (action == 1 && currentAlbum instanceof BrowserTab) {
                BrowserTab tab = ((BrowserTab) currentAlbum);
                final int height = tab.getMeasuredHeight();
                final int offset = tab.getScrollY();
                // Up by min(height, scrollY): e.g. height 1000 at scrollY 400 animates to 0, and
                // at scrollY 2500 to 1500.
                final int delta = -Math.min(height, offset);
                final ObjectAnimator animator = ObjectAnimator
                        .ofInt(tab, "scrollY", offset, offset + delta);
                animator.setDuration(mediumAnimTime);
                animator.start();
                consumed = true;
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    /**
     * Mirror of handleVolumeUp: setting 0 goes to the next tab, wrapping from last to first, and
     * setting 1 scrolls down by at most one view height without passing the end of the content.
     */
    private boolean handleVolumeDown() {
        boolean consumed;
        final AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (manager.isMusicActive()) {
            consumed = false;
        } else {
            final int action = SettingsStore.getInstance(this).getVolumeControl();
            if (action == 0) {
                if (switcherPanel.isKeyboardShowing()) {
                    consumed = true;
                } else {
                    final BrowserController controller = pickAlbum(true);
                    showAlbum(controller, false, false, true);
                    BitToast.show(this, controller.getAlbumTitle());
                    consumed = true;
                }
            } else if (action == 1 && currentAlbum instanceof BrowserTab) {
                BrowserTab tab = ((BrowserTab) currentAlbum);
                final int height = tab.getMeasuredHeight();
                final int offset = tab.getScrollY();
                // getContentHeight is in CSS pixels, so it is scaled by density; e.g. content 2000
                // at density 2 is 4000, and with height 1000 and scrollY 2500 the remaining 500 is
                // under one screen, so the page scrolls to 3000.
                final int delta = Math.min(height,
                        (int) (tab.getContentHeight() * ElevationUtils.getDensity(this) - height - offset));
                final ObjectAnimator animator = ObjectAnimator
                        .ofInt(tab, "scrollY", offset, offset + delta);
                animator.setDuration(mediumAnimTime);
                animator.start();
                consumed = true;
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    /**
     * Back on a web tab goes back in history, or with no history loads the home address in the
     * same tab and reveals the bottom bar; on a home screen it starts the double-press exit; with
     * no tab it finishes. It returns true in every case, so back is consumed whenever this runs.
     */
    private boolean handleBack(boolean exitOnBack) {
        hideKeyboard(omniboxInput);
        if (currentAlbum == null) {
            finish();
            return true;
        }

        if (currentAlbum instanceof BrowserTab) {
            final BrowserTab tab = (BrowserTab) currentAlbum;
            if (tab.canGoBack()) {
                tab.goBack();
            } else {
                loadHome();
                showBottomNav();
            }
        } else if (currentAlbum instanceof BitRelativeLayout) {
            if (exitOnBack) {
                BitToast.showResId(context, R.string.exit_app);
                exitOnDoubleBack();
            }
        } else {
            finish();
        }
        return true;
    }

    // Press back for exit app
    private void exitOnDoubleBack() {
        // The first press sets the static exitPending flag and schedules a task that clears it
        // after 2000 ms; a second press inside that window finishes the activity unless a home
        // screen is being built.
        Timer exitTimer = new Timer();
        if (!exitPending) {
            exitPending = true;
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    exitTimer.cancel();
                }
            }, 2000L);
        } else {
            exitTimer.cancel();
            if (!homeLoading)
                finish();
        }
    }

    /**
     * Drops focus from target and hides the soft keyboard for its window; a null target is
     * ignored.
     */
    private void hideKeyboard(View target) {
        if (target != null) {
            target.clearFocus();
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard, clears the query, which makes the TextWatcher run findAll with an empty
     * string on a web tab, and hides the find panel.
     */
    private void clearSearch() {
        hideKeyboard(searchBox);
        searchBox.setText("");
        searchPanel.setVisibility(View.GONE);
    }

    private void showSearch() {
        searchPanel.setVisibility(View.VISIBLE);
        CommonUtils.showKeyboard(context, searchBox);
    }

    /**
     * Builds the overflow dialog from the main_overflow1 array, whose first four entries are
     * handled as back-to-top, find, share and quit. On a home screen the first three are removed.
     * Returns true so the menu key is consumed.
     */
    private boolean showOverflowMenu() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
        builder.setCancelable(true);
        RelativeLayout dialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_list, null, false);
        builder.setView(dialogLayout);
        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.titleTextView);
        if (omniboxInput.getText().toString().trim().isEmpty()) {
            titleTextView.setText(getString(R.string.home));
        } else {
            titleTextView.setText(omniboxInput.getText().toString().trim());
        }

        final String[] options = getResources().getStringArray(R.array.main_overflow1);

        final List<String> items = new ArrayList<String>();

        items.addAll(Arrays.asList(options));
        // Removal is by value, so the click handler still compares against options by text.
        if (currentAlbum != null && currentAlbum instanceof BitRelativeLayout) {
            items.remove(options[0]);
            items.remove(options[1]);
            items.remove(options[2]);
            applyBackground((BitRelativeLayout) currentAlbum);
        }

        final ListView listView = (ListView) dialogLayout.findViewById(R.id.dialog_list);
        DialogItemAdapter dialogAdapter = new DialogItemAdapter(this, R.layout.dialog_text_item, items);
        listView.setAdapter(dialogAdapter);
        dialogAdapter.notifyDataSetChanged();
        final AlertDialog dialog = builder.create();

        // Show menu
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = items.get(position);
                if (text.equals(options[0])) // Back to top
                {
                    scrollToTop();
                } else if (text.equals(options[1])) // Search
                {
                    hideKeyboard(omniboxInput);
                    showSearch();
                } else if (text.equals(options[2])) // Share
                {
                    shareCurrentPage();
                } else if (text.equals(options[3])) { // Quit
                    // Quit finishes the activity, leading to onDestroy, which ends the process
                    // unless clear-on-quit is set.
                    finish();
                }
                dialog.hide();
                dialog.dismiss();
            }
        });
        return true;
    }

    // Scroll to top
    private void scrollToTop() {
        // Animates the web tab's scrollY from its current value to 0 over the medium animation
        // time; home screens are ignored.
        if (currentAlbum instanceof BrowserTab) {
            final BrowserTab tab = (BrowserTab) currentAlbum;
            final int offset = tab.getScrollY();
            final ObjectAnimator animator = ObjectAnimator.ofInt(tab, "scrollY", offset, 0);
            animator.setDuration(mediumAnimTime);
            animator.start();
        }
    }

    // Share content
    private void shareCurrentPage() {
        if (!canSharePage()) {
            BitToast.showResId(this, R.string.toast_share_failed);
        } else {
            BrowserTab tab = (BrowserTab) currentAlbum;
            ModeChecker.share(this, tab.getTitle(), tab.getUrl());
        }
    }

    private boolean canSharePage() {
        if (currentAlbum == null || !(currentAlbum instanceof BrowserTab)) {
            return false;
        }
        final BrowserTab tab = (BrowserTab) currentAlbum;
        final String title = tab.getTitle();
        final String url = tab.getUrl();
        return title != null && !title.isEmpty() && url != null && !url.isEmpty()
                && !url.startsWith("mailto:") && !url.startsWith("intent://");
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on the window; leaving fullscreen also resets system UI
     * visibility on the custom view if one is still set, otherwise on contentFrame.
     */
    private void setFullscreen(boolean enabled) {
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (enabled) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                contentFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Neighbouring tab for volume-key switching, wrapping at both ends; with one tab or none the
     * current tab is returned. E.g. three tabs with index 0 shown: next gives 1, previous wraps to
     * 2. If the current tab is not listed, indexOf gives -1, so next gives 0 and previous wraps to
     * the last.
     */
    private BrowserController pickAlbum(boolean next) {
        if (TabManager.size() <= 1) {
            return currentAlbum;
        }
        final List<BrowserController> albumList = TabManager.list();
        final int currentIndex = albumList.indexOf(currentAlbum);
        int nextIndex;
        if (next) {
            nextIndex = currentIndex + 1;
            if (nextIndex >= albumList.size()) {
                nextIndex = 0;
            }
        } else {
            nextIndex = currentIndex - 1;
            if (nextIndex < 0) {
                nextIndex = albumList.size() - 1;
            }
        }
        return albumList.get(nextIndex);
    }

    /**
     * Finds the menu pager and sliding panel and registers this activity for the panel's
     * callbacks; hideSidePanel calls it again if the panel reference is null.
     */
    public void initMenuPanel() {
        menuPager = (ViewPager) findViewById(R.id.view_pager_menu);
        slidePanel = (SlideBottomPanel) findViewById(R.id.sbv);
        slidePanel.setBookmarkSelectListener(this);
    }

    /**
     * Loads menu items and splits them into pages of eight, one GridMenuFragment each. The page
     * count is the ceiling of size/8: 19 items make 2 full pages plus 1, holding items 0-7, 8-15
     * and 16-18. Pages are subList views of the loaded list.
     */
    private void initMenuPager() {
        gridMenuItems = new ArrayList<MenuItem>();
        gridMenuItems = ConfigLoader.loadMenuItems(this);
        List<GridMenuFragment> fragments = new ArrayList<GridMenuFragment>();

        // Eight menu items per page
        int numOfItems = 8;
        int numOfPages = gridMenuItems.size() / numOfItems;
        if (gridMenuItems.size() - numOfPages * numOfItems > 0) {
            numOfPages += 1;
        }
        for (int j = 0; j < numOfPages; j++) {
            List<MenuItem> mGridItems = new ArrayList<MenuItem>();
            if ((j + 1) * numOfItems < gridMenuItems.size()) {
                mGridItems = gridMenuItems.subList(j * numOfItems, (j + 1) * numOfItems);
            } else {
                mGridItems = gridMenuItems.subList(j * numOfItems, gridMenuItems.size());
            }
            GridMenuFragment fr = new GridMenuFragment(mGridItems);
            fr.setOnMenuItemClickListener(this);
            fragments.add(fr);
        }

        try {
            menuAdapter = new MenuPagerAdapter(getSupportFragmentManager());
            menuAdapter.setFragments(fragments);
            menuPager.setAdapter(menuAdapter);
            // Keeps every page besides the shown one alive offscreen, so swiping does not rebuild
            // fragments.
            menuPager.setOffscreenPageLimit(fragments.size() - 1);

            pageIndicator = (CirclePageIndicator) findViewById(R.id.menu_panel_indicator);
            pageIndicator.setRadius(8.0F);
            pageIndicator.setPageColor(Color.parseColor("#ffffff"));
            pageIndicator.setFillColor(Color.parseColor("#FF5C00"));
            pageIndicator.setStrokeColor(Color.parseColor("#8B8686"));
            pageIndicator.setStrokeWidth(2.0F);
            pageIndicator.setAlpha(0.3F);

            pageIndicator.setViewPager(menuPager);
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Maps grid menu item types to actions. Each known type closes the bottom panel first, then
     * loads a fixed mobile-site page through loadUrlInOmnibox, opens another screen, or toggles a
     * setting; unknown types do nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onMenuItemClick(int itemType) {
        switch (itemType) {
            case 27: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_ON_THIS_DAY_STR");
                loadUrlInOmnibox("https://m.facebook.com/onthisday");
                break;
            }
            case 28: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_ACCOUNT_SETTINGS");
                loadUrlInOmnibox("https://m.facebook.com/settings/");
                break;
            }

            case 31: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_FRIENDS_STR");
                hideKeyboard(omniboxInput);
                loadUrlInOmnibox("https://m.facebook.com/friends");
                break;
            }

            case 32: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_PHOTOS_STR");
                hideKeyboard(omniboxInput);
                loadUrlInOmnibox("https://m.facebook.com/photos");
                break;
            }
            case 33: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_NOTES_STR");
                hideKeyboard(omniboxInput);
                loadUrlInOmnibox("https://m.facebook.com/notes");
                break;
            }
            case 34: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_GAMES_STR");
                hideKeyboard(omniboxInput);
                loadUrlInOmnibox("https://m.facebook.com/games");
                break;
            }

            case 36: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_PAGES_STR");
                hideKeyboard(omniboxInput);
                loadUrlInOmnibox("https://m.facebook.com/pages");
                break;
            }

            // Jump to top only moves web tabs; scrollToTop ignores home screens.
            case 35: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_JUM_TO_TOP_STR");
                hideKeyboard(omniboxInput);
                scrollToTop();
                break;
            }

            case 25: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_FOLLOW_US_STR");
                loadUrlInOmnibox("https://social.example/page");
                break;
            }

            // Opens the ad-block screen with a slide-in transition.
            case 14: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_ADBLOCK_STR");
                Intent adsBlock = new Intent(BrowserActivity.this, AdsBlockActivity.class);
                startActivity(adsBlock);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            }

            // Toggles image blocking in settings, then reloads the shown tab only when the omnibox
            // holds a URL, so reloadAlbum re-applies the new preference.
            case 23: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_NO_IMAGE_STR");
                if (SettingsStore.getInstance(context).isBlockLoadImage()) {
                    SettingsStore.getInstance(context).setBlockLoadImage(false);
                    BitToast.show(context, getString(R.string.no_image_enable));
                } else {
                    SettingsStore.getInstance(context).setBlockLoadImage(true);
                    BitToast.show(context, getString(R.string.no_images_disable_inform));
                }

                // Reload current web view page.
                String link = omniboxInput.getText().toString();
                if (link != null) {
                    if (Cleaner.isUrl(link)) {
                        reloadAlbum(currentAlbum);
                    }
                }

                break;
            }

            // Text size screen; its result under request code 4 makes onActivityResult reload the
            // shown tab.
            case 21: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_TEXT_SIZE_STR");
                Intent intent = new Intent(BrowserActivity.this, TKTextSizeActivity.class);

                startActivityForResult(intent, 4);
                break;
            }

            case 30: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_FIND_IN_PAGE_STR");
                hideKeyboard(omniboxInput);
                showSearch();
                break;
            }

            case 29: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_WIFI_TRANSFER_STR");
                Intent wifi = new Intent(context, FileTransferActivity.class);
                startActivity(wifi);
                break;
            }
            // Shows the interstitial; on failure the pinned notification is shown instead, as in
            // onResume.
            case 26: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_GIFT_STR");
                try {
                    adManager.showInterstitial();
                } catch (Exception e) {
                    AppLogger.reportException(e);
                    CommonUtils.showPinNotification(context);
                }
                break;
            }

            // On API 23 and later the brightness dialog needs write-settings access; without it
            // the user is sent to grant it and a flag is stored so onResume offers the dialog on
            // return.
            case 20: {
                hideSidePanel();
                AnalyticsLogger.logEvent("MENU_BRIGHTNESS_STR");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        new BrightnessDialog(this).show();
                    } else {
                        CommonUtils.requestWriteSettingsPermission(this);
                        SettingsStore.getInstance(context).setCheckBrightnessPermission(true);
                    }
                } else {
                    new BrightnessDialog(this).show();
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Routes a tab's scroll events to onScrollChanged: View.OnScrollChangeListener on API 23 and
     * later, the tab's own callback below that.
     */
    private void setScrollListener(BrowserTab tab) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tab.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        } else {
            tab.setOnScrollChangedCallback(new BrowserTab.OnScrollChangedCallback() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    onScrollChanged(l, t, oldl, oldt);
                }
            });
        }
    }

    /**
     * Moves of at least 5 pixels since the previous event count toward a direction change; e.g.
     * 100 to 103 is ignored while 100 to 110 is a downward move. Pull-to-refresh is enabled only
     * at scrollY 0. lastScrollY is updated on every event, so the test compares against the
     * previous event.
     */
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        if (Math.abs(t - lastScrollY) >= 5) {
            onScrollDirection(lastScrollY, t);
        }
        if (t == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
        lastScrollY = t;
    }

    /**
     * Puts a FrameLayout in content's place with the same index and layout params, then adds
     * content and the bottom bar into it; the bar overlays the content at the bottom or top edge,
     * so translating it later hides it without relayout.
     */
    private void wrapBottomNav(View content) {
        try {
            final ViewGroup.LayoutParams lp = content.getLayoutParams();
            final ViewGroup p = (ViewGroup) content.getParent();
            final int index = p.indexOfChild(content);
            final FrameLayout wrapper = new FrameLayout(this);
            p.removeView(content);
            p.addView(wrapper, index, lp);
            wrapper.addView(content);

            final FrameLayout.LayoutParams flp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = navPosition == NavigationBar.Position.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
            wrapper.addView(bottomNavigation, flp);
            p.invalidate();
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * An upward scroll gives -1 and any other move 1; the bar animates only when the direction
     * flips, not on every event.
     */
    private void onScrollDirection(final int oldY, final int newY) {
        final int direction = newY < oldY ? -1 : 1;
        if (direction != scrollDirection) {
            scrollDirection = direction;
            animateBottomNav();
        }
    }

    /**
     * Slides the bar by its height inside a post, so the height is measured by then. With the bar
     * at the bottom, scrolling down moves it down by its height out of view and scrolling up
     * returns it to 0; at the top, scrolling up moves it above the screen. E.g. a 168-pixel bottom
     * bar animates to translationY 168 over 300 ms.
     */
    private void animateBottomNav() {
        try {
            if (bottomNavigation != null) {
                bottomNavigation.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bottomNavHeight <= 0) {
                            bottomNavHeight = bottomNavigation.getHeight();
                        }
                        int destination = 0;
                        switch (navPosition) {
                            case BOTTOM:
                                destination = scrollDirection != -1 ? bottomNavHeight : 0;
                                break;
                            case TOP:
                                destination = scrollDirection != -1 ? 0 : -bottomNavHeight;
                                break;
                            default:
                                destination = 0;
                                break;
                        }
                        com.nineoldandroids.view.ViewPropertyAnimator.animate(bottomNavigation).setDuration(300L).translationY(destination);
                    }
                });
            } else {
                bottomNavigation = inflater.inflate(R.layout.bottom_navigation, null);
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Inflates the bottom bar, finds its buttons and tab counter, wraps the root layout so the bar
     * overlays it at the bottom, and attaches each button's click handler. The settings row starts
     * hidden; onPanelVisibilityChanged shows it.
     */
    private void initBottomNav() {
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.rootBrowserLayout);
            navPosition = NavigationBar.Position.BOTTOM;
            inflater = LayoutInflater.from(this);
            bottomNavigation = inflater.inflate(R.layout.bottom_navigation, null);
            settingsMenu = (LinearLayout) bottomNavigation.findViewById(R.id.menuLayoutSetting);
            menuLayout = (LinearLayout) bottomNavigation.findViewById(R.id.menuLayout);
            settingsMenu.setVisibility(View.GONE);

            navBack = (ImageButton) bottomNavigation.findViewById(R.id.navigationBack);
            navNext = (ImageButton) bottomNavigation.findViewById(R.id.navigationNext);
            navMenu = (ImageButton) bottomNavigation.findViewById(R.id.navigationMenu);
            navHome = (ImageButton) bottomNavigation.findViewById(R.id.navigationHome);
            navTabs = (ImageButton) bottomNavigation.findViewById(R.id.navigationTabs);
            navSettings = (ImageButton) bottomNavigation.findViewById(R.id.navigationSetting);
            navClose = (ImageButton) bottomNavigation.findViewById(R.id.navigationClose);
            navExit = (ImageButton) bottomNavigation.findViewById(R.id.navigationExit);

            tabCountText = (TextView) bottomNavigation.findViewById(R.id.tvNumberTab);

            wrapBottomNav(rootLayout);

            // Toggles the sliding grid menu panel.
            navMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("MENU_MAIN_ICON");

                    if (slidePanel.isPanelShowing()) {
                        slidePanel.hide();
                    } else {
                        slidePanel.displayPanel();
                    }
                }
            });

            // Loads the fixed messages page into the shown tab.
            navBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(omniboxInput);
                    loadUrlInOmnibox("https://m.facebook.com/messages");
                }
            });

            navNext.setEnabled(true);
            // Loads the fixed notifications page.
            navNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("MENU_FACE_NOTI");
                    hideSidePanel();
                    loadUrlInOmnibox("https://m.facebook.com/notifications");
                }
            });

            // Resets the omnibox look, closes find-in-page and loads the home address.
            navHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmptyOmnibox();
                    clearSearch();
                    loadHome();
                }
            });

            // Loads the fixed profile page by the same steps as loadUrlInOmnibox: hide the
            // search-engine, refresh and bookmark views when the text is a URL, then load in the
            // web tab or let refreshPage replace a home screen.
            navTabs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("MENU_FACE_PROFILE");
                    hideSidePanel();
                    final String urlString = "https://m.facebook.com/profile.php";
                    omniboxInput.setText(urlString);

                    if (urlString == null || urlString.isEmpty() || urlString.length() == 0) {
                        showEmptyOmnibox();
                    } else {
                        if (Cleaner.isUrl(omniboxInput.getText().toString())) {
                            searchEngineLayout.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.GONE);
                            bookmarkButton.setVisibility(View.GONE);
                        }
                        if (currentAlbum instanceof BrowserTab) {
                            ((BrowserTab) currentAlbum).loadUrl(urlString);
                        } else {
                            refreshPage();
                        }
                    }
                }
            });

            // Asks for confirmation before ending the process.
            navExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("MENU_MAIN_QUIT");
                    confirmExit();
                }
            });

            // Settings screen, answered in onActivityResult under request code 6.
            navSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent settings = new Intent(BrowserActivity.this, SettingsActivity.class);
                    startActivityForResult(settings, 6);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            // Closes the grid panel and hides the settings row.
            navClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSidePanel();
                    settingsMenu.setVisibility(View.GONE);
                }
            });

        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Shows the secure icon only when the shown web tab reports a certificate, which WebView gives
     * for pages loaded over HTTPS; home screens hide it.
     */
    @Override
    public void updateSecureIcon() {
        try {
            if (currentAlbum != null && currentAlbum instanceof BrowserTab) {
                if (((BrowserTab) currentAlbum).getCertificate() != null) {
                    secureIcon.setVisibility(View.VISIBLE);
                } else {
                    secureIcon.setVisibility(View.GONE);
                }
            } else {
                secureIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    @Override
    public void updateFavIcon(Bitmap bm) {

    }

    /**
     * Writes the TabManager size into the bottom bar counter once the bar exists.
     */
    private void updateTabCount() {
        try {
            if (tabCountText != null)
                tabCountText.setText("" + TabManager.size());
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Opens a SHORT_URL extra: in a new foreground tab over a web tab or when there is no tab, or
     * in place of a home screen. The extra is removed so later resumes do not reopen it, and true
     * tells onResume to skip the introduction.
     */
    private boolean openShortUrlIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                String url = intent.getExtras().getString("SHORT_URL");
                if (url != null && url.length() > 0) {

                    if (currentAlbum != null) {
                        if (currentAlbum instanceof BrowserTab) {
                            addAlbum(getString(R.string.album_untitled), url, true, null);
                        } else
                            loadUrlInAlbum(url);
                    } else
                        addAlbum(getString(R.string.album_untitled), url, true, null);

                    getIntent().removeExtra("SHORT_URL");
                    return true;
                }
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
        return false;
    }

    /**
     * On API 21 and later sets the label, icon and colour shown for the task in recent apps.
     */
    private void applyTaskDescription() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    this.getString(R.string.app_name),
                    BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher),
                    ContextCompat.getColor(this, R.color.background_dark));
            setTaskDescription(taskDescription);
        }
    }

    /**
     * Shows the introduction once; the flag is cleared before it starts.
     */
    private void showIntroIfFirst() {
        if (SettingsStore.getInstance(context).isFirstLaunch()) {
            SettingsStore.getInstance(context).setFirstLaunch(false);
            startActivity(new Intent(this, TKIntroductionActivity.class));
        }
    }

    /**
     * Hides the sliding grid panel if it is showing, re-finding it first when the reference is
     * null.
     */
    private void hideSidePanel() {
        AppLogger.logDebug("hiddenSBV!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        if (slidePanel == null) {
            AppLogger.logDebug("Panel NUll, reload SBV !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            initMenuPanel();
        }
        if (slidePanel.isPanelShowing()) {
            AppLogger.logDebug("sbv.hide !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            slidePanel.hide();
        } else {
            AppLogger.logDebug("Panel already hidden  FUCK, !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * One callback closes the grid panel if open; the other ends the process at once with
     * System.exit, so on that path onDestroy's service handling and clear-on-quit start are not
     * reached.
     */
    private void confirmExit() {
        CommonUtils.showConfirmDialog(
                this,
                getString(R.string.warning),
                getString(R.string.exit_app_inform),
                getString(R.string.no),
                getString(R.string.yes),
                new Initializable() {
                    @Override
                    public void initialize(Context con) {
                        if (slidePanel.isPanelShowing()) {
                            slidePanel.hide();
                        }
                    }
                }, new Initializable() {
                    @Override
                    public void initialize(Context context) {
                        System.exit(0);
                    }
                }
        );
    }

    /**
     * Panel shown: the settings row becomes visible and animates to translationY 0 while the menu
     * row moves up 120 pixels. Panel hidden: the settings row slides down by its height and the
     * menu row returns to 0, but only if the row is currently visible.
     */
    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        if (visible) {
            settingsMenu.setVisibility(View.VISIBLE);
            settingsMenu.animate().translationYBy(settingsMenu.getHeight()).translationY(0).setDuration(mediumAnimTime);
            menuLayout.animate().translationYBy(0f).translationY(-120).setDuration(mediumAnimTime);
        } else if (settingsMenu != null && settingsMenu.getVisibility() == View.VISIBLE) {
            settingsMenu.animate().translationYBy(0f).translationY(settingsMenu.getHeight()).setDuration(mediumAnimTime);
            menuLayout.animate().translationYBy(120).translationY(0).setDuration(mediumAnimTime);
        }
    }

    /**
     * Brings the bottom bar back into view by setting the direction to upward, animating only when
     * it was not upward already.
     */
    void showBottomNav() {
        if (-1 != scrollDirection) {
            scrollDirection = -1;
            animateBottomNav();
        }
    }

    /**
     * Applies the night or day background colour, and only to home screens.
     */
    private void applyBackground(View view) {
        if (SettingsStore.getInstance(context).isNightMode()) {
            if (view instanceof BitRelativeLayout)
                view.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.background_screen_night));
        } else {
            if (view instanceof BitRelativeLayout)
                view.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.background_screen));

        }

    }

    /**
     * Forwards permission results to both helpers, the general one and the one made for the hosts
     * download, then to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (permissionHandler != null) {
            permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (downloadPermissionHandler != null) {
            AppLogger.logDebug("Callback for permissionDownloadHost");
            downloadPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fetches and unpacks the ad-block hosts list into the download folder on external storage,
     * with isDownloadingHosts allowing one run at a time. It downloads when the stored hosts
     * version is behind the remote one or the unzipped file is missing; on success it records the
     * day of year and version, then unzips, reloads the ad blocker and deletes the zip on a
     * background thread.
     */
    private void downloadHostFiles() {
        if (!isDownloadingHosts) {
            isDownloadingHosts = true;
            try {
                AppLogger.logDebugWithTag(tag, "downloadHostFiles");
                File externalStorageDir = android.os.Environment.getExternalStorageDirectory();
                String folderDownload = SettingsStore.getInstance(context).getFolderDownloadSettings();
                // guessFileName takes the file name from the address, e.g. hosts.txt.zip, and the
                // unzipped hosts file is that name without .zip, e.g. hosts.txt.
                final String fileName = URLUtil.guessFileName("http://files.example/data/hosts.txt.zip", "", "");
                File dirDownload = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderDownload);
                // If the configured folder is missing it is created; if that fails the
                // notifications folder is used, created when needed, and an empty folder name,
                // meaning the storage root, is the last resort. The chosen folder is saved back to
                // settings.
                if (!dirDownload.isDirectory() && !folderDownload.equalsIgnoreCase(Environment.DIRECTORY_NOTIFICATIONS)) {
                    dirDownload.mkdirs();
                    if (!dirDownload.exists()) {
                        // Fall back to the notifications folder, or the storage root
                        File fallbackDir= new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_NOTIFICATIONS);
                        if(!fallbackDir.exists()){
                            if (fallbackDir.mkdirs())
                                folderDownload = Environment.DIRECTORY_NOTIFICATIONS;
                            if (!fallbackDir.exists())
                                folderDownload = "";
                        }else
                            folderDownload = Environment.DIRECTORY_NOTIFICATIONS;

                    }
                    SettingsStore.getInstance(context).setFolderDownloadSettings(folderDownload);
                }
                File fileZip = new File(externalStorageDir.getAbsolutePath() + "/" + folderDownload + "/" + fileName);
                File fileHost = new File(externalStorageDir.getAbsolutePath() + "/" + folderDownload + "/" + fileName.replace(".zip", ""));
                final String zipName = android.os.Environment.getExternalStorageDirectory() + "/" + folderDownload + "/" + fileName;
                final String hostName = android.os.Environment.getExternalStorageDirectory() + "/" + folderDownload + "/" + fileName.replace(".zip", "");
                final String desUnzipFile = android.os.Environment.getExternalStorageDirectory() + "/" + folderDownload + "/";
                // E.g. stored version 3 with remote version 4 downloads, as does a missing hosts
                // file at equal versions.
                if (SettingsStore.getInstance(context).getCurrentHostVersion() < SettingsStore.getInstance(context).getHostVersion() || !fileHost.exists()) {
                    Cleaner.downloadFile(fileName, folderDownload, this, "http://files.example/data/hosts.txt.zip", "", new RemoteConfigListener() {
                        @Override
                        public void onSuccess() {
                            // The guard is released in both callbacks, so another call can start a
                            // download only after this one ends.
                            isDownloadingHosts = false;
                            SettingsStore.getInstance(context).setLastUpdateHostAdsblock(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                            SettingsStore.getInstance(context).setCurrentHostVersion(SettingsStore.getInstance(context).getHostVersion());
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    new ZipExtractor(zipName, desUnzipFile).extract();
                                    adBlocker.loadHosts();
                                    FileUtils.deleteRecursively(zipName);
                                }
                            };
                            Thread t = new Thread(runnable);
                            t.start();
                            AppLogger.logDebugWithTag(tag, "Download host completed");
                        }

                        @Override
                        public void onFailure() {
                            isDownloadingHosts = false;
                            AppLogger.logDebugWithTag(tag, "Download host failed");
                        }
                    });
                } else {
                    isDownloadingHosts = false;
                }
                // A zip still next to an unzipped hosts file means an earlier extract did not
                // reach its delete step; the hosts file is removed and extraction redone in the
                // background.
                if (fileZip.exists() && fileHost.exists()) {

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() { // Unzip and delete host file
                            AppLogger.logDebugWithTag(tag, "Found unzip process unsuccess, Unzip Host url again");
                            FileUtils.deleteRecursively(hostName);
                            new ZipExtractor(zipName, desUnzipFile).extract();
                            adBlocker.loadHosts();
                            FileUtils.deleteRecursively(zipName);
                        }
                    };
                    Thread t = new Thread(runnable);
                    t.start();
                }
            } catch (Exception ex) {
                AppLogger.reportException(ex);
            }
        }
    }

    /**
     * Before API 23 the download starts directly. From API 23, without storage write permission a
     * helper is created once and the permission requested with an explanation; the download is
     * attempted whether the user grants or refuses, after ensuring the download folder exists.
     * With permission already granted it starts directly.
     */
    public void checkStoragePermission() {
        try {
            if (!CommonUtils.isMarshmallowOrLater()) {
                downloadHostFiles();
            } else {
                if (!PermissionHelper.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (downloadPermissionHandler == null) {
                        downloadPermissionHandler = PermissionHelper.forActivity(this);
                        downloadPermissionHandler.setCallback(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionCancelled(String permission, boolean isPermanently) {
                                FileUtils.ensureDownloadDirectory(context);
                                downloadHostFiles();
                            }

                            @Override
                            public void onPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
                                AppLogger.logDebugWithTag("downloadHostFile", "OnGrantPermission");
                                for (int i = 0; i < permission.length; i++) {
                                    // Only a granted storage write entry triggers the download.
                                    if (permission[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                                        FileUtils.ensureDownloadDirectory(context);
                                        downloadHostFiles();
                                    }
                                }
                            }
                        });
                    }
                    downloadPermissionHandler.requestStoragePermissions(getResources().getString(R.string.grant_storage_for_host));
                } else {
                    downloadHostFiles();
                }
            }
        } catch (RuntimeException re) {
            AppLogger.reportException(re);
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Links chosen on a home screen arrive here through onSelected, so they replace the home
     * screen with a web tab through loadUrlInAlbum.
     */
    @Override
    public void openUrl(String url) {
        loadUrlInAlbum(url);
    }

    @Override
    public void onSelected(String url) {
        openUrl(url);
    }

    /**
     * Omnibox look for empty input: search-engine icon shown, bookmark, favicon, refresh and
     * secure icons hidden.
     */
    public void showEmptyOmnibox() {
        searchEngineLayout.setVisibility(View.VISIBLE);
        bookmarkButton.setVisibility(View.GONE);
        favIcon.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        secureIcon.setVisibility(View.GONE);
    }

    /**
     * Loads the fixed home address: in the shown web tab directly, or on a home screen through
     * refreshPage, which sees the non-empty omnibox and replaces the home screen with a web tab.
     */
    public void loadHome() {
        AnalyticsLogger.logEvent("MENU_FACE_HOME");
        final String urlString = "https://m.facebook.com/home.php?";
        omniboxInput.setText(urlString);

        if (urlString == null || urlString.isEmpty() || urlString.length() == 0) {
            showEmptyOmnibox();
        } else {
            if (Cleaner.isUrl(omniboxInput.getText().toString())) {
                searchEngineLayout.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                bookmarkButton.setVisibility(View.GONE);
            }
            if (currentAlbum instanceof BrowserTab) {
                ((BrowserTab) currentAlbum).loadUrl(urlString);
            } else {
                refreshPage();
            }
        }
    }

    /**
     * Shared path for menu and bottom-bar loads: writes url to the omnibox, hides the
     * search-engine, refresh and bookmark views when Cleaner.isUrl accepts it, then loads in the
     * shown web tab or lets refreshPage open it from a home screen. A null or empty url only
     * resets the omnibox look.
     */
    public void loadUrlInOmnibox(String url) {
        omniboxInput.setText(url);

        if ((url == null || url.isEmpty() || url.length() == 0)) {
            showEmptyOmnibox();
        } else {
            if (Cleaner.isUrl(omniboxInput.getText().toString())) {
                searchEngineLayout.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                bookmarkButton.setVisibility(View.GONE);
            }
            if (currentAlbum instanceof BrowserTab) {
                ((BrowserTab) currentAlbum).loadUrl(url);
            } else {
                refreshPage();
            }
        }
    }

    /**
     * Leaves fullscreen when the custom video view finishes; onError returns false, which makes
     * MediaPlayer call onCompletion, so playback errors leave fullscreen too.
     */
    private class VideoCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            hideCustomView();
        }
    }
}

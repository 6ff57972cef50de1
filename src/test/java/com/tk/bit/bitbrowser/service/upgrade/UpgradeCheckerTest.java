/*
 * Runs each fetch method of UpgradeChecker against a local FileServer that setup installs as the
 * HTTP proxy, so requests to the host names in the tests are answered from the served folder.
 * Listener callbacks go through record into events, which tags any that arrive off the main
 * looper. waitFor polls that list while advancing the main looper, so results posted back from
 * background work get delivered. Results are checked in SettingsStore, the default
 * SharedPreferences and files in the activity's files folder. Each test starts a new FileServer,
 * and tearDown stops it.
 */
package com.tk.bit.bitbrowser.service.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tk.bit.bitbrowser.callback.RemoteConfigListener;
import com.tk.bit.bitbrowser.util.SettingsStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FileServer;

/**
 * Each fetch of UpgradeChecker against the stand-in server, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {
    /**
     * Holds the truncated answers that brokenAnswersStoreNothing serves in place of the stub tree;
     * JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private FileServer server;
    private Activity activity;
    /**
     * Handler bound to the main looper; it is passed to each fetch call that takes one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Events in arrival order. Each string is the callback name plus its argument, so "upgrade
     * true" means onUpgradeResult(true).
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Serves the stub tree by a relative path, which resolves against the folder the test
        // runner starts in.
        serve(new File("stubs/files"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchUpgradeStoresTheVersionInfoAndOffersTheStoreOncePerDay() throws Exception {
        UpgradeChecker checker = newChecker();
        checker.fetchUpgrade(handler, "http://files.example/data/bit_face.json", 0);
        // Waits for both the info and the upgrade callbacks. The assertion below also fixes their
        // order: info comes before upgrade.
        waitFor(() -> events.size() >= 2);

        assertEquals(Arrays.asList("info true", "upgrade true"), events);
        SettingsStore store = SettingsStore.getInstance(activity);
        // The served config raises the stored host version to 2 and turns ad blocking on. In
        // brokenAnswersStoreNothing, where parsing fails, the version stays at 1.
        assertEquals(2, store.getHostVersion());
        assertTrue(store.isAdsBlockEnabled());
        // The raw JSON is stored with its newlines removed, so the file text gets the same
        // replacement before the comparison.
        String served = new String(Files.readAllBytes(new File("stubs/files/data/bit_face.json").toPath()),
                StandardCharsets.UTF_8);
        assertEquals(served.replace("\n", ""), prefs().getString("KEY_APP_CONFIG_DATA", null));

        // The store dialog is posted to the main looper, so one second of looper time runs before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button starts an activity whose data is a store link for the app's
        // package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.tk.bit.bitface",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The same day a second check fetches nothing and reports no upgrade
        events.clear();
        // The version file is deleted first, so if the second check wrote anything the file would
        // reappear; the last assertion checks that it stays absent.
        activity.deleteFile(UpgradeDownloader.versionFileName);
        newChecker().fetchUpgrade(handler, "http://files.example/data/bit_face.json", 0);
        waitFor(() -> !events.isEmpty());
        // Only the upgrade callback fires and there is no info event, so the same-day check skips
        // the fetch before any parsing.
        assertEquals(Arrays.asList("upgrade false"), events);
        assertFalse(new File(activity.getFilesDir(), UpgradeDownloader.versionFileName).exists());
    }

    @Test
    public void fetchLocalizationStoresWhereTheUserIs() throws Exception {
        newChecker().fetchLocalization(handler, "http://ip-api.com/json/", 0, false);
        waitFor(() -> !events.isEmpty());

        // The stub answer places the user in the US, so onLocationLoaded gets true. The country is
        // stored in lowercase and the coordinates as one "lat,lng" string.
        assertEquals(Arrays.asList("location true"), events);
        assertEquals("united states", prefs().getString("KEY_USER_COUNTRY", null));
        assertEquals("39.78,-89.65", prefs().getString("KEY_USER_LAT_LNG", null));
        assertEquals("Springfield", prefs().getString("KEY_USER_CITY", null));
    }

    @Test
    public void fetchAppExchangeWritesTheFileTheHomePinsPageReads() throws Exception {
        newChecker().fetchAppExchange(handler, "http://files.example/data/home_app_exchange.json", 0);
        File served = new File("stubs/files/data/home_app_exchange.json");
        File written = new File(activity.getFilesDir(), UpgradeDownloader.appExchangeFileName);
        // No callback marks this write, so the wait polls until the written file is as long as the
        // served one before the contents are compared.
        waitFor(() -> written.length() == served.length());

        assertEquals(new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fetchTrendsStoresTheTrendsOfEachRegion() throws Exception {
        // fetchTrends takes a context and a RemoteConfigListener instead of the handler, and
        // reports through onSuccess or onFailure.
        newChecker().fetchTrends(activity, remoteListener());
        waitFor(() -> !events.isEmpty());

        assertEquals(Arrays.asList("success"), events);
        SettingsStore store = SettingsStore.getInstance(activity);
        // Each region's terms are stored as one comma-joined string in its own setting.
        assertEquals("weather,basketball scores,new movies,election,recipes", store.getGoogleTrendUs());
        assertEquals("cuaca,sepak bola,resep", store.getGoogleTrendIndonesia());
        assertEquals("tiempo,fútbol,La Liga", store.getGoogleTrendSpain());
        assertEquals("météo,football,cinéma", store.getGoogleTrendFrench());
    }

    @Test
    public void brokenAnswersStoreNothing() throws Exception {
        // The default server is stopped before a second one, serving files cut off mid-JSON, takes
        // over the proxy.
        server.stop();
        File root = tmp.newFolder("broken");
        new File(root, "data").mkdirs();
        new File(root, "api/terms").mkdirs();
        // Both bodies end early so that parsing fails: the config is an object with no closing
        // brace, and the trends answer is an array with no closing bracket.
        Files.write(new File(root, "data/bit_face.json").toPath(), "{\"appInfo\": 9,".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "api/terms/index.json").toPath(), "[\"weather\"".getBytes(StandardCharsets.UTF_8));
        serve(root);

        newChecker().fetchUpgrade(handler, "http://files.example/data/bit_face.json", 0);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("upgrade false"), events);
        // When parsing fails, the host version stays at 1 and no config string is saved.
        assertEquals(1, SettingsStore.getInstance(activity).getHostVersion());
        assertFalse(prefs().contains("KEY_APP_CONFIG_DATA"));

        events.clear();
        newChecker().fetchTrends(activity, remoteListener());
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failure"), events);
        // Failed trends leave both getGoogleTrendUs and getGoogleTrendUpdated as empty strings.
        assertEquals("", SettingsStore.getInstance(activity).getGoogleTrendUs());
        assertEquals("", SettingsStore.getInstance(activity).getGoogleTrendUpdated());
    }

    /**
     * start(0) lets the server choose a port, and useAsProxy routes HTTP traffic through it; that
     * is how the host names in the tests reach this server.
     */
    private void serve(File root) throws Exception {
        server = new FileServer(root);
        server.start(0);
        server.useAsProxy();
    }

    /**
     * Makes a fresh checker for each fetch, wired to record every UpgradeListener callback as
     * "name value".
     */
    private UpgradeChecker newChecker() {
        UpgradeChecker checker = new UpgradeChecker(activity);
        checker.setListener(new UpgradeChecker.UpgradeListener() {
            @Override
            public void onUpgradeResult(boolean haveNewUpgrade) {
                record("upgrade " + haveNewUpgrade);
            }

            @Override
            public void onInfoLoaded(boolean haveNewUpgrade) {
                record("info " + haveNewUpgrade);
            }

            @Override
            public void onLocationLoaded(boolean isUS) {
                record("location " + isUS);
            }
        });
        return checker;
    }

    private RemoteConfigListener remoteListener() {
        return new RemoteConfigListener() {
            @Override
            public void onSuccess() {
                record("success");
            }

            @Override
            public void onFailure() {
                record("failure");
            }
        };
    }

    /** Listeners are told on the main thread, where the screens that listen draw. */
    private void record(String event) {
        // An event that arrives on another thread gets a suffix, so any equality assertion on
        // events fails instead of passing quietly.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Polls up to 500 times. Each round sleeps 10 ms of real time so background threads can
     * progress, then runs 100 ms of main-looper time so posted callbacks are delivered. That gives
     * about 5 real seconds before the final assertion reports a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

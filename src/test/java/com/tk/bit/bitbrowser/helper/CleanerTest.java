/*
 * Tests Cleaner's two download paths against a local FileServer reached through the proxy setting.
 * A fresh server is started before each test and stopped after it. downloadFile reports through a
 * RemoteConfigListener whose calls are recorded in events, including whether they came on the main
 * looper. startDownload is checked by waiting for the saved file to reach the served size. waitFor
 * polls while idling the main looper so results posted from download threads are delivered.
 */
package com.tk.bit.bitbrowser.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.tk.bit.bitbrowser.callback.RemoteConfigListener;
import com.tk.bit.bitbrowser.util.SettingsStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FileServer;

/**
 * The downloads of Cleaner against the stand-in server, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    /**
     * Serves the files under stubs/files, so the expected bytes can be read straight from disk for
     * comparison.
     */
    private final FileServer server = new FileServer(new File("stubs/files"));
    private Activity activity;
    /**
     * Filled by the listener; an entry with "off main" makes the equality checks fail, which
     * requires callbacks on the main looper.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.start(0);
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadFileSavesTheHostsZipOrReportsFailureLeavingNoFile() throws Exception {
        File zip = new File(Environment.getExternalStorageDirectory(), "BitFace/Config/hosts.txt.zip");
        // Saves hosts.txt.zip under BitFace/Config in external storage, which is the path zip
        // points to.
        Cleaner.downloadFile("hosts.txt.zip", "BitFace/Config", activity,
                "http://files.example/data/hosts.txt.zip", "", listener());
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("success"), events);
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/data/hosts.txt.zip").toPath()),
                Files.readAllBytes(zip.toPath()));

        events.clear();
        Cleaner.downloadFile("gone.zip", "BitFace/Config", activity,
                "http://files.example/data/gone.zip", "", listener());
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failure"), events);
        // A failed download must leave no partial file behind in the folder.
        assertFalse(new File(zip.getParentFile(), "gone.zip").exists());
    }

    @Test
    public void startDownloadSavesIntoTheDownloadFolder() throws Exception {
        // The download folder comes from SettingsStore, so startDownload saves under
        // BitBrowser/Download.
        SettingsStore.getInstance(activity).setDownloadLocation("BitBrowser/Download");
        File served = new File("stubs/files/data/images/notes.png");
        File saved = new File(Environment.getExternalStorageDirectory(), "BitBrowser/Download/notes.png");

        Cleaner.startDownload(activity, "http://files.example/data/images/notes.png", "notes.png", "", "");
        // Waiting on the size alone could pass mid-write with wrong bytes, so the contents are
        // compared afterwards.
        waitFor(() -> saved.length() == served.length());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
    }

    private RemoteConfigListener listener() {
        return new RemoteConfigListener() {
            @Override
            public void onSuccess() {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "success" : "success off main");
            }

            @Override
            public void onFailure() {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "failure" : "failure off main");
            }
        };
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes of 10 ms, about 5 s, before the assert reports a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

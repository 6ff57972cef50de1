package com.tk.bit.bitbrowser.activity.wifitransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class FileTransferActivityTest {
    /**
     * Kept so closeScreen and the first test can drive pause, stop and destroy.
     */
    private ActivityController<FileTransferActivity> controller;
    private FileTransferActivity activity;
    /**
     * Tests change settings after the screen has started and expect the server to honour each
     * change on the next request.
     */
    private SettingsStore settings;
    private File folder;
    /**
     * Parsed from the address label during setup, so it is only valid once startScreen has
     * finished.
     */
    private int port;

    @Before
    public void startScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        settings = SettingsStore.getInstance(app);
        // This is the folder the server is expected to list. It is built from external storage and
        // the stored download location, and mkdirs lets write() create a.txt even if the folder
        // does not exist yet.
        folder = new File(Environment.getExternalStorageDirectory(), settings.getDownloadLocation());
        folder.mkdirs();
        write("a.txt", "first file");

        controller = Robolectric.buildActivity(FileTransferActivity.class);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        activity = controller.setup().get();
        TextView address = (TextView) activity.findViewById(R.id.ipAddress);
        // The label may not hold the port right after setup. The loop polls up to 500 times at 10
        // ms (about 5 seconds) and runs the main looper each time so that posted UI updates land.
        for (int i = 0; i < 500 && !address.getText().toString().contains(":"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(address.getText().toString().startsWith("127.0.0.1:"));
        port = Integer.parseInt(address.getText().toString().substring(10));
    }

    @After
    public void closeScreen() {
        // Skipped when a test has already destroyed the screen itself, as the first test does.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void servesTheDownloadFolderAndStopsWhenTheScreenGoes() throws Exception {
        String page = text(request("GET", "/", null, null));
        assertTrue(page.contains("/download?name=a.txt"));

        assertEquals("first file", text(request("GET", "/download?name=a.txt", null, null)));

        // The content holds a CRLF and a line starting with "--" that is not the XyZ boundary, so
        // it is stored intact only if the server ends the part at the real delimiter. The 303 is
        // seen because request() turns redirects off.
        assertEquals(303, upload("b.txt", "sent from a browser\r\n-- not the end").getResponseCode());
        assertEquals("sent from a browser\r\n-- not the end", read(new File(folder, "b.txt")));
        // The toast and the log line arrive through the main looper, so the test waits for the log
        // line before reading the toast.
        idleUntil("Received b.txt");
        assertEquals("Received b.txt", ShadowToast.getTextOfLatestToast());
        assertTrue(log().contains("New connection: /127.0.0.1"));

        // The value c+d.txt is form encoding for "c d.txt", so the server has to decode '+' as a
        // space.
        assertEquals(303, form("/rename", "name=a.txt&to=c+d.txt"));
        assertFalse(new File(folder, "a.txt").exists());
        assertEquals("first file", read(new File(folder, "c d.txt")));

        assertEquals(303, form("/delete", "name=c+d.txt"));
        assertFalse(new File(folder, "c d.txt").exists());

        activity.findViewById(R.id.imbSetting).performClick();
        assertEquals(TKFileTransferSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Destroying the screen must release the port: binding a new ServerSocket to it throws if
        // the server is still listening.
        controller.pause().stop().destroy();
        new ServerSocket(port).close();
    }

    @Test
    public void refusesEachActionWhileItsSettingIsOff() throws Exception {
        // All five switches are turned off after the screen has started. The listing must still
        // name a.txt but link none of the actions, and each action must answer 403 and leave the
        // folder unchanged.
        settings.setDownloadEnabled(false);
        settings.setUploadEnabled(false);
        settings.setRenameEnabled(false);
        settings.setDeleteEnabled(false);
        settings.setToastsEnabled(false);

        String page = text(request("GET", "/", null, null));
        assertTrue(page.contains("a.txt"));
        assertFalse(page.contains("/download") || page.contains("/upload") || page.contains("/rename")
                || page.contains("/delete"));
        assertEquals(403, request("GET", "/download?name=a.txt", null, null).getResponseCode());
        assertEquals(403, upload("b.txt", "x").getResponseCode());
        assertEquals(403, form("/rename", "name=a.txt&to=c.txt"));
        assertEquals(403, form("/delete", "name=a.txt"));
        assertEquals("first file", read(new File(folder, "a.txt")));
        assertFalse(new File(folder, "b.txt").exists() || new File(folder, "c.txt").exists());
    }

    @Test
    public void passwordKeepsTheFilesClosedUntilTheRightOneIsSent() throws Exception {
        // The password is turned on after start, so without a login the listing, downloads and
        // actions all answer 403, and a wrong password does too.
        settings.setPasswordActiveCheckbox(true);
        settings.setPasswordValue("secret");

        HttpURLConnection closed = request("GET", "/", null, null);
        assertEquals(403, closed.getResponseCode());
        // The body of a 403 is read through the error stream inside text().
        assertFalse(text(closed).contains("a.txt"));
        assertEquals(403, form("/login", "password=wrong"));
        assertEquals(403, request("GET", "/download?name=a.txt", null, null).getResponseCode());
        assertEquals(403, form("/delete", "name=a.txt"));
        assertTrue(new File(folder, "a.txt").exists());

        // A correct login answers 303. The download after it sends no password of its own, so the
        // passed login has to carry over to later requests.
        assertEquals(303, form("/login", "password=secret"));
        assertEquals("first file", text(request("GET", "/download?name=a.txt", null, null)));
    }

    /**
     * Connects straight to the loopback server with no proxy. Redirects are off so tests see the
     * 303 itself, and 5 s timeouts make a stuck server fail the test instead of hanging it. With a
     * body, the connection switches to output mode and writes the body under the given
     * Content-Type; the exchange completes when the caller reads the response.
     */
    private HttpURLConnection request(String method, String path, String type, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path)
                .openConnection(Proxy.NO_PROXY);
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            connection.getOutputStream().write(body);
        }
        return connection;
    }

    /**
     * Posts the body URL-encoded as UTF-8 and returns only the status code.
     */
    private int form(String path, String body) throws IOException {
        return request("POST", path, "application/x-www-form-urlencoded", body.getBytes("UTF-8")).getResponseCode();
    }

    /**
     * Builds a one-part multipart body with boundary XyZ. The part opens with "--XyZ" and names
     * the file in Content-Disposition, and the body ends with "--XyZ--". The CRLF before that
     * closing line belongs to the delimiter, not to the file content.
     */
    private HttpURLConnection upload(String name, String content) throws IOException {
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n";
        return request("POST", "/upload", "multipart/form-data; boundary=XyZ", body.getBytes("UTF-8"));
    }

    private static String text(HttpURLConnection connection) throws IOException {
        // For codes of 400 and above the body sits on the error stream, because getInputStream
        // throws for them.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4 KB at a time until read returns -1 at the end of the body.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private void write(String name, String content) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private String log() {
        return ((TextView) activity.findViewById(R.id.logText)).getText().toString();
    }

    /**
     * Uses the same polling as setup and gives up silently after about 5 seconds, leaving the next
     * assertion to report the failure.
     */
    private void idleUntil(String logLine) throws InterruptedException {
        for (int i = 0; i < 500 && !log().contains(logLine); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

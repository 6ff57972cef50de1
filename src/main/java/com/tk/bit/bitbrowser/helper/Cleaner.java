package com.tk.bit.bitbrowser.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.tk.bit.bitbrowser.callback.RemoteConfigListener;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.FileUtils;
import com.tk.bit.bitbrowser.util.IoUtils;
import com.tk.bit.bitbrowser.util.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Helpers for links and page data.
 */
public class Cleaner {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * Fetches url into folder/fileName on external storage on its own thread, then tells the
     * listener on the activity's UI thread. A failed fetch leaves no file behind.
     */
    public static void downloadFile(final String fileName, final String folder, final Activity activity,
                                    final String url, final String userAgent, final RemoteConfigListener listener) {
        final File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = fetch(url, file, userAgent, "");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (done) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches a file the user chose to download into the download folder of the settings, on its
     * own thread.
     */
    public static void startDownload(Context context, final String url, String fileName,
                                     final String userAgent, final String cookies) {
        String folder = SettingsStore.getInstance(context).getDownloadLocation();
        final File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fetch(url, file, userAgent, cookies)) {
                    AppLogger.logDebugWithTag("Download", "Saved " + file);
                }
            }
        }).start();
    }

    /**
     * Copies the body at url into file, creating its folder; an empty userAgent or cookies sends
     * no such header. On any error the partial file is deleted and false returned.
     */
    private static boolean fetch(String url, File file, String userAgent, String cookies) {
        try {
            file.getParentFile().mkdirs();
            URLConnection conn = new URL(url).openConnection();
            if (userAgent != null && !userAgent.isEmpty()) conn.setRequestProperty("User-Agent", userAgent);
            if (cookies != null && !cookies.isEmpty()) conn.setRequestProperty("Cookie", cookies);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                IoUtils.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            AppLogger.reportException(e);
            file.delete();
            return false;
        }
    }

    public static void clearBookmarks(Context context) {
        RealmManager.getInstance().clearBookmarks();
    }

    public static void clearHistory(Context context) {
        RealmManager.getInstance().clearHistory();
    }

    /**
     * The WebView cache is shared by every tab, so one WebView clears it for all; the files in the
     * app's cache folder go with it.
     */
    public static void clearCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteRecursively(file.getAbsolutePath());
            }
        }
    }

    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static void clearForms(Context context) {
        WebViewDatabase.getInstance(context).clearFormData();
    }

    public static void clearPasswords(Context context) {
        WebViewDatabase database = WebViewDatabase.getInstance(context);
        database.clearUsernamePassword();
        database.clearHttpAuthUsernamePassword();
    }

    /** Whether the text is a web address, with or without its scheme. */
    public static boolean isUrl(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        String url = text.trim();
        return URLUtil.isNetworkUrl(url) && Uri.parse(url).getHost() != null
                || Patterns.WEB_URL.matcher(url).matches();
    }

    /** The address as HTML for the address bar: the host stands out, scheme and path are grey. */
    public static String formatUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (uri.getScheme() == null || host == null || host.isEmpty()) {
            return TextUtils.htmlEncode(url);
        }
        int start = url.indexOf(host);
        return grey(url.substring(0, start)) + TextUtils.htmlEncode(host)
                + grey(url.substring(start + host.length()));
    }

    private static String grey(String text) {
        return text.isEmpty() ? "" : "<font color='#888888'>" + TextUtils.htmlEncode(text) + "</font>";
    }

    /**
     * Hands the image at the address to the system's download manager, into the pictures folder
     * under a file name guessed from the name given. An address the download manager cannot
     * fetch throws.
     */
    public static void saveImage(Context context, String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                URLUtil.guessFileName(name, null, "image/*"));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * The picture saved under fileName in the app's files, or null when there is none.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}

/*
 * Handles files on external storage: recursive deletion of a path, lookup of an already-downloaded
 * config file named after a URL, and choice of the download folder. The methods share no state,
 * but ensureDownloadDirectory reads and then rewrites the download location held by SettingsStore.
 */
package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

public class FileUtils {

    /**
     * Returns true for a blank path or a missing file, and otherwise the result of deleting the
     * path itself. Failures on children are ignored, but a directory that still holds a child then
     * fails its own delete, so the caller still gets false.
     */
    public static boolean deleteRecursively(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return true;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return true;
            } else {
                if (file.isFile()) {
                    return file.delete();
                } else if (file.isDirectory()) {
                    // listFiles returns null on an I/O error; the loop is then skipped and the
                    // delete below reports the outcome.
                    File[] files = file.listFiles();
                    if (files != null) for (File childFile : files) {
                        if (childFile.isFile()) {
                            childFile.delete();
                        } else if (childFile.isDirectory()) {
                            deleteRecursively(childFile.getAbsolutePath());
                        }
                    }
                    return file.delete();
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Looks first in BitFace/Config under external storage and falls back to the standard
     * notifications folder when that directory is missing. The name is guessed from the URL with
     * .zip removed, so a guessed name theme.zip looks up theme. Returns null unless that path is
     * an existing regular file.
     */
    public static String getConfigFilePath(String url) {
        String dir = "BitFace/Config";
        if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dir).isDirectory()) {
            dir = Environment.DIRECTORY_NOTIFICATIONS;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dir+"/"+URLUtil.guessFileName(url, "", "").replace(".zip",""));
        if (file != null && file.isFile()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Acts only when the stored location equals the standard downloads folder name, ignoring case,
     * so it does nothing while the setting is still empty. It prefers BitBrowser/Download, then
     * the standard downloads folder, and stores an empty string if neither can be found or made.
     * Once BitBrowser/Download is stored, later calls skip the whole block.
     */
    public static void ensureDownloadDirectory(Context context) {
        if (SettingsStore.getInstance(context).getDownloadLocation().equalsIgnoreCase(Environment.DIRECTORY_DOWNLOADS)) {
            String downloadDir = "BitBrowser/Download";
            File sdCard = Environment.getExternalStorageDirectory();
            File downloadFolder = new File(sdCard.getAbsolutePath() + "/" + downloadDir);
            if(!downloadFolder.isDirectory()){
                downloadFolder.mkdirs();
                if (!downloadFolder.exists()) {
                    // Nothing, nor can we create it
                    downloadFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS);
                    if (!downloadFolder.exists()) {
                        if (downloadFolder.mkdirs()) {
                            downloadDir = Environment.DIRECTORY_DOWNLOADS;
                        }
                        if (!downloadFolder.exists()) {
                            downloadDir = "";
                        }
                    } else {
                        downloadDir = Environment.DIRECTORY_DOWNLOADS;
                        // Found it, it exists
                    }
                }
            }
            SettingsStore.getInstance(context).setDownloadLocation(downloadDir);
        }
    }
}

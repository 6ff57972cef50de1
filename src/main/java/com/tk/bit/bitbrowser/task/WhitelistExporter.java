/*
 * Reads the whitelist from RealmManager on the main thread, then writes each domain's URL plus a
 * newline, as UTF-8, to whitelist.txt in the public Download folder, replacing any earlier file.
 * It toasts the file's path, or a failure when null comes back.
 */
package com.tk.bit.bitbrowser.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.database.WhiteDomain;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.IoUtils;
import com.tk.bit.bitbrowser.view.ToastHelper;
import com.tk.bit.bitface.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Writes the ad-block whitelist, one domain a line, to whitelist.txt in the Download folder, the
 * form WhitelistImportTask reads back.
 */
public class WhitelistExporter extends AsyncTask<Void, Void, File> {
    private Activity activity;
    private List<WhiteDomain> domains;

    public WhitelistExporter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // The list is fetched here on the main thread, before the background step, so
        // doInBackground only walks it.
        domains = RealmManager.getInstance().getSiteUrls();
    }

    @Override
    protected File doInBackground(Void... params) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, "whitelist.txt");
        Writer writer = null;
        try {
            // The mkdirs result is not checked; if the folder is missing, opening the stream
            // throws IOException and the export returns null.
            dir.mkdirs();
            writer = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            for (WhiteDomain domain : domains) {
                writer.write(domain.getSiteURL() + "\n");
            }
            // Closing explicitly lets a failure while flushing surface as IOException, and nulling
            // the writer keeps finally from closing it again.
            writer.close();
            writer = null;
        } catch (IOException e) {
            AppLogger.reportException(e);
            return null;
        } finally {
            IoUtils.closeQuietly(writer);
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastHelper.showToast(activity, R.string.toast_export_whitelist_failed);
        } else {
            ToastHelper.showToast(activity, activity.getString(R.string.toast_export_whitelist_successful) + file.getPath());
        }
    }
}

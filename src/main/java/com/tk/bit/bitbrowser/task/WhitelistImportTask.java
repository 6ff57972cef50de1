/*
 * Reads the chosen file line by line as UTF-8 in the background, trimming each line and dropping
 * blank ones. On the main thread, every domain that RealmManager does not yet hold goes to
 * AdBlocker.addSite and is counted. A toast then shows that count, or a failure message.
 */
package com.tk.bit.bitbrowser.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.IoUtils;
import com.tk.bit.bitbrowser.view.ToastHelper;
import com.tk.bit.bitface.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads domains, one a line, from a text file into the ad-block whitelist. The file is read in the
 * background; the domains are stored on the main thread, where the Realm is used.
 */
public class WhitelistImportTask extends AsyncTask<Void, Void, List<String>> {
    private Context context;
    private File file;

    public WhitelistImportTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> domains = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // For example, "  example.com " becomes "example.com", and a line holding only
                // spaces is skipped.
                line = line.trim();
                if (!line.isEmpty()) {
                    domains.add(line);
                }
            }
        } catch (IOException e) {
            AppLogger.reportException(e);
            // Null marks a read failure; an empty or all-blank file gives an empty list, and the
            // import reports 0 added.
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return domains;
    }

    @Override
    protected void onPostExecute(List<String> domains) {
        if (domains == null) {
            ToastHelper.showToast(context, R.string.toast_import_whitelist_failed);
            return;
        }
        AdBlocker adBlocker = AdBlocker.getInstance(context);
        int added = 0;
        for (String domain : domains) {
            // Domains already stored are neither added again nor counted.
            if (!RealmManager.getInstance().hasSiteUrl(domain)) {
                adBlocker.addSite(domain);
                added++;
            }
        }
        ToastHelper.showToast(context, context.getString(R.string.toast_import_whitelist_successful) + added);
    }
}

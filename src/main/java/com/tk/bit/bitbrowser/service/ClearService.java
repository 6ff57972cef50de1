/*
 * Started service that wipes the kinds of browser data selected in SettingsStore, then stops
 * itself; on destroy it ends the whole process with System.exit. Each start reads the flags
 * afresh, and nothing is kept between starts.
 */
package com.tk.bit.bitbrowser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tk.bit.bitbrowser.helper.Cleaner;
import com.tk.bit.bitbrowser.util.SettingsStore;

/**
 * The clear service which cleans the browser history, cookies, etc
 */
public class ClearService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // No binding
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The clean-up runs synchronously before stopSelf, so it is finished before onDestroy
        // exits the process.
        clearSelectedData();
        stopSelf();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        System.exit(0);
    }

    /**
     * Clear the data that we indicated in the settings.
     */
    private void clearSelectedData() {
        // Each flag is checked on its own, so any mix of the six kinds can be cleared in one pass,
        // always in this fixed order.
        if (SettingsStore.getInstance(this).isClearBookmark()) {
            Cleaner.clearBookmarks(ClearService.this);
        }
        if (SettingsStore.getInstance(this).isClearCache()) {
            Cleaner.clearCache(ClearService.this);
        }
        if (SettingsStore.getInstance(this).isClearCookie()) {
            Cleaner.clearCookies(ClearService.this);
        }
        if (SettingsStore.getInstance(this).isClearFormData()) {
            Cleaner.clearForms(ClearService.this);
        }
        if (SettingsStore.getInstance(this).isClearHistory()) {
            Cleaner.clearHistory(ClearService.this);
        }
        if (SettingsStore.getInstance(this).isClearPassword()) {
            Cleaner.clearPasswords(ClearService.this);
        }
    }
}

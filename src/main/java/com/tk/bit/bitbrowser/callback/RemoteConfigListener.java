package com.tk.bit.bitbrowser.callback;

/**
 * Told how a fetch ended: UpgradeChecker.fetchTrends and Cleaner.downloadFile.
 */
public interface RemoteConfigListener {

    void onSuccess();

    void onFailure();
}

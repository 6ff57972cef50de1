/*
 * Runs once per process start, before any activity. It sets up crash reporting, the image loader,
 * fonts, the Realm database, default bookmarks and the download folder, and night mode. It then
 * chooses the UI language from a stored index into language_localizes, deriving it from the device
 * language on first run. Facebook analytics is started only when AppLogger debugging is off. The
 * static appContext it sets is shared through getAppContext.
 */
package com.tk.bit.bitbrowser.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.bookmark.BookmarkInitializer;
import com.tk.bit.bitface.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Locale;

public class ProjectApplication extends Application{
	
	public static final String TAG = ProjectApplication.class.getSimpleName();
	/**
	 * Null until onCreate assigns it, so getAppContext must not be relied on earlier.
	 */
	static Context appContext;
	String[] languageEntries;
	String[] languageLocalizes;
    public static Context getAppContext() {
        return ProjectApplication.appContext;
    }

	@Override
	public void onCreate() 
	{
		super.onCreate();
        Fabric.with(this, new Crashlytics());
		// Called with this, because appContext has not been assigned yet at this point.
		initImageLoader(this);
        appContext = getApplicationContext();
        FontHelper.loadTypefaces(appContext, "Roboto-Light.ttf", "Roboto-Regular.ttf");

        // The database is set up before initDownloadDirectory, which also seeds default bookmarks.
        RealmManager.init(appContext, "TK.so", null);
        initDownloadDirectory();
        languageEntries = getResources().getStringArray(R.array.languate_entries);
        // The language setting is an index into this array.
        languageLocalizes = getResources().getStringArray(R.array.language_localizes);
        applyNightMode();
        // The change-language flag is reset on every launch.
        SettingsStore.getInstance(this).setChangeLanguage(false);
        // A negative stored index means no language has been chosen yet. For a device set to "de"
        // that is not listed, indexOfIgnoreCase returns a negative value, so index 0 is saved.
        // Note that LocaleHelper.setLocale favours a language it saved earlier over its argument.
        if(SettingsStore.getInstance(this).getLanguageBitBrowser() < 0) {
            // Catalan falls back to the first listed language
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ca")) {
                SettingsStore.getInstance(this).setLanguageBitBrowser(0);
                LocaleHelper.setLocale(this, languageLocalizes[0]);
            } else {
                LocaleHelper.setLocale(this, Locale.getDefault().getLanguage());
                int langIndex = CommonUtils.indexOfIgnoreCase(Locale.getDefault().getLanguage(), languageLocalizes);
                // A device language that is not listed falls back to the first listed language
                if (langIndex < 0) langIndex = 0;
                SettingsStore.getInstance(this).setLanguageBitBrowser(langIndex);
                LocaleHelper.setLocale(this, languageLocalizes[langIndex]);
            }
        }
        else {
            if (SettingsStore.getInstance(this).getLanguageBitBrowser() > -1)
                LocaleHelper.setLocale(this, this.getResources().getStringArray(R.array.language_localizes)[SettingsStore.getInstance(this).getLanguageBitBrowser()]);
        }
        // Facebook SDK initialisation and app-activation logging happen only when
        // AppLogger.debugEnabled is false.
        if (!AppLogger.debugEnabled)
        {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }
	}

    /**
     * Sets the app-wide default night mode from the stored setting, before any activity inflates
     * its theme.
     */
    private void applyNightMode() {

        if (SettingsStore.getInstance(appContext).isNightMode())
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


    }

	/**
	 * Disk cache: 50 * 1024 * 1024 = 52,428,800 bytes, capped at 100 files named by MD5. Memory
	 * cache: a 2 MB LRU. Worker threads run at NORM_PRIORITY - 2 = 3, and LIFO ordering loads the
	 * newest requests first. Any exception is only reported, so startup continues even if the
	 * loader is left uninitialised.
	 */
	public static void initImageLoader(Context context) 
	{
        try
        {
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
            config.threadPriority(Thread.NORM_PRIORITY - 2);
            config.denyCacheImageMultipleSizesInMemory();
            config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            config.diskCacheSize(50 * 1024 * 1024);
            config.diskCacheFileCount(100);
            config.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
            config.memoryCacheSize(2 * 1024 * 1024);
            config.tasksProcessingOrder(QueueProcessingType.LIFO);
            ImageLoader.getInstance().init(config.build());
        }
        catch (Exception ex)
        {
            AppLogger.reportException(ex);
        }
	}

    /**
     * Seeds default bookmarks, then chooses a download folder only when none is stored. The stored
     * value is relative to external storage: "BitBrowser/Download" if that folder exists or can be
     * created, else the public Downloads folder name, else "".
     */
    private void initDownloadDirectory() {
        try {
            BookmarkInitializer.initDefaultBookmarks(appContext);

            SettingsStore.getInstance(appContext);
            if (SettingsStore.getInstance(appContext).getDownloadLocation().isEmpty()) {
                String downloadLocation = "BitBrowser/Download";
                File downloadDir = Environment.getExternalStorageDirectory();
                downloadDir = new File(downloadDir.getAbsolutePath() + "/" + downloadLocation);
                if (!downloadDir.isDirectory()) {
                    downloadDir.mkdirs();
                    if (!downloadDir.exists()) {
                        // The fallback is used only when the app's own folder could not be
                        // created.
                        downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS);
                        if (!downloadDir.exists()) {
                            if (downloadDir.mkdirs()) {
                                downloadLocation = Environment.DIRECTORY_DOWNLOADS;
                            }
                            if (!downloadDir.exists()) {
                                // An empty value is stored when neither folder exists, so the
                                // isEmpty check retries the setup on the next launch.
                                downloadLocation = "";
                            }
                        } else {
                            downloadLocation = Environment.DIRECTORY_DOWNLOADS;
                        }
                    }
                }
                SettingsStore.getInstance(appContext).setDownloadLocation(downloadLocation);
        }

        } catch (Exception ex) {
            // On any failure the location stays unset and the error is only reported.
            AppLogger.reportException(ex);
        }
    }
}

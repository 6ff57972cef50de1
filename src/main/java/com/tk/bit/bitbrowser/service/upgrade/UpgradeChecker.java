/*
 * Runs the app's remote checks: version and ad config, user location and app exchange data once
 * per day, and trend lists once per hour. Each delayed fetch posts to the given handler, compares
 * a stored day number with today's, and if they differ records the new day and starts a thread
 * whose UpgradeDownloader writes the response to a private file. The downloader calls onDownloaded
 * with the job tag, and the matching reader then parses that file's JSON into SettingsStore and
 * tells the UpgradeListener. fetchTrends instead uses Retrofit and stores one comma-joined list
 * per key.
 */
package com.tk.bit.bitbrowser.service.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tk.bit.bitbrowser.api.TrendsApi;
import com.tk.bit.bitbrowser.callback.RemoteConfigListener;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Check upgrade version
 */
public class UpgradeChecker implements UpgradeDownloader.DownloadListener {

    /**
     * Used for settings, private files, the package manager, the update dialog and the store
     * intent.
     */
    private Context context = null;
    /**
     * Read once when the checker is created, so a later locale change does not affect the choice
     * of message.
     */
    private String language = Locale.getDefault().getLanguage();
    /**
     * Set by each delayed fetch; onDownloaded posts to whichever handler was set last.
     */
    Handler handler;
    /**
     * Fixed at construction, so every day check uses the day of year when this checker was made,
     * not when the runnable runs.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Each tag is handed to the downloader and returned in onDownloaded, where it is matched
     * ignoring case to choose the reader.
     */
    public static String upgradeJobTag = "JOB_UPGRADE";

    public static String appExchangeJobTag = "JOB_APP_EXCHANGE";

    public static String homepageJobTag = "JOB_HOMEPAGE";

    public static String localizeJobTag = "JOB_LOCALIZE";

    /**
     * May stay null; every notification to it is guarded.
     */
    UpgradeListener listener;

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }


    public UpgradeChecker(Context context) {
        this.context = context;
    }

    /**
     * After the delay, downloads the version file at most once per day number. For example, stored
     * 45 with today 46 starts a download, while stored 45 with today 45 only reports
     * onUpgradeResult(false).
     */
    public void fetchUpgrade(Handler handler, final String url, int delayMiliseconds) {
        this.handler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check last update
                if (SettingsStore.getInstance(context).getLastUpdateData() != calendar.get(Calendar.DAY_OF_YEAR)) { // Update per day
                    // The day is saved before the download starts, so a failed download is not
                    // retried until the day number changes.
                    SettingsStore.getInstance(context).setLastUpdateData(calendar.get(Calendar.DAY_OF_YEAR));
                    // The download runs off the handler thread, and its result comes back through
                    // onDownloaded.
                    Thread dw = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UpgradeDownloader upgradeDownloader = new UpgradeDownloader();
                                upgradeDownloader.setListener(UpgradeChecker.this);
                                // If the output file cannot be opened, the error is reported and
                                // download is never called.
                                upgradeDownloader.download(upgradeJobTag, url, context.openFileOutput(UpgradeDownloader.versionFileName, Context.MODE_PRIVATE));
                            } catch (FileNotFoundException e) {
                                AppLogger.reportException(e);
                            }
                        }
                    });
                    dw.start();
                } else {
                    // Already checked for this day number, so the listener hears false without a
                    // download.
                    if (listener != null) listener.onUpgradeResult(false);
                }
            }
        }, delayMiliseconds);

    }

    /**
     * Uses the same once-per-day pattern with its own stored day, except that force skips the
     * check; when the check skips the fetch, the listener is not told.
     */
    public void fetchLocalization(Handler handler, final String url, int delayMiliseconds, final boolean force) {
        this.handler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check last update
                if (SettingsStore.getInstance(context).getLastUpdateLocalize() != calendar.get(Calendar.DAY_OF_YEAR) || force) { // Update per day
                    // Written even on a forced run, so a forced fetch also blocks the next
                    // unforced one with the same day number.
                    SettingsStore.getInstance(context).setLastUpdateLocalize(calendar.get(Calendar.DAY_OF_YEAR));
                    Thread dw = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UpgradeDownloader upgradeDownloader = new UpgradeDownloader();
                                upgradeDownloader.setListener(UpgradeChecker.this);
                                upgradeDownloader.download(localizeJobTag, url, context.openFileOutput(UpgradeDownloader.localizeFileName, Context.MODE_PRIVATE));
                            } catch (FileNotFoundException e) {
                                AppLogger.reportException(e);
                            }
                        }
                    });
                    dw.start();
                }
            }
        }, delayMiliseconds);

    }


    /**
     * The downloader calls this on its own thread; the file is read and the listener told on the
     * handler's thread, where the update dialog is built too.
     */
    @Override
    public void onDownloaded(final String downloadId) {
        // Requires handler to have been set by a fetch method; if it is still null, this post
        // throws a NullPointerException.
        handler.post(new Runnable() {
            @Override
            public void run() {
                applyDownloaded(downloadId);
            }
        });
    }

    private void applyDownloaded(String downloadId) {
        // Tags are compared ignoring case, and a null tag matches no branch.
        if (downloadId != null && downloadId.equalsIgnoreCase(upgradeJobTag)) {
            applyUpgradeInfo();
        } else if (downloadId != null && downloadId.equalsIgnoreCase(localizeJobTag)) {
            applyLocalization();
        } else if (downloadId != null && downloadId.equalsIgnoreCase(homepageJobTag)) {
        } else if (downloadId != null && downloadId.equalsIgnoreCase(appExchangeJobTag)) {
        }

    }

    /**
     * Extract the downloaded localization data (country, position, city) into the settings.
     */
    private void applyLocalization() {
        // If the file is missing, the open error is reported and fis stays null, so the method
        // ends without telling the listener. An empty file is closed just as quietly.
        FileInputStream fis = null;
        try {
            try {
                fis = context.openFileInput(UpgradeDownloader.localizeFileName);
            } catch (Exception e) {
                AppLogger.reportException(e);
            }
            if (fis != null && fis.available() > 0) {

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                String line;
                String content = "";
                // The lines are joined without their breaks into one string for the JSON parser.
                while ((line = bufferedReader.readLine()) != null) {
                    content += line;
                }
                bufferedReader.close();
                fis.close();
                AppLogger.logDebug(content);
                // An empty body returns before any setting changes and without a listener call.
                if (content == null || content.length() == 0) return;
                JSONObject jsonObject = new JSONObject(content);
                AppLogger.logDebug(jsonObject.toString());
                // Each key is optional and stored only when present; the country code and country
                // are lower-cased, so "US" becomes "us".
                if (jsonObject.has("countryCode"))
                    SettingsStore.getInstance(context).setUserLocalize(jsonObject.getString("countryCode").toLowerCase());
                if (jsonObject.has("country"))
                    SettingsStore.getInstance(context).setUserCountry(jsonObject.getString("country").toLowerCase());
                // Both coordinates are needed, and they are stored as one string, for example
                // 21.03 and 105.85 give "21.03,105.85".
                if (jsonObject.has("lat") && jsonObject.has("lon")) {
                    double lat = jsonObject.getDouble("lat");
                    double lng = jsonObject.getDouble("lon");
                    SettingsStore.getInstance(context).setUserLatLng(lat + "," + lng);
                }
                if (jsonObject.has("city")) {
                    String city = jsonObject.getString("city");
                    SettingsStore.getInstance(context).setUserCity(city);
                }
                // Reported as true once the values above are stored.
                if (listener != null) listener.onLocationLoaded(true);
            } else if (fis != null) {
                fis.close();
            }
        } catch (Exception e) {
            // A read or parse failure reports onLocationLoaded(false), and values stored before
            // the failing key keep their new contents.
            try {
                AppLogger.reportException(e);
            } catch (Exception ex) {
                AppLogger.reportException(ex);
            }
            if (listener != null) listener.onLocationLoaded(false);
        }
    }

    /**
     * Apply and extract upgrade json
     */
    private void applyUpgradeInfo() {
        FileInputStream fis = null;
        try {
            try {
                // A failure to open the file is only printed, not reported, and leaves fis null.
                fis = context.openFileInput(UpgradeDownloader.versionFileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or empty version file goes to the else branch, which returns without any
            // listener call, not even onUpgradeResult(false).
            if (fis != null && fis.available() > 0) {

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                String line;
                String content = "";
                while ((line = bufferedReader.readLine()) != null) {
                    content += line;
                }
                bufferedReader.close();
                fis.close();
                AppLogger.logDebug(content);
                if (content == null || content.length() == 0) return;

                // Get current app version
                int currentVersion = SettingsStore.getInstance(context).getLastNewVersion();
                // The stored last new version is only a fallback; the installed versionCode
                // replaces it whenever the package lookup succeeds.
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    currentVersion = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    AppLogger.reportException(e);
                }
                AppLogger.logDebug("current version code " + currentVersion);

                // Extract and apply
                JSONObject jsonObject = new JSONObject(content);
                AppLogger.logDebug(jsonObject.toString());
                // The opt reads give 0 or an empty string for absent keys, so a missing appInfo
                // never triggers an update and missing ad ids are saved as empty.
                int appInfo = jsonObject.optInt("appInfo");
                String messageVi = jsonObject.optString("messageVi");
                String messageEn = jsonObject.optString("messageEn");
                int isAdblock = jsonObject.optInt("adblock");
                int hotVer = jsonObject.optInt("hotVer");

                int suggestUrlVer = jsonObject.optInt("suggestUrlVer");
                String appPackage = jsonObject.optString("appPackage");
                int adsHomeNew = jsonObject.optInt("adsHomeNew");
                int adsStartApp = jsonObject.optInt("adsStartApp");
                int adsExitApp = jsonObject.optInt("adsExitApp");
                int adsIconApp = jsonObject.optInt("adsIconApp");
                int adsWebview = jsonObject.optInt("adsWebview");
                int adsWebviewTimeOn = jsonObject.optInt("adsWebviewTimeOn");
                String adsBannerId = jsonObject.optString("adsBannerId");
                String adsInterId = jsonObject.optString("adsInterId");
                String adsStartappId = jsonObject.optString("adsStartappId");

                // Save the config values
                SettingsStore.getInstance(context).setAppConfigData(content);
                // The raw JSON is saved first, then each value; every value is overwritten, even
                // with 0 or empty when its key is absent.
                SettingsStore.getInstance(context).setHostVersion(hotVer);
                SettingsStore.getInstance(context).setSuggestUrlVersion(suggestUrlVer);
                // Only the exact value 1 turns ad blocking on; 0, 2 or a missing key all turn it
                // off.
                if (isAdblock == 1) {
                    SettingsStore.getInstance(context).setAdsBlockEnabled(true);
                } else {
                    SettingsStore.getInstance(context).setAdsBlockEnabled(false);
                }
                SettingsStore.getInstance(context).setTimeShowBannerWebview(adsWebviewTimeOn);
                SettingsStore.getInstance(context).setAdsHomeNew(adsHomeNew);
                SettingsStore.getInstance(context).setAdsStartapp(adsStartApp);
                SettingsStore.getInstance(context).setAdsExitApp(adsExitApp);
                SettingsStore.getInstance(context).setAdsIconApp(adsIconApp);
                SettingsStore.getInstance(context).setAdsWebview(adsWebview);
                SettingsStore.getInstance(context).setAdsWebview(adsWebview);
                SettingsStore.getInstance(context).setAdsBannerId(adsBannerId);
                SettingsStore.getInstance(context).setInterId(adsInterId);
                SettingsStore.getInstance(context).setStartappId(adsStartappId);

                // Sent once the config is stored and before the version comparison, whether or not
                // an upgrade follows.
                if (listener != null) listener.onInfoLoaded(true);

                // For example, appInfo 42 against versionCode 40 marks an update as needed and
                // builds the dialog, while 40 or less clears the flag.
                if (appInfo > currentVersion) {
                    SettingsStore.getInstance(context).setNeedUpdateApp(true);

                    // Check language
                    String message = messageEn;
                    // A language of "vi" gets messageVi; every other language gets messageEn,
                    // which is empty when its key is absent.
                    if (language.equalsIgnoreCase("vi") || language.equalsIgnoreCase("vi_VN"))
                        message = messageVi;

                    // Build diaglog
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.str_update);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.btn_update,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Send intent update to play store
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // If no app handles the market URI, startActivity throws,
                                        // and the same package is opened through the web store URL
                                        // instead.
                                        intent.setData(Uri.parse("market://details?id=" + appPackage));
                                        context.startActivity(intent);
                                    } catch (Exception ee) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                                        context.startActivity(intent);
                                    }
                                    dialog.cancel();
                                }
                            });
                    builder.setNegativeButton(R.string.btn_late,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    // The dialog appears after 1000 ms on the handler's thread, and the result
                    // below is sent before it shows.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Show diaglog
                            builder.show();
                        }
                    }, 1000);
                    if (listener != null) listener.onUpgradeResult(true);
                    // Returns so that the trailing onUpgradeResult(false) is not also sent.
                    return;
                } else {
                    SettingsStore.getInstance(context).setNeedUpdateApp(false);
                }
            } else {
                if (fis != null) fis.close();
                return;
            }
        } catch (Exception e) {
            // Errors such as content that is not a JSON object are reported and fall through to
            // the final onUpgradeResult(false); settings saved before the error keep their new
            // values.
            try {
                AppLogger.reportException(e);
            } catch (Exception ex) {
                AppLogger.reportException(ex);
            }
        }
        // Reported after every check that found no upgrade or failed to parse
        if (listener != null) listener.onUpgradeResult(false);
    }

    /**
     * Runs at most once per hour value: when CommonUtils.getCurrentHour matches the stored hour,
     * nothing is sent and remoteListener is not called. The request is asynchronous, so this
     * method returns at once, and the context parameter hides the field.
     */
    public void fetchTrends(final Context context, final RemoteConfigListener remoteListener) {
        try {
            if (!(CommonUtils.getCurrentHour()).equalsIgnoreCase(SettingsStore.getInstance(context).getGoogleTrendUpdated())) {
                //Build for the retrofit information
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://hawttrends.appspot.com/api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        // On the main thread, where Retrofit on Android calls back too
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();

                // Retrofit builds the TrendsApi implementation; getTrends yields a map of lists
                // whose keys are read below.
                TrendsApi trendsApi = retrofit.create(TrendsApi.class);

                trendsApi.getTrends().enqueue(new Callback<Map<String, List<String>>>() {
                    @Override
                    public void onResponse(Call<Map<String, List<String>>> call, Response<Map<String, List<String>>> response) {
                        // An HTTP error response has a null body, so the keys are skipped, but the
                        // hour is still stored and success is still reported.
                        if (response == null) return;
                        Map<String, List<String>> data = response.body();
                        if (data != null) {
                            // Each key that is present has its list joined with commas and saved
                            // through its setter; absent keys leave the earlier stored list
                            // untouched.
                            if (data.get("1") != null)
                                SettingsStore.getInstance(context).setGoogleTrendUs(CommonUtils.joinWithComma(data.get("1")));
                            if (data.get("28") != null)
                                SettingsStore.getInstance(context).setGoogleTrendVn(CommonUtils.joinWithComma(data.get("28")));

                            if (data.get("4") != null)
                                SettingsStore.getInstance(context).setGoogleTrendJapanese(CommonUtils.joinWithComma(data.get("4")));
                            if (data.get("10") != null)
                                SettingsStore.getInstance(context).setGoogleTrendChina(CommonUtils.joinWithComma(data.get("10")));
                            if (data.get("15") != null)
                                SettingsStore.getInstance(context).setGoogleTrendGermany(CommonUtils.joinWithComma(data.get("15")));
                            if (data.get("16") != null)
                                SettingsStore.getInstance(context).setGoogleTrendFrench(CommonUtils.joinWithComma(data.get("16")));
                            if (data.get("18") != null)
                                SettingsStore.getInstance(context).setGoogleTrendPortugal(CommonUtils.joinWithComma(data.get("18")));
                            if (data.get("19") != null)
                                SettingsStore.getInstance(context).setGoogleTrendIndonesia(CommonUtils.joinWithComma(data.get("19")));
                            if (data.get("21") != null)
                                SettingsStore.getInstance(context).setGoogleTrendSpain(CommonUtils.joinWithComma(data.get("21")));
                            if (data.get("23") != null)
                                SettingsStore.getInstance(context).setGoogleTrendKorea(CommonUtils.joinWithComma(data.get("23")));
                            if (data.get("42") != null)
                                SettingsStore.getInstance(context).setGoogleTrendSwedish(CommonUtils.joinWithComma(data.get("42")));
                            if (data.get("33") != null)
                                SettingsStore.getInstance(context).setGoogleTrendThailand(CommonUtils.joinWithComma(data.get("33")));
                            if (data.get("30") != null)
                                SettingsStore.getInstance(context).setGoogleTrendTurkey(CommonUtils.joinWithComma(data.get("30")));
                        }
                        SettingsStore.getInstance(context).setGoogleTrendUpdated(CommonUtils.getCurrentHour());
                        if (remoteListener != null) remoteListener.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<Map<String, List<String>>> call, Throwable t) {
                        // A failed call leaves the stored hour unchanged, so the next call tries
                        // again.
                        if (remoteListener != null) remoteListener.onFailure();
                    }
                });
            }
        } catch (Exception e) {
            // Errors while building the request are reported, and no listener is called.
            AppLogger.reportException(e);
        }

    }

    /**
     * Fetch app exchange data
     *
     * @param handler
     * @param url
     * @param delayMiliseconds
     */
    public void fetchAppExchange(Handler handler, final String url, int delayMiliseconds) {
        // Uses the same once-per-day gate with its own stored day and writes to the app exchange
        // file; no listener is told when the fetch is skipped.
        this.handler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check last update
                if (SettingsStore.getInstance(context).getLastUpdateAppExchange() != calendar.get(Calendar.DAY_OF_YEAR)) { // Update per day
                    SettingsStore.getInstance(context).setLastUpdateAppExchange(calendar.get(Calendar.DAY_OF_YEAR));
                    Thread dw = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UpgradeDownloader upgradeDownloader = new UpgradeDownloader();
                                upgradeDownloader.setListener(UpgradeChecker.this);
                                upgradeDownloader.download(appExchangeJobTag, url, context.openFileOutput(UpgradeDownloader.appExchangeFileName, Context.MODE_PRIVATE));
                            } catch (FileNotFoundException e) {
                                AppLogger.reportException(e);
                            }
                        }
                    });
                    dw.start();
                }
            }
        }, delayMiliseconds);

    }

    // Interface log data
    public interface UpgradeListener {

        /**
         * Called with false when no upgrade was found or the check failed, and with true right
         * after the update dialog is scheduled.
         */
        public void onUpgradeResult(boolean haveNewUpgrade);

        /**
         * Sent with true after applyUpgradeInfo stores the config; this class never sends it with
         * false.
         */
        public void onInfoLoaded(boolean loaded);

        /**
         * Sent with true after applyLocalization stores the location values and with false when
         * reading or parsing fails; an absent or empty file sends neither.
         */
        public void onLocationLoaded(boolean loaded);

    }
}

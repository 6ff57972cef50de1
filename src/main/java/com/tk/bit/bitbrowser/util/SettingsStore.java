/*
 * Holds the browser's settings as typed getters and setters over one shared PrefsManager. Each
 * pair is bound to a string key, and each getter gives its own fallback for a key that was never
 * written. The first getInstance call creates the single instance and keeps that call's Context
 * for the prefs lookup and for one color fallback. applyDefaults writes a full set of starting
 * values. The language and localize setters also set the app locale code, which in turn resets the
 * home-page update counter.
 */
package com.tk.bit.bitbrowser.util;

import android.content.Context;

import com.tk.bit.bitface.R;

public class SettingsStore {
    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored, and
     * getReadabilityBackground uses this one to resolve its fallback color.
     */
    private static Context appContext = null;
    /**
     * The single shared instance, null until getInstance first runs.
     */
    private static SettingsStore instance = null;

    /**
     * Changed only through setReady; nothing in this class sets it on its own, so it stays false
     * until a caller marks the store ready.
     */
    boolean ready = false;
    boolean pending = false;
    /**
     * Key-value store that every accessor goes through. It is null until initPrefs assigns it, so
     * getInstance must run before any getter or setter.
     */
    PrefsManager prefs;

    /**
     * Writes an explicit value for each listed setting, so afterwards getters return these values
     * rather than their fallbacks. For example, isAdsBlockEnabled falls back to true for an unset
     * key but returns false after this runs, and getTextSize falls back to 12 but returns 10.
     * Settings not listed here, such as the zoom type or the download location, keep whatever was
     * stored before.
     */
    public void applyDefaults() {
        setFullScreen(false);
        setAdsBlockEnabled(false);
        setSpeedupBrowser(true);
        setAutoRunFlash(true);
        setAccessLocation(true);
        setAccessLocation(true);
        setAdsBlockSpeedup(false);
        setCookiesEnabled(true);
        setMultiWindowEnabled(true);
        setAskBeforeDownload(true);
        setAutoBrightness(false);
        setAutoReconnectDownload(true);
        setBlockLoadImage(false);
        setAdsBlockShowNotify(false);
        setDownloadNotification(true);
        setSavePassword(true);
        setJavascriptEnabled(true);
        setImprovementProgram(true);
        setNightMode(false);
        setMonitoringTool(true);
        setReadability(true);
        setRemindWhenExit(false);
        // Writes KEY_RENDER, the same key that setRenderMode and getRenderMode use.
        setRender(0);
        // Stores the same search prefix that getSearchEngine returns as its fallback, so the
        // result only differs once another engine is set.
        setSearchEngine("https://www.google.com/search?q=");
        setTextSize(10);
    }

    /**
     * Must run after appContext is set, because it passes that context to PrefsManager.
     */
    private void initPrefs() {
        prefs = PrefsManager.getInstance(appContext);
    }

    /**
     * The first call stores its context and then builds prefs, in that order; every later call
     * returns the same object whatever context it passes.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) { // make sure we only ever create one instance
        instance = new SettingsStore();
        SettingsStore.appContext = context;
        instance.initPrefs();
    }
        return instance;
    }

    /**
     * Reports only what setReady last stored; the flag is held in memory and is not written to
     * prefs.
     */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }


    public boolean isFullScreen() {
        return prefs.getBoolean("KEY_IS_FULL_SCREEN", false);
    }

    public void setFullScreen(boolean isFullScreen) {
        prefs.putBoolean("KEY_IS_FULL_SCREEN", isFullScreen);
    }


    /**
     * Falls back to true when never written, so a fresh install has blocking on until
     * applyDefaults or the setter stores false.
     */
    public boolean isAdsBlockEnabled() {
        return prefs.getBoolean("KEY_IS_ADS_BLOCK_ENABLE", true);
    }

    public void setAdsBlockEnabled(boolean isAdsBlockEnabled) {
        prefs.putBoolean("KEY_IS_ADS_BLOCK_ENABLE", isAdsBlockEnabled);
    }

    public boolean isAdsBlockShowNotify() {
        return prefs.getBoolean("KEY_IS_ADS_BLOCK_SHOW_NOTIFY", false);
    }

    public void setAdsBlockShowNotify(boolean isAdsBlockShowNotify) {
        prefs.putBoolean("KEY_IS_ADS_BLOCK_SHOW_NOTIFY", isAdsBlockShowNotify);
    }

    /**
     * Also falls back to true while applyDefaults stores false, so the value a caller sees depends
     * on whether defaults were applied.
     */
    public boolean isAdsBlockSpeedup() {
        return prefs.getBoolean("KEY_IS_ADS_BLOCK_SPEEDUP", true);
    }

    public void setAdsBlockSpeedup(boolean isAdsBlockSpeedup) {
        prefs.putBoolean("KEY_IS_ADS_BLOCK_SPEEDUP", isAdsBlockSpeedup);
    }

    public boolean isBlockLoadImage() {
        return prefs.getBoolean("KEY_BLOCK_LOAD_IMAGE", false);
    }

    public void setBlockLoadImage(boolean isBlockLoadImage) {
        prefs.putBoolean("KEY_BLOCK_LOAD_IMAGE", isBlockLoadImage);
    }

    /**
     * No setter in this class writes KEY_IS_INCOGNITO, so through this class it returns its false
     * fallback unless the key is set by other means.
     */
    public boolean isIncognito() {
        return prefs.getBoolean("KEY_IS_INCOGNITO", false);
    }

    /**
     * Falls back to 12, while applyDefaults stores 10; the setter accepts any int without a range
     * check.
     */
    public int getTextSize() {
        return prefs.getInt("KEY_TEXT_SIZE", 12);
    }

    public void setTextSize(int textSize) {
        prefs.putInt("KEY_TEXT_SIZE", textSize);
    }

    /**
     * Returns the stored search prefix, or the built-in one when none was ever set.
     */
    public String getSearchEngine() {
        return prefs.getString("KEY_SEARCH_ENGINE", "https://www.google.com/search?q=");
    }

    public void setSearchEngine(String engine) {
        prefs.putString("KEY_SEARCH_ENGINE", engine);
    }

    public boolean isNightMode() {
        return prefs.getBoolean("KEY_NIGHT_MODE", false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.putBoolean("KEY_NIGHT_MODE", nightMode);
    }

    public boolean isAutoBrightness() {
        return prefs.getBoolean("KEY_AUTO_BRIGHTNESS", false);
    }

    public void setAutoBrightness(boolean autoBrightness) {
        prefs.putBoolean("KEY_AUTO_BRIGHTNESS", autoBrightness);
    }

    /**
     * No getter for KEY_SPEEDUP_BROWSER exists in this class, so this value is only written here.
     */
    public void setSpeedupBrowser(boolean speedupBrowser) {
        prefs.putBoolean("KEY_SPEEDUP_BROWSER", speedupBrowser);
    }

    /**
     * getRender and getRenderMode read the same KEY_RENDER key with the same fallback of 0, so a
     * value set through either setter is seen through both getters.
     */
    public int getRender() {
        return prefs.getInt("KEY_RENDER", 0);
    }

    public void setRender(int render) {
        prefs.putInt("KEY_RENDER", render);
    }

    /**
     * Falls back to true, matching the value applyDefaults writes.
     */
    public boolean isReadability() {
        return prefs.getBoolean("KEY_READABILITY", true);
    }

    public void setReadability(boolean readability) {
        prefs.putBoolean("KEY_READABILITY", readability);
    }

    public boolean isAskBeforeDownload() {
        return prefs.getBoolean("KEY_ASK_BEFORE_DOWNLOAD", true);
    }

    public void setAskBeforeDownload(boolean askBeforeDownload) {
        prefs.putBoolean("KEY_ASK_BEFORE_DOWNLOAD", askBeforeDownload);
    }

    public boolean isAutoReconnectDownload() {
        return prefs.getBoolean("KEY_AUTO_RECONNECT_DOWNLOAD", true);
    }

    public void setAutoReconnectDownload(boolean autoReconnectDownload) {
        prefs.putBoolean("KEY_AUTO_RECONNECT_DOWNLOAD", autoReconnectDownload);
    }

    public boolean isDownloadNotification() {
        return prefs.getBoolean("KEY_DOWNLOAD_NOTIFICATION", true);
    }

    public void setDownloadNotification(boolean download_notification) {
        prefs.putBoolean("KEY_DOWNLOAD_NOTIFICATION", download_notification);
    }

    public boolean isImprovementProgram() {
        return prefs.getBoolean("KEY_IMPROVEMENT_PROGRAM", true);
    }

    public void setImprovementProgram(boolean improvement_program) {
        prefs.putBoolean("KEY_IMPROVEMENT_PROGRAM", improvement_program);
    }

    /**
     * Falls back to true, but applyDefaults stores false, so it returns false once defaults have
     * been applied.
     */
    public boolean isRemindWhenExit() {
        return prefs.getBoolean("KEY_REMIND_WHEN_EXIT", true);
    }

    public void setRemindWhenExit(boolean remind_when_exit) {
        prefs.putBoolean("KEY_REMIND_WHEN_EXIT", remind_when_exit);
    }

    public boolean isMonitoringTool() {
        return prefs.getBoolean("KEY_MONITORING_TOOL", true);
    }

    public void setMonitoringTool(boolean monitoring_tool) {
        prefs.putBoolean("KEY_MONITORING_TOOL", monitoring_tool);
    }

    public boolean isJavascriptEnabled() {
        return prefs.getBoolean("KEY_ENABLE_JAVASCRIPT", true);
    }

    public void setJavascriptEnabled(boolean javascript_enabled) {
        prefs.putBoolean("KEY_ENABLE_JAVASCRIPT", javascript_enabled);
    }

    /**
     * Falls back to false, while applyDefaults stores true.
     */
    public boolean isMultiWindowEnabled() {
        return prefs.getBoolean("KEY_ENABLE_MULTI_WINDOW", false);
    }

    public void setMultiWindowEnabled(boolean multi_window_enabled) {
        prefs.putBoolean("KEY_ENABLE_MULTI_WINDOW", multi_window_enabled);
    }

    public boolean isCookiesEnabled() {
        return prefs.getBoolean("KEY_ENABLE_COOKIES", true);
    }

    public void setCookiesEnabled(boolean cookies_enabled) {
        prefs.putBoolean("KEY_ENABLE_COOKIES", cookies_enabled);
    }

    public boolean isSavePassword() {
        return prefs.getBoolean("KEY_SAVE_PASSWORD", true);
    }

    public void setSavePassword(boolean save_password) {
        prefs.putBoolean("KEY_SAVE_PASSWORD", save_password);
    }

    public boolean isAccessLocation() {
        return prefs.getBoolean("KEY_ACCESS_LOCATION", true);
    }

    public void setAccessLocation(boolean access_location) {
        prefs.putBoolean("KEY_ACCESS_LOCATION", access_location);
    }

    public boolean isAutoRunFlash() {
        return prefs.getBoolean("KEY_AUTO_RUN_FLASH", true);
    }

    public void setAutoRunFlash(boolean auto_run_flash) {
        prefs.putBoolean("KEY_AUTO_RUN_FLASH", auto_run_flash);
    }

    /**
     * Stores an int code with fallback 0; applyDefaults does not touch it, so it keeps its value
     * across a defaults reset.
     */
    public int getZoomType() {
        return prefs.getInt("KEY_ZOOM_TYPE", 0);
    }

    public void setZoomType(int zoom_type) {
        prefs.putInt("KEY_ZOOM_TYPE", zoom_type);
    }

    /**
     * Plain int with fallback 0 that applyDefaults leaves untouched.
     */
    public int getUserEnvironment() {
        return prefs.getInt("KEY_USER_ENVIRONMENT", 0);
    }

    public void setUserEnvironment(int value) {
        prefs.putInt("KEY_USER_ENVIRONMENT", value);
    }



    /**
     * The key string is matched exactly; changing it in any way would leave values already stored
     * under it unread, and this would return the fallback 1.
     */
    public int getVolumeControl() {
        return prefs.getInt("KEY_VOLUMN_CONTROL", 1);
    }

    public void setVolumeControl(int volume_control) {
        prefs.putInt("KEY_VOLUMN_CONTROL", volume_control);
    }

    /**
     * Same key and fallback as getRender; see there.
     */
    public int getRenderMode() {
        return prefs.getInt("KEY_RENDER", 0);
    }

    public void setRenderMode(int render_mode) {
        prefs.putInt("KEY_RENDER", render_mode);
    }

    /**
     * Returns an empty string when nothing is stored, and no setter for this key exists in this
     * class.
     */
    public String getCustomUserAgent() {
        return prefs.getString("KEY_CUSTOME_USER_AGENT", "");
    }

    public boolean isTextReflow() {
        return prefs.getBoolean("KEY_TEXT_REFLOW", true);
    }

    public void setTextReflow(boolean value) {
        prefs.putBoolean("KEY_TEXT_REFLOW", value);
    }

    /**
     * Falls back to 3; the setter stores any int, including zero or a negative, with no bounds
     * enforced here.
     */
    public int getMaxDownload() {
        return prefs.getInt("KEY_MAX_DOWNLOAD", 3);
    }

    public void setMaxDownload(int value) {
        prefs.putInt("KEY_MAX_DOWNLOAD", value);
    }

    /**
     * The five flags from here to rename use short lowercase keys rather than the KEY_ names, and
     * all five fall back to true.
     */
    public boolean isDownloadEnabled() {
        return prefs.getBoolean("download", true);
    }

    public void setDownloadEnabled(boolean value) {
        prefs.putBoolean("download", value);
    }

    public boolean isUploadEnabled() {
        return prefs.getBoolean("upload", true);
    }

    public void setUploadEnabled(boolean value) {
        prefs.putBoolean("upload", value);
    }

    public boolean isDeleteEnabled() {
        return prefs.getBoolean("delete", true);
    }

    public void setDeleteEnabled(boolean value) {
        prefs.putBoolean("delete", value);
    }

    public boolean isToastsEnabled() {
        return prefs.getBoolean("toasts", true);
    }

    public void setToastsEnabled(boolean value) {
        prefs.putBoolean("toasts", value);
    }

    public boolean isRenameEnabled() {
        return prefs.getBoolean("rename", true);
    }

    public void setRenameEnabled(boolean value) {
        prefs.putBoolean("rename", value);
    }

    /**
     * Falls back to false, so a value stored through getPasswordValue is reported as inactive
     * until this flag is set.
     */
    public boolean isPasswordActiveCheckbox() {
        return prefs.getBoolean("password_active_checkbox", false);
    }

    public void setPasswordActiveCheckbox(boolean value) {
        prefs.putBoolean("password_active_checkbox", value);
    }

    /**
     * Returns the stored string exactly as given, with an empty string when nothing was stored.
     */
    public String getPasswordValue() {
        return prefs.getString("password_value", "");
    }

    public void setPasswordValue(String password_value) {
        prefs.putString("password_value", password_value);
    }

    /**
     * The seven clear flags from here to isClearQuit can only be read through this class; each
     * falls back to false, and no setter here writes them.
     */
    public boolean isClearPassword() {
        return prefs.getBoolean("KEY_CLEAR_PASSWORD", false);
    }

    public boolean isClearBookmark() {
        return prefs.getBoolean("KEY_CLEAR_BOOKMARK", false);
    }

    public boolean isClearCookie() {
        return prefs.getBoolean("KEY_CLEAR_COOKIE", false);
    }

    public boolean isClearFormData() {
        return prefs.getBoolean("KEY_CLEAR_FORM_DATA", false);
    }

    public boolean isClearHistory() {
        return prefs.getBoolean("KEY_CLEAR_HISTORY", false);
    }

    public boolean isClearCache() {
        return prefs.getBoolean("KEY_CLEAR_CACHE", false);
    }

    public boolean isClearQuit() {
        return prefs.getBoolean("KEY_CLEAR_QUIT", false);
    }

    /**
     * Empty when unset. FileUtils.ensureDownloadDirectory acts only when this equals the standard
     * downloads folder name, and then overwrites it with the folder it chose or with an empty
     * string.
     */
    public String getDownloadLocation() {
        return prefs.getString("KEY_DOWNLOAD_LOCATION", "");
    }

    public void setDownloadLocation(String value) {
        prefs.putString("KEY_DOWNLOAD_LOCATION", value);
    }

    /**
     * Can only be read through this class, falling back to 1.
     */
    public int getLastNewVersion() {
        return prefs.getInt("KEY_LAST_NEW_VERSION", 1);
    }

    /**
     * Falls back to 0 until setLastUpdateData writes an int.
     */
    public int getLastUpdateData() {
        return prefs.getInt("KEY_LAST_UPDATE_DATA", 0);
    }

    public void setLastUpdateData(int version) {
        prefs.putInt("KEY_LAST_UPDATE_DATA", version);
    }

    public int getLastUpdateAppExchange() {
        return prefs.getInt("KEY_LAST_UPDATE_APP_EXCHANGE", 0);
    }

    public void setLastUpdateAppExchange(int last_update_app_exchange) {
        prefs.putInt("KEY_LAST_UPDATE_APP_EXCHANGE", last_update_app_exchange);
    }

    /**
     * Returns -1 when no language index was ever stored, which lies outside the 0 to 18 range that
     * setLanguageBitBrowser maps.
     */
    public int getLanguageBitBrowser() {
        return prefs.getInt("KEY_LANGUAGE_BIT_BROWSER", -1);
    }

    /**
     * Stores the index, then maps it to a locale code through setAppLocaleCode, which also resets
     * the home-page update counter. For example, index 3 stores 3 and sets the code to zh. An
     * index outside 0 to 18, such as -1 or 19, is stored as given but maps to en.
     */
    public void setLanguageBitBrowser(int last_language_bit_browser) {
        prefs.putInt("KEY_LANGUAGE_BIT_BROWSER", last_language_bit_browser);
        switch (last_language_bit_browser) {
            case 0:
                setAppLocaleCode("en");
                break;

            case 1:
                setAppLocaleCode("vi");
                break;

            case 2:
                setAppLocaleCode("pt");
                break;

            case 3:
                setAppLocaleCode("zh");
                break;

            case 4:
                setAppLocaleCode("hr");
                break;

            case 5:
                setAppLocaleCode("fr");
                break;

            case 6:
                setAppLocaleCode("de");
                break;

            case 7:
                setAppLocaleCode("ko");
                break;

            case 8:
                setAppLocaleCode("hi");
                break;

            case 9:
                setAppLocaleCode("in");
                break;

            case 10:
                // index 10 leaves the locale code unchanged
                break;

            case 11:
                setAppLocaleCode("it");
                break;

            case 12:
                setAppLocaleCode("ja");
                break;

            case 13:
                setAppLocaleCode("ms");
                break;

            case 14:
                setAppLocaleCode("ro");
                break;

            case 15:
                setAppLocaleCode("ru");
                break;

            case 16:
                setAppLocaleCode("ca");
                break;

            case 17:
                setAppLocaleCode("sv");
                break;

            case 18:
                setAppLocaleCode("th");
                break;

            // Catches every unlisted index, negatives included, so any value other than 10 ends
            // with some locale code written.
            default:
                setAppLocaleCode("en");
                break;
        }
    }

    /**
     * No getter for this key exists in this class.
     */
    public void setLastUpdateHostAdsblock(int last_update_host_adsblock) {
        prefs.putInt("KEY_LAST_UPDATE_HOST_ADSBLOCK", last_update_host_adsblock);
    }

    public boolean isChangeLanguage() {
        return prefs.getBoolean("KEY_CHANGE_LANGUAGE", false);
    }

    public void setChangeLanguage(boolean change_language) {
        prefs.putBoolean("KEY_CHANGE_LANGUAGE", change_language);
    }

    public boolean isScrollBar() {
        return prefs.getBoolean("KEY_SCROLL_BAR", true);
    }

    public void setScrollBar(boolean value) {
        prefs.putBoolean("KEY_SCROLL_BAR", value);
    }

    /**
     * The fallback is worked out on each call from the white color resource, using appContext
     * through CommonUtils.getColorCompat, so it needs the context that getInstance stored; a
     * stored color int takes precedence.
     */
    public int getReadabilityBackground() {
        return prefs.getInt("KEY_READABILITY_BACKGROUND", CommonUtils.getColorCompat(appContext, R.color.white));
    }

    public void setReadabilityBackground(int readability_background) {
        prefs.putInt("KEY_READABILITY_BACKGROUND", readability_background);
    }

    /**
     * The key string must match exactly, as with the other keys; changing it would leave any
     * stored token unread and return an empty string.
     */
    public String getReadabilityToken() {
        return prefs.getString("KEY_READBILITY_TOKEN", "");
    }

    public void setReadabilityToken(String value) {
        prefs.putString("KEY_READBILITY_TOKEN", value);
    }

    /**
     * Falls back to BitFace/Config, the same folder name FileUtils.getConfigFilePath looks in
     * first.
     */
    public String getFolderDownloadSettings() {
        return prefs.getString("KEY_FOLDER_DOWLNLOAD_SETTINGS", "BitFace/Config");
    }

    public void setFolderDownloadSettings(String value) {
        prefs.putString("KEY_FOLDER_DOWLNLOAD_SETTINGS", value);
    }

    /**
     * setSuggestUrlVersion, setNeedUpdateApp and setAppConfigData only write; nothing in this
     * class reads those keys.
     */
    public void setSuggestUrlVersion(int suggest_url_version) {
        prefs.putInt("KEY_SUGGEST_URL_VERSION", suggest_url_version);
    }

    public void setNeedUpdateApp(boolean need_update_app) {
        prefs.putBoolean("KEY_NEED_UPDATE_APP", need_update_app);
    }

    /**
     * With nothing stored, getHostVersion returns 1 while getCurrentHostVersion returns 0, so the
     * two differ until one of them is written.
     */
    public int getHostVersion() {
        return prefs.getInt("KEY_HOST_VERSION", 1);
    }

    public void setHostVersion(int host_version) {
        prefs.putInt("KEY_HOST_VERSION", host_version);
    }

    public void setAppConfigData(String value) {
        prefs.putString("KEY_APP_CONFIG_DATA", value);
    }

    public int getCurrentHostVersion() {
        return prefs.getInt("KEY_CURRENT_HOST_VERSION", 0);
    }

    public void setCurrentHostVersion(int current_host_version) {
        prefs.putInt("KEY_CURRENT_HOST_VERSION", current_host_version);
    }

    /**
     * Always stores the raw value, then maps only en, vi, zh and ja, ignoring case, to the app
     * locale code. Any other value, or null, leaves the code as it was; for example, VI stores VI
     * and sets the code to vi. The null checks keep equalsIgnoreCase from being called on null.
     */
    public void setUserLocalize(String value) {
        prefs.putString("KEY_USER_LOCALIZE", value);
        if (value != null && value.equalsIgnoreCase("en")) {
            setAppLocaleCode("en");
        } else if (value != null && value.equalsIgnoreCase("vi")) {
            setAppLocaleCode("vi");
        } else if (value != null && value.equalsIgnoreCase("zh")) {
            setAppLocaleCode("zh");
        } else if (value != null && value.equalsIgnoreCase("ja")) {
            setAppLocaleCode("ja");
        }
    }

    public int getLastUpdateLocalize() {
        return prefs.getInt("KEY_LAST_UPDATE_LOCALIZE", 0);
    }

    public void setLastUpdateLocalize(int last_update_localize) {
        prefs.putInt("KEY_LAST_UPDATE_LOCALIZE", last_update_localize);
    }


    /**
     * The user location setters up to setUserCountry only write; this class has no getters for
     * those keys.
     */
    public void setUserLatLng(String user_lat_lng) {
        prefs.putString("KEY_USER_LAT_LNG", user_lat_lng);
    }

    public void setLastUpdateHomePage(int last_update_home_page) {
        prefs.putInt("KEY_LAST_UPDATE_HOME_PAGE", last_update_home_page);
    }

    public void setUserCity(String user_city) {
        prefs.putString("KEY_USER_CITY", user_city);
    }

    public void setUserCountry(String user_country) {
        prefs.putString("KEY_USER_COUNTRY", user_country);
    }

    /**
     * The caller supplies the fallback, so an unset code returns whatever determineLocaleCode was
     * passed.
     */
    public String getAppLocaleCode(String determineLocaleCode) {
        return prefs.getString("KEY_APP_LOCALE_CODE", determineLocaleCode);
    }

    /**
     * Resets the last home-page update to 0 before storing the code, so every locale change, even
     * one to the same code, clears that stored counter.
     */
    public void setAppLocaleCode(String appLocaleCode) {
        setLastUpdateHomePage(0);
        prefs.putString("KEY_APP_LOCALE_CODE", appLocaleCode);
    }

    /**
     * Each trend getter returns an empty string when its key was never written, and each setter
     * stores the string exactly as given.
     */
    public String getGoogleTrendVn() {
        return prefs.getString("KEY_GOOGLE_TREND_VN", "");
    }

    public void setGoogleTrendVn(String googleTrendVn) {
        prefs.putString("KEY_GOOGLE_TREND_VN", googleTrendVn);
    }

    public String getGoogleTrendUs() {
        return prefs.getString("KEY_GOOGLE_TREND_US", "");
    }

    public void setGoogleTrendUs(String googleTrendUs) {
        prefs.putString("KEY_GOOGLE_TREND_US", googleTrendUs);
    }

    public String getGoogleTrendJapanese() {
        return prefs.getString("KEY_GOOGLE_TREND_JAPANESE", "");
    }

    public void setGoogleTrendJapanese(String googleTrendJapanese) {
        prefs.putString("KEY_GOOGLE_TREND_JAPANESE", googleTrendJapanese);
    }

    public String getGoogleTrendChina() {
        return prefs.getString("KEY_GOOGLE_TREND_CHINA", "");
    }

    public void setGoogleTrendChina(String googleTrendChina) {
        prefs.putString("KEY_GOOGLE_TREND_CHINA", googleTrendChina);
    }

    public String getGoogleTrendGermany() {
        return prefs.getString("KEY_GOOGLE_TREND_GERMANY", "");
    }

    public void setGoogleTrendGermany(String googleTrendGermany) {
        prefs.putString("KEY_GOOGLE_TREND_GERMANY", googleTrendGermany);
    }

    public String getGoogleTrendFrench() {
        return prefs.getString("KEY_GOOGLE_TREND_FRENCH", "");
    }

    public void setGoogleTrendFrench(String googleTrendFrench) {
        prefs.putString("KEY_GOOGLE_TREND_FRENCH", googleTrendFrench);
    }

    public String getGoogleTrendPortugal() {
        return prefs.getString("KEY_GOOGLE_TREND_PORTUGAL", "");
    }

    public void setGoogleTrendPortugal(String googleTrendPortugal) {
        prefs.putString("KEY_GOOGLE_TREND_PORTUGAL", googleTrendPortugal);
    }

    public String getGoogleTrendIndonesia() {
        return prefs.getString("KEY_GOOGLE_TREND_INDONESIA", "");
    }

    public void setGoogleTrendIndonesia(String googleTrendIndonesia) {
        prefs.putString("KEY_GOOGLE_TREND_INDONESIA", googleTrendIndonesia);
    }

    public String getGoogleTrendSpain() {
        return prefs.getString("KEY_GOOGLE_TREND_SPAIN", "");
    }

    public void setGoogleTrendSpain(String googleTrendSpain) {
        prefs.putString("KEY_GOOGLE_TREND_SPAIN", googleTrendSpain);
    }

    public String getGoogleTrendKorea() {
        return prefs.getString("KEY_GOOGLE_TREND_KOREA", "");
    }

    public void setGoogleTrendKorea(String googleTrendKorea) {
        prefs.putString("KEY_GOOGLE_TREND_KOREA", googleTrendKorea);
    }

    /**
     * The Thailand trend value has a setter but no getter in this class.
     */
    public void setGoogleTrendThailand(String googleTrendThailand) {
        prefs.putString("KEY_GOOGLE_TREND_THAILAND", googleTrendThailand);
    }

    public String getGoogleTrendSwedish() {
        return prefs.getString("KEY_GOOGLE_TREND_SWEDISH", "");
    }

    public void setGoogleTrendSwedish(String googleTrendSwedish) {
        prefs.putString("KEY_GOOGLE_TREND_SWEDISH", googleTrendSwedish);
    }

    /**
     * Kept as a string with an empty fallback, so no date parsing happens here.
     */
    public String getGoogleTrendUpdated() {
        return prefs.getString("KEY_GOOGLE_TREND_UPDATED", "");
    }

    public void setGoogleTrendUpdated(String googleTrendUpdated) {
        prefs.putString("KEY_GOOGLE_TREND_UPDATED", googleTrendUpdated);
    }

    public String getGoogleTrendTurkey() {
        return prefs.getString("KEY_GOOGLE_TREND_TURKEY", "");
    }

    public void setGoogleTrendTurkey(String googleTrendTurkey) {
        prefs.putString("KEY_GOOGLE_TREND_TURKEY", googleTrendTurkey);
    }


    /**
     * Falls back to false until the setter records true.
     */
    public boolean isCheckBrightnessPermission() {
        return prefs.getBoolean("KEY_CHECK_BRIGHTNESS_PERMISSION", false);
    }

    public void setCheckBrightnessPermission(boolean checkBrightnessPermission) {
        prefs.putBoolean("KEY_CHECK_BRIGHTNESS_PERMISSION", checkBrightnessPermission);
    }

    /**
     * Returns true until setFirstLaunch stores false.
     */
    public boolean isFirstLaunch() {
        return prefs.getBoolean("KEY_IS_FIRST_LAUNCH", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.putBoolean("KEY_IS_FIRST_LAUNCH", firstLaunch);
    }

    /**
     * The ad settings from here to setInterId store int flags and id strings that no getter in
     * this class reads back.
     */
    public void setTimeShowBannerWebview(int time_show_banner_webview) {
        prefs.putInt("KEY_TIME_SHOW_BANNER_WEBVIEW", time_show_banner_webview);
    }

    public void setStartappId(String startapp_id) {
        prefs.putString("KEY_STARTAPP_ID", startapp_id);
    }

    public void setAdsHomeNew(int on_off_value) {
        prefs.putInt("KEY_ADS_HOME_NEW", on_off_value);
    }

    public void setAdsStartapp(int on_off_value) {
        prefs.putInt("KEY_ADS_STARTAPP", on_off_value);
    }

    public void setAdsExitApp(int on_off_value) {
        prefs.putInt("KEY_ADS_EXIT_APP_", on_off_value);
    }

    public void setAdsIconApp(int on_off_value) {
        prefs.putInt("KEY_ADS_ICON_APP", on_off_value);
    }

    public void setAdsWebview(int on_off_value) {
        prefs.putInt("KEY_ADS_WEBVIEW", on_off_value);
    }

    public void setAdsBannerId(String ads_banner_id) {
        prefs.putString("KEY_ADS_BANNER_ID", ads_banner_id);
    }

    public void setInterId(String inter_id) {
        prefs.putString("KEY_INTER_ID", inter_id);
    }

    /**
     * Stores the whole count. To add one, read getCountResum, add one and write the result back,
     * so 4 becomes 5.
     */
    public void setCountResum(int count_resum) {
        prefs.putInt("KEY_COUNT_RESUM", count_resum);
    }

    public int getCountResum() {
        return prefs.getInt("KEY_COUNT_RESUM", 0);
    }


    /**
     * Falls back to true when never written.
     */
    public boolean isPinOnStatus() {
        return prefs.getBoolean("KEY_PIN_ON_STATUS", true);
    }

    public void setPinOnStatus(boolean is_pin_on_status) {
        prefs.putBoolean("KEY_PIN_ON_STATUS", is_pin_on_status);
    }


}

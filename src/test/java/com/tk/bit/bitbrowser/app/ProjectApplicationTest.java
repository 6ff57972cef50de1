/*
 * Checks what the application's start leaves behind under different device languages, which are
 * set through Robolectric qualifiers. The tests cover the first start's setup and stored language
 * index, the fallback to English for an unlisted language, and a second onCreate that reapplies
 * the stored language and night mode.
 */
package com.tk.bit.bitbrowser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ProjectApplicationTest {

    /**
     * The store is fetched on each call instead of being cached in a field, because its singleton
     * is dropped after every test.
     */
    private static SettingsStore settings() {
        return SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(qualifiers = "vi")
    public void firstStartSetsEverythingUpAndStoresTheDeviceLanguage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProjectApplication);
        assertNotNull(ProjectApplication.getAppContext());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(FontHelper.lightTypeface);
        assertNotNull(FontHelper.regularTypeface);
        assertTrue(RealmManager.getInstance().hasBookmark("https://m.facebook.com/home.php"));
        assertFalse(settings().getDownloadLocation().isEmpty());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(settings().isChangeLanguage());

        // A Vietnamese device stores language index 1 and keeps vi as the default locale, while
        // the unlisted nl below stores 0 and reports en.
        assertEquals(1, settings().getLanguageBitBrowser());
        assertEquals("vi", Locale.getDefault().getLanguage());
    }

    @Test
    @Config(qualifiers = "nl")
    public void anUnlistedDeviceLanguageStartsInEnglish() {
        assertEquals(0, settings().getLanguageBitBrowser());
        assertEquals("en", settings().getAppLocaleCode(null));
    }

    @Test
    public void aLaterStartReappliesTheStoredLanguageAndNightMode() {
        ProjectApplication app = (ProjectApplication) RuntimeEnvironment.getApplication();
        settings().setLanguageBitBrowser(5);
        settings().setNightMode(true);
        // Removing the locale helper's saved choice means the language onCreate applies must come
        // from stored index 5, which is expected to give French.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(LocaleHelper.SELECTED_LANGUAGE).commit();

        // Called again by hand to act as a later start, since the first onCreate has already run.
        app.onCreate();

        assertEquals(5, settings().getLanguageBitBrowser());
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}

package com.tk.bit.bitbrowser.app;

import com.tk.bit.bitbrowser.activity.BrowserActivity;
import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.browser.TabManager;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.helper.ModeChecker;
import com.tk.bit.bitbrowser.helper.CaughtLink;
import com.tk.bit.bitbrowser.util.PrefsManager;
import com.tk.bit.bitbrowser.util.SettingsStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The application every test starts (robolectric.properties). Robolectric keeps the app's classes
 * loaded from test to test, so after each test this drops the singletons the start fills and the
 * static state the screens and services leave (tabs, exit flag, caught link, hosts download); the
 * next test then starts like a new process.
 */
public class TestProjectApplication extends ProjectApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        clear(PrefsManager.class, "instance");
        clear(SettingsStore.class, "instance");
        clear(RealmManager.class, "instance");
        clear(RealmManager.class, "realm");
        clear(AdBlocker.class, "instance");
        TabManager.clear();
        ModeChecker.setExiting(false);
        CaughtLink.setRecord(null);
        BrowserActivity.isDownloadingHosts = false;
        // ButterKnife turns clicks back on from the main looper, which the next test starts afresh
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private static void clear(Class<?> owner, String name) {
        set(owner, name, null);
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

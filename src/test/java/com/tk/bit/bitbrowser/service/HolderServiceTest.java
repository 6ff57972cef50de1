/*
 * Drives HolderService under Robolectric: each test puts a UrlEntry into CaughtLink, then creates
 * and starts the service, and checks the tab it registers in TabManager. The start helper sets the
 * record before startCommand, and the first test shows the tab loading that record's URL.
 * TabManager and ModeChecker are used through static calls, so tabs from several starts add up
 * within one test, which the destroy test relies on.
 */
package com.tk.bit.bitbrowser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tk.bit.bitbrowser.browser.TabManager;
import com.tk.bit.bitbrowser.database.UrlEntry;
import com.tk.bit.bitbrowser.helper.ModeChecker;
import com.tk.bit.bitbrowser.helper.CaughtLink;
import com.tk.bit.bitbrowser.view.BrowserTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** HolderService keeps a caught link loading in a registered tab, in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class HolderServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores the shared record first, then builds the service and runs create and one startCommand
     * with flags 0 and start id 1. It returns the controller so a test can later destroy the same
     * instance.
     */
    private ServiceController<HolderService> start(String url) {
        UrlEntry record = new UrlEntry();
        record.setSiteURL(url);
        CaughtLink.setRecord(record);
        return Robolectric.buildService(HolderService.class).create().startCommand(0, 1);
    }

    @Test
    public void loadsTheRecordInARegisteredTabInTheForeground() {
        HolderService service = start("https://m.facebook.com/groups/").get();

        assertEquals(1, TabManager.size());
        BrowserTab tab = (BrowserTab) TabManager.get(0);
        assertEquals("https://m.facebook.com/groups/", shadowOf(tab).getLastLoadedUrl());
        assertSame(service, tab.getBrowserHost());
        assertEquals(415030, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On newer Android versions a foreground notification needs a registered channel, so the
        // channel id the notification carries must resolve in the NotificationManager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void destroyClearsTheTabsOnlyWhileTheBrowserIsExiting() {
        ServiceController<HolderService> staying = start("https://m.facebook.com/a");
        // With the exit flag unset, destroy stops the foreground state but leaves the registered
        // tab in TabManager.
        staying.destroy();
        assertEquals(1, TabManager.size());
        assertTrue(shadowOf(staying.get()).isForegroundStopped());

        ServiceController<HolderService> quitting = start("https://m.facebook.com/b");
        assertEquals(2, TabManager.size());
        // Destroy empties TabManager only once the exit flag is set, and it removes both tabs,
        // including the one the first service left behind.
        ModeChecker.setExiting(true);
        quitting.destroy();
        assertEquals(0, TabManager.size());
    }
}

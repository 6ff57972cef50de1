/*
 * Robolectric tests drive HolderActivity with ACTION_VIEW intents and follow what it starts. The
 * first link yields a BrowserActivity intent, a second catch of the same link shows a three-item
 * dialog, and a different link starts HolderService. Each test then runs the started activity or
 * service itself and checks the result through TabManager's tab list and each BrowserTab's shadow.
 * The caught() helper sets up the first catch and drains its browser start, so later reads see
 * only what the next intent produced.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.browser.BrowserController;
import com.tk.bit.bitbrowser.browser.TabManager;
import com.tk.bit.bitbrowser.service.HolderService;
import com.tk.bit.bitbrowser.view.BrowserTab;
import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A link from another app: the first opens in the browser, a repeat offers options, another loads in the background. */
@RunWith(RobolectricTestRunner.class)
public class HolderActivityTest {
    /**
     * The tests compare these only as strings; OTHER just has to differ from LINK so the holder
     * treats it as a new link.
     */
    private static final String LINK = "https://m.facebook.com/story.php?id=1";
    private static final String OTHER = "https://m.facebook.com/groups/2";

    /**
     * Builds the view intent another app would send, with the link as the data Uri.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** A holder that caught LINK, with the browser start it made already taken. */
    private static ActivityController<HolderActivity> caught() {
        ActivityController<HolderActivity> controller =
                Robolectric.buildActivity(HolderActivity.class, view(LINK)).setup();
        // Taking the pending start here keeps it from being returned by the callers' own
        // getNextStartedActivity calls.
        shadowOf(controller.get()).getNextStartedActivity();
        return controller;
    }

    /**
     * Scans every controller in TabManager and compares the URL each BrowserTab's shadow last
     * recorded as loaded. Other controller types are skipped, and an empty list yields false.
     */
    private static boolean loadedInATab(String url) {
        for (BrowserController tab : TabManager.list()) {
            if (tab instanceof BrowserTab && url.equals(shadowOf((BrowserTab) tab).getLastLoadedUrl())) {
                return true;
            }
        }
        return false;
    }

    /** Catches LINK twice and picks the option at position in the dialog the repeat shows. */
    private static HolderActivity pickAfterRepeat(int position) {
        ActivityController<HolderActivity> controller = caught();
        // newIntent delivers the repeat to the same running instance rather than creating a second
        // holder.
        controller.newIntent(view(LINK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        // Exactly three options: position 0 opens, 1 copies and 2 shares, as
        // repeatedLinkOffersOpenCopyAndShare checks.
        assertEquals(3, list.getAdapter().getCount());
        // performItemClick needs a row view; getView with a null convertView builds one, and
        // position serves as both index and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    @Test
    public void firstLinkOpensInTheBrowser() {
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, view(LINK)).setup().get();
        Intent started = shadowOf(holder).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // The browser receives the link in the SHORT_URL extra, and starting BrowserActivity with
        // that intent must load it into a tab.
        assertEquals(LINK, started.getStringExtra("SHORT_URL"));

        Robolectric.buildActivity(BrowserActivity.class, started).setup();
        assertTrue(loadedInATab(LINK));
    }

    @Test
    public void repeatedLinkOffersOpenCopyAndShare() {
        // Each pickAfterRepeat call catches LINK afresh in a new holder, so the three options are
        // checked on separate activities. Open passes the link under OPEN, not SHORT_URL.
        Intent open = shadowOf(pickAfterRepeat(0)).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LINK, open.getStringExtra("OPEN"));

        HolderActivity copied = pickAfterRepeat(1);
        ClipboardManager clipboard =
                (ClipboardManager) copied.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent chooser = shadowOf(pickAfterRepeat(2)).getNextStartedActivity();
        // Share wraps a send intent in a chooser; the inner intent sits in EXTRA_INTENT with the
        // link as EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anotherLinkLoadsInTheBackground() {
        ActivityController<HolderActivity> controller = caught();
        // A different link, while the holder already holds LINK, goes to HolderService instead of
        // the browser.
        controller.newIntent(view(OTHER));
        Intent service = shadowOf(controller.get()).getNextStartedService();
        assertEquals(HolderService.class.getName(), service.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // ShadowToast keeps the latest toast across destroy(), so the text can still be read after
        // teardown.
        assertEquals(controller.get().getString(R.string.toast_load_in_background),
                ShadowToast.getTextOfLatestToast());

        // The test runs the service itself with the intent the holder started, using no flags and
        // startId 1. The link must then be in a tab without any BrowserActivity running.
        Robolectric.buildService(HolderService.class, service).create().startCommand(0, 1);
        assertTrue(loadedInATab(OTHER));
    }

    @Test
    public void theBrowserCountsTheTabLoadedInTheBackground() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        // The browser is stopped, as if in the background, before the holder catches any link.
        browser.pause().stop();
        ActivityController<HolderActivity> controller = caught();
        controller.newIntent(view(OTHER));
        Robolectric.buildService(HolderService.class, shadowOf(controller.get()).getNextStartedService())
                .create().startCommand(0, 1);
        // Once resumed, the browser must pick up the tab the service added. TabManager should then
        // hold two tabs and the counter view should show 2.
        browser.restart().start().resume();
        assertEquals(2, TabManager.size());
        assertEquals("2", ((TextView) browser.get().findViewById(R.id.tvNumberTab)).getText().toString());
    }
}

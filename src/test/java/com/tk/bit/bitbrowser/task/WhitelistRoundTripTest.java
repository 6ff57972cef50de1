/*
 * Checks the ad-block whitelist end to end. WhitelistImportTask reads domains from a text file
 * into the Realm store, WhitelistExporter writes them back to the public Downloads folder, and
 * WhitelistActivity lists and deletes them. clear empties the list through AdBlocker before each
 * test, so every test starts with no domains. After each execute().get(), the main looper is idled
 * so anything the task posted back has run before the assertions.
 */
package com.tk.bit.bitbrowser.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.activity.WhitelistActivity;
import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.database.WhiteDomain;
import com.tk.bit.bitface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhitelistRoundTripTest {
    private Context context;

    @Before
    public void clear() {
        context = RuntimeEnvironment.getApplication();
        AdBlocker.getInstance(context).clearSites();
    }

    /**
     * Collects the domain of every WhiteDomain row and sorts them, so comparisons do not depend on
     * the order the store returns.
     */
    private List<String> stored() {
        List<String> urls = new ArrayList<>();
        for (WhiteDomain d : RealmManager.getInstance().getSiteUrls()) {
            urls.add(d.getSiteURL());
        }
        Collections.sort(urls);
        return urls;
    }

    @Test
    public void importThenExportRoundTrips() throws Exception {
        File in = new File(context.getCacheDir(), "in.txt");
        try (FileOutputStream out = new FileOutputStream(in)) {
            // The blank line is dropped and the spaces around the second domain are trimmed, which
            // leaves two entries.
            out.write("a.example.com\n\n  b.example.org \n".getBytes("UTF-8"));
        }
        // get() blocks until the background work finishes; the idle that follows then runs
        // anything the task posted to the main thread.
        new WhitelistImportTask(context, in).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a.example.com", "b.example.org"), stored());
        // Right after the import, AdBlocker.isBlockedSite already answers for a URL on an imported
        // host, so the in-memory list is updated along with the store.
        assertTrue(AdBlocker.getInstance(context).isBlockedSite("http://b.example.org/x"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The exporter takes an Activity and returns the File it wrote, which is whitelist.txt in
        // the public Downloads folder.
        File written = new WhitelistExporter(activity).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "whitelist.txt"), written);

        // Clearing and then re-importing the exported file must give back the same two domains,
        // which shows the importer can read the format the exporter writes.
        AdBlocker.getInstance(context).clearSites();
        new WhitelistImportTask(context, written).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a.example.com", "b.example.org"), stored());
    }

    @Test
    public void aMissingFileImportsNothing() throws Exception {
        // A file that does not exist leaves the store empty, and get() completes without throwing.
        new WhitelistImportTask(context, new File(context.getCacheDir(), "none.txt")).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored().isEmpty());
    }

    @Test
    public void theWhitelistScreenListsAndDeletes() {
        // addSite writes to the store the screen reads, so the list shows both domains when the
        // activity is created.
        AdBlocker.getInstance(context).addSite("a.example.com");
        AdBlocker.getInstance(context).addSite("b.example.org");
        WhitelistActivity activity = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.whitelist);
        // Under Robolectric the ListView has no child rows until populateItems builds them, so
        // getChildAt would find nothing without this call.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());

        String first = ((TextView) list.getChildAt(0).findViewById(R.id.whilelist_item_domain)).getText().toString();
        // The cancel button on a row removes that domain from the adapter, the store and
        // AdBlocker, which leaves one entry.
        list.getChildAt(0).findViewById(R.id.whilelist_item_cancel).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, stored().size());
        assertFalse(stored().contains(first));
        assertFalse(AdBlocker.getInstance(context).isBlockedSite("http://" + first + "/"));
    }
}

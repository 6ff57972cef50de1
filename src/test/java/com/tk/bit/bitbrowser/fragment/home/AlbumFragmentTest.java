/*
 * Robolectric tests for the home album screen, each building a fresh HomeAlbumHost, reading a
 * grid's cell texts with host.cells, tapping with host.tap and checking the address appended to
 * host.selected. The lists come from four sources: built-in entries, a JSON file written to the
 * app's private files, trending terms served by a local FileServer, and browsing history saved in
 * Realm. Each test writes its file or history before it constructs the host, because the host's
 * grids are expected to show that data as soon as they are built.
 */
package com.tk.bit.bitbrowser.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.database.BrowsingHistory;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.service.upgrade.UpgradeDownloader;
import com.tk.bit.bitbrowser.view.HomeAlbumHost;
import com.tk.bit.bitface.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.kaede.tagview.TagView;
import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

    @Test
    public void eachGridShowsItsEntriesAndATapHandsOnTheAddress() throws Exception {
        HomeAlbumHost host = new HomeAlbumHost();
        int[] grids = {R.id.gridViewHotPage, R.id.gridViewBitCollection, R.id.gridViewPageEntertainment,
                R.id.gridViewFunnyPicture};
        for (int id : grids) {
            GridView grid = host.find(id);
            // last is the index of the final adapter entry, and requiring it above 0 means every
            // grid has at least two entries.
            int last = grid.getAdapter().getCount() - 1;
            assertTrue(last > 0);
            List<String> cells = host.cells(id);
            // One cell is expected per adapter entry, so the cell at index last is the one for the
            // final entry.
            assertEquals(last + 1, cells.size());
            JSONObject entry = (JSONObject) grid.getAdapter().getItem(last);
            assertEquals(entry.getString("name"), cells.get(last));
            host.tap(id, last);
            // The tap records the entry's "value" field, not its displayed "name", as the newest
            // item of host.selected.
            assertEquals(entry.getString("value"), host.selected.get(host.selected.size() - 1));
        }
        host.tap(R.id.gridViewHotPage, 0);
        // The first built-in hot-page entry is checked against a fixed host name, which pins down
        // the order of the built-in list.
        assertEquals("m.facebook.com", host.selected.get(host.selected.size() - 1));
    }

    @Test
    public void aDownloadedHomePageFileReplacesTheBuiltInLists() throws Exception {
        // Each top-level key names one grid's section, and each section is built by section();
        // BitCollection gets 35 entries to exceed what the grid shows.
        JSONObject page = new JSONObject().put("HotPage", section("hot", 3)).put("BitCollection", section("bit", 35))
                .put("PageEntertainment", section("fun", 2)).put("FunnyPicture", section("lol", 1));
        Context app = RuntimeEnvironment.getApplication();
        // The file is written under the name UpgradeDownloader uses, so the host that is built
        // afterwards reads these lists instead of the built-in ones.
        try (OutputStream out = app.openFileOutput(UpgradeDownloader.homePageEnglishFileName, Context.MODE_PRIVATE)) {
            out.write(page.toString().getBytes(StandardCharsets.UTF_8));
        }
        HomeAlbumHost host = new HomeAlbumHost();
        assertEquals(Arrays.asList("hot0", "hot1", "hot2"), host.cells(R.id.gridViewHotPage));
        // Only 30 of the 35 stored BitCollection entries are expected as cells, so the grid is
        // limited to 30.
        assertEquals(30, host.cells(R.id.gridViewBitCollection).size());
        assertEquals(Arrays.asList("lol0"), host.cells(R.id.gridViewFunnyPicture));
        host.tap(R.id.gridViewPageEntertainment, 1);
        // host.selected holds just this one tap: position 1 of the "fun" section, whose value
        // section() built as "fun1.example".
        assertEquals(Arrays.asList("fun1.example"), host.selected);
    }

    /**
     * Builds {"values":[{name, value, image}, ...]}; for prefix "hot" and count 3 the names are
     * hot0 to hot2, the values hot0.example to hot2.example, and every image is empty.
     */
    private static JSONObject section(String prefix, int count) throws Exception {
        JSONArray values = new JSONArray();
        for (int i = 0; i < count; i++) {
            values.put(new JSONObject().put("name", prefix + i).put("value", prefix + i + ".example").put("image", ""));
        }
        return new JSONObject().put("values", values);
    }

    @Test
    public void refreshFetchesTheTrendsFromTheServerAndRelabelsTheTags() throws Exception {
        File root = new File("stubs/files");
        // The expected terms are the array under key "1" of the same index file the server hands
        // out, so the check follows the file's contents.
        JSONArray served = new JSONObject(new String(Files.readAllBytes(new File(root, "api/terms/index.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("1");
        HashSet<String> expected = new HashSet<>();
        for (int i = 0; i < served.length(); i++) {
            expected.add(served.getString(i));
        }
        FileServer server = new FileServer(root);
        // Port 0 lets the server take any free port, and useAsProxy routes the app's requests to
        // it.
        server.start(0);
        server.useAsProxy();
        try {
            HomeAlbumHost host = new HomeAlbumHost();
            TagView tags = host.find(R.id.tagview);
            // Before the refresh button is pressed the tag view holds a single tag.
            assertEquals(1, tags.getChildCount());

            host.find(R.id.imageButtonSettingHotSearch).performClick();
            // Polls up to 200 times with 25 ms sleeps, about 5 s, idling the main looper each pass
            // so results posted from background work are applied; comparing as sets ignores the
            // tags' order.
            for (int i = 0; i < 200 && !expected.equals(new HashSet<>(texts(tags))); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(expected, new HashSet<>(texts(tags)));
            // Tapping the second tag hands its own text on as the selection.
            tags.getChildAt(1).performClick();
            assertEquals(Arrays.asList(texts(tags).get(1)), host.selected);
        } finally {
            // Stopped in finally so a failed assertion still frees the port and leaves no running
            // server for later tests.
            server.stop();
        }
    }

    private static List<String> texts(TagView tags) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void mostViewedFollowsTheSavedHistory() {
        // Three visits over two hosts: a.example is visited twice, and its later title is "A two".
        visit("http://b.example/news", "B");
        visit("http://a.example/one", "A");
        visit("http://a.example/two", "A two");
        HomeAlbumHost host = new HomeAlbumHost();
        // Each cell reads "title|host", one per host, with a.example, visited twice, ahead of
        // b.example.
        assertEquals(Arrays.asList("A two|a.example", "B|b.example"), host.cells(R.id.gridViewMostView));
        host.tap(R.id.gridViewMostView, 1);
        // Position 1 hands on only the host, not the full URL that was visited.
        assertEquals(Arrays.asList("b.example"), host.selected);
    }

    private static void visit(String url, String title) {
        BrowsingHistory page = new BrowsingHistory();
        page.setSiteURL(url);
        page.setTitle(title);
        // saveHistory reports success as true, so a failed save stops the test here rather than in
        // a later count.
        assertTrue(RealmManager.getInstance().saveHistory(page));
    }
}

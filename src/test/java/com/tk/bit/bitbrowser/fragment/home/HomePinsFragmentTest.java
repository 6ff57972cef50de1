/*
 * Tests the pinned-sites grid and the app grid on the home screen. Pins are stored in Realm before
 * the host is built. The DynamicGridView then enters edit mode on a long click and is dragged with
 * synthesized touch events, and taps made while it is in edit mode must not select anything. The
 * app grid shows a built-in list unless a downloaded list file exists, and a tap on an app starts
 * a view intent for its store page.
 */
package com.tk.bit.bitbrowser.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tk.bit.bitbrowser.database.HomeGridItem;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.dynamicgrid.DynamicGridView;
import com.tk.bit.bitbrowser.service.upgrade.UpgradeDownloader;
import com.tk.bit.bitbrowser.view.HomeAlbumHost;
import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomePinsFragmentTest {

    @Test
    public void storedPinsShowAndMoveInEditMode() {
        Realm realm = RealmManager.getRealm();
        realm.beginTransaction();
        for (String name : new String[]{"a", "b", "c"}) {
            // copyToRealmOrUpdate replaces an existing item with the same key rather than adding a
            // duplicate; the title is the upper-cased letter, so the cells read A, B, C.
            realm.copyToRealmOrUpdate(new HomeGridItem("http://" + name + ".example/", name.toUpperCase(), null, 0));
        }
        realm.commitTransaction();
        HomeAlbumHost host = new HomeAlbumHost();
        DynamicGridView grid = host.find(R.id.home_grid);
        assertEquals(Arrays.asList("A", "B", "C"), host.cells(R.id.home_grid));
        host.tap(R.id.home_grid, 1);
        assertEquals(Arrays.asList("http://b.example/"), host.selected);

        // The long-click listener is called directly with the first cell, which puts the grid into
        // edit mode with A as the dragged item.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        assertTrue(grid.isEditMode());
        View target = grid.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        // MOVE and then UP at the centre of the second cell, both sharing one down time, drag A
        // onto B's slot, which gives the order B, A, C.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + 10, action, target.getLeft() + target.getWidth() / 2f,
                    target.getTop() + target.getHeight() / 2f, 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lays the views out again so the grid's children reflect the new order before the cells
        // are read.
        host.layout();
        assertEquals(Arrays.asList("B", "A", "C"), host.cells(R.id.home_grid));
        host.tap(R.id.home_grid, 1);
        // Still one selection: the tap made during edit mode recorded nothing.
        assertEquals(1, host.selected.size());

        grid.stopEditMode();
        assertFalse(grid.isEditMode());
        host.tap(R.id.home_grid, 1);
        // After edit mode ends, position 1 holds the moved A, so its address is the second
        // selection.
        assertEquals("http://a.example/", host.selected.get(1));
    }

    @Test
    public void aTapOnABuiltInAppOpensItsStorePage() {
        HomeAlbumHost host = new HomeAlbumHost();
        assertEquals(Arrays.asList("Calculator", "Weather", "Music"), host.cells(R.id.gridViewAppExchangeCollection));
        host.tap(R.id.gridViewAppExchangeCollection, 1);
        // The tap starts an activity rather than selecting an address; the next started intent
        // carries the market details link for the tapped app's package.
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.weather", intent.getDataString());
    }

    @Test
    public void aDownloadedAppListReplacesTheBuiltInOne() throws Exception {
        // The downloaded format uses the same values array as the home lists, with "value" holding
        // the package name and no image field.
        String list = "{\"AppExchange\":{\"values\":[{\"name\":\"Notes\",\"value\":\"com.example.notes\"}]}}";
        Context app = RuntimeEnvironment.getApplication();
        try (OutputStream out = app.openFileOutput(UpgradeDownloader.appExchangeFileName, Context.MODE_PRIVATE)) {
            out.write(list.getBytes(StandardCharsets.UTF_8));
        }
        HomeAlbumHost host = new HomeAlbumHost();
        assertEquals(Arrays.asList("Notes"), host.cells(R.id.gridViewAppExchangeCollection));
    }
}

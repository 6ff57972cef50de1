/*
 * Shows the menu items from ConfigLoader in GridMenuFragment pages inside a ViewPager and checks
 * what each page shows and reports. Taps reach the test through a listener set on each page or,
 * for a page rebuilt from its saved arguments, through the activity that hosts it. The full menu
 * is expected to fill exactly two pages, and titles must be relabelled after a language change.
 */
package com.tk.bit.bitbrowser.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tk.bit.bitbrowser.adapter.MenuPagerAdapter;
import com.tk.bit.bitbrowser.model.MenuItem;
import com.tk.bit.bitbrowser.util.ConfigLoader;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridMenuFragmentTest {
    /**
     * A plain host activity, built anew with each test instance; showMenu makes the ViewPager its
     * content.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Types reported by taps through the listener, in tap order.
     */
    private final List<Integer> tapped = new ArrayList<>();

    /** Hosts the menu pages in a ViewPager the way the main screen does, eight items a page. */
    private ViewPager showMenu(List<MenuItem> items) {
        List<GridMenuFragment> pages = new ArrayList<>();
        // Splits items into slices of up to eight; 16 items give slices 0–7 and 8–15. The slices
        // share their MenuItem objects with the caller's list.
        for (int start = 0; start < items.size(); start += 8) {
            GridMenuFragment page = new GridMenuFragment(items.subList(start, Math.min(start + 8, items.size())));
            page.setOnMenuItemClickListener(new GridMenuFragment.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int type) {
                    tapped.add(type);
                }
            });
            pages.add(page);
        }
        ViewPager pager = new ViewPager(activity);
        // A ViewPager needs an id so that its adapter can add fragments into it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        MenuPagerAdapter adapter = new MenuPagerAdapter(activity.getSupportFragmentManager());
        adapter.setFragments(pages);
        pager.setAdapter(adapter);
        // Keeps every page alive, not just the current one, so each page has a view for grid() to
        // read; idling the looper then lets the pages lay out.
        pager.setOffscreenPageLimit(pages.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private RecyclerView grid(ViewPager pager, int page) {
        // Reads the page back from the adapter and takes the grid from the page's view.
        GridMenuFragment fragment = (GridMenuFragment) ((MenuPagerAdapter) pager.getAdapter()).getItem(page);
        return (RecyclerView) fragment.getView().findViewById(R.id.gridMenuRecyclerView);
    }

    @Test
    public void pagesHoldEightCellsAndATapReportsTheCellsType() {
        List<MenuItem> items = ConfigLoader.loadMenuItems(activity);
        ViewPager pager = showMenu(items);

        assertEquals(2, pager.getAdapter().getCount());
        for (int page = 0; page < 2; page++) {
            RecyclerView grid = grid(pager, page);
            assertEquals(8, grid.getChildCount());
            // The fourth cell of page p must show item p * 8 + 3, for example item 11 on the
            // second page.
            TextView title = (TextView) grid.getChildAt(3).findViewById(R.id.titleTextView);
            assertEquals(items.get(page * 8 + 3).getTitle(), title.getText().toString());
        }

        // The third cell of the second page is item 8 + 2 = 10.
        grid(pager, 1).getChildAt(2).performClick();
        assertEquals(items.get(10).getType(), (int) tapped.get(0));
    }

    @Test
    public void aPageTheSystemRecreatesKeepsItsCellsAndReportsToItsScreen() {
        List<MenuItem> items = ConfigLoader.loadMenuItems(activity).subList(0, 8);
        Parcel saved = Parcel.obtain();
        // The arguments of an eight-item page go through a parcel and back, as when the system
        // saves a fragment. Fragment.instantiate then rebuilds the page from those arguments
        // alone.
        saved.writeBundle(new GridMenuFragment(items).getArguments());
        saved.setDataPosition(0);
        MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
        Fragment page = Fragment.instantiate(screen, GridMenuFragment.class.getName(),
                saved.readBundle(GridMenuFragment.class.getClassLoader()));
        // No listener is set on this page, so the tap must be reported to MenuScreen, the activity
        // the page was added to.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.gridMenuRecyclerView);
        assertEquals(8, grid.getChildCount());
        grid.getChildAt(2).performClick();
        assertEquals(Arrays.asList(items.get(2).getType()), screen.tapped);
    }

    /**
     * Host activity that records the types its pages report.
     */
    public static class MenuScreen extends FragmentActivity implements GridMenuFragment.OnMenuItemClickListener {
        final List<Integer> tapped = new ArrayList<>();

        @Override
        public void onMenuItemClick(int type) {
            tapped.add(type);
        }
    }

    @Test
    public void afterALanguageChangeEveryTitleIsRelabelled() {
        List<MenuItem> items = ConfigLoader.loadMenuItems(activity);
        List<String> labels = new ArrayList<>();
        for (MenuItem item : items) {
            labels.add(item.getTitle());
            // Titles are overwritten before the menu is shown. With the change-language flag set,
            // showing the menu must restore each one to the label ConfigLoader gave it.
            item.setTitle("stale");
        }
        SettingsStore.getInstance(activity).setChangeLanguage(true);

        showMenu(items);

        for (int i = 0; i < items.size(); i++) {
            assertEquals(labels.get(i), items.get(i).getTitle());
        }
    }
}

/*
 * Checks the home layout through HomeAlbumHost, which exposes the home view, its activity, a
 * finder for views, and the lists of controller calls and selected searches. Each test builds a
 * fresh host. The date, banner and grid contents depend on the clock and the language setting, so
 * the expected values are computed from the same sources at run time.
 */
package com.tk.bit.bitbrowser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import me.kaede.tagview.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BitRelativeLayoutTest {

    @Test
    public void showsTheDateTheBannerOfTheHourAndBothPages() {
        HomeAlbumHost host = new HomeAlbumHost();
        // The expected text uses the default locale with the same pattern, so it matches only if
        // the home shows weekday, then month, then day.
        assertEquals(new SimpleDateFormat("EEE, MMM dd").format(new Date()),
                ((TextView) host.find(R.id.homeDatetime)).getText().toString());
        // The banner uses the day image for hours 5 to 17 and the night image otherwise; at 04:30,
        // for example, hour is 4 and the night image shows.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ImageView banner = host.find(R.id.imvHomeBanner);
        assertEquals(hour > 4 && hour < 18 ? R.drawable.day_bg : R.drawable.bg_night,
                shadowOf(banner.getDrawable()).getCreatedFromResId());
        ViewPager pager = host.find(R.id.viewPager);
        // The pager holds exactly two pages, which are found by their tags rather than by
        // position.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(pager.findViewWithTag("HomeNews"));
        assertNotNull(pager.findViewWithTag("HomePins"));
    }

    @Test
    public void aTapOnTheTileShowsTheHomeAndASwipeClosesIt() {
        HomeAlbumHost host = new HomeAlbumHost();
        View tile = host.home.getAlbumView();
        // Measuring and laying out the tile at 96 by 90 gives it a size, so the touch coordinates
        // below land inside it.
        tile.measure(View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        tile.layout(0, 0, 96, 90);
        tile.performClick();
        assertEquals(Arrays.asList("show home"), host.controllerCalls);

        host.controllerCalls.clear();
        long down = SystemClock.uptimeMillis();
        // Each step is an action and a y coordinate: a press at 40, moves to 80 and 120, then a
        // release, which makes an 80-pixel drag at a fixed x of 48.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_MOVE, 120},
                {MotionEvent.ACTION_UP, 120}};
        for (int[] step : steps) {
            // All four events share the same down time, with an event time 10 ms after it.
            MotionEvent event = MotionEvent.obtain(down, down + 10, step[0], 48, step[1], 0);
            tile.dispatchTouchEvent(event);
            event.recycle();
        }
        // The drag records only the remove call; no show call appears, so the swipe is not taken
        // as a tap.
        assertEquals(Arrays.asList("remove home"), host.controllerCalls);
    }

    @Test
    public void aLanguageChangeRefreshesTheDateAndTheGrids() {
        HomeAlbumHost host = new HomeAlbumHost();
        assertEquals(15, host.cells(R.id.gridViewHotPage).size());

        // Language 1 puts the day before the month and cuts the hot-pages grid from 15 cells to
        // 10. updateDateText and layout are then called so the change shows.
        SettingsStore.getInstance(host.activity).setLanguageBitBrowser(1);
        host.home.updateDateText();
        host.layout();
        assertEquals(new SimpleDateFormat("EEE, dd MMM").format(new Date()),
                ((TextView) host.find(R.id.homeDatetime)).getText().toString());
        assertEquals(Arrays.asList("Facebook", "Google", "Youtube", "Vnexpress"),
                host.cells(R.id.gridViewHotPage).subList(0, 4));
        assertEquals(10, host.cells(R.id.gridViewHotPage).size());
        // the trend tags follow, and a tap searches the tag shown
        TagView tags = host.find(R.id.tagview);
        // The tag view has 17 children here. The second one is tapped, and its own text must be
        // the only search selected.
        assertEquals(17, tags.getChildCount());
        tags.getChildAt(1).performClick();
        assertEquals(Arrays.asList(((TextView) tags.getChildAt(1)).getText().toString()), host.selected);
    }
}

/*
 * One test walks TKIntroductionActivity's four-page pager and checks that the start button appears
 * only on the last page. It then checks that start on one instance and skip on a fresh one each
 * finish the activity.
 */
package com.tk.bit.bitbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tk.bit.bitface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TKIntroductionActivityTest {

    @Test
    public void startShowsOnlyOnTheLastPageAndBothButtonsFinish() {
        ActivityController<TKIntroductionActivity> controller =
                Robolectric.buildActivity(TKIntroductionActivity.class).setup();
        TKIntroductionActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View start = activity.findViewById(R.id.btnStart);

        assertEquals(4, pager.getAdapter().getCount());
        // Start is hidden on page 0 and again after moving back from the last page, so its
        // visibility follows the current page in both directions.
        assertEquals(View.GONE, start.getVisibility());
        // Index 3 is the last of the four pages, counting from zero.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(3);
        start.performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first is already finishing; skip is pressed here
        // from the first page.
        TKIntroductionActivity other = Robolectric.buildActivity(TKIntroductionActivity.class).setup().get();
        other.findViewById(R.id.btnSkip).performClick();
        assertTrue(other.isFinishing());
    }
}

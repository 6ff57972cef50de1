/*
 * Shows a swipeable introduction of four image pages with a page indicator, a skip button and a
 * start button. On API levels above GINGERBREAD_MR1 it builds the pager and its listeners; on
 * older levels it finishes at once without showing anything. Both buttons only finish the screen,
 * and the start button is made visible once the last page is selected.
 */
package com.tk.bit.bitbrowser.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.PrefsManager;
import com.tk.bit.bitbrowser.view.introduction.IntroPagerAdapter;
import com.tk.bit.bitbrowser.view.introduction.PageIndicator;
import com.tk.bit.bitface.R;

import java.util.Arrays;

public class TKIntroductionActivity extends AppCompatActivity {

  /**
   * The array length sets the page count and decides which page counts as the last.
   */
  private static final Integer[] PAGE_IMAGES = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4};

  ViewPager           pager;
  Button              skipButton;
  Button              startButton;
  Context             context;
  PrefsManager        prefs;
  private PageIndicator pageIndicator;

  protected void findViews() {
    skipButton = (Button) findViewById(R.id.btnSkip);
    startButton = (Button) findViewById(R.id.btnStart);
    pager = (ViewPager) findViewById(R.id.pager);
    pageIndicator = (PageIndicator) findViewById(R.id.indicator);
    // Only the start button gets this font; the skip button keeps its default.
    FontHelper.applyFontToView(startButton, 0);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    prefs = PrefsManager.getInstance(context);
    // Below this level the screen ends itself right away, so callers cannot rely on it being
    // shown.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
      setContentView(R.layout.activity_welcome_screen);

      getSupportActionBar().hide();
      findViews();
      setupPager();
    }
    else {
      finish();
    }
  }

  private void setupPager() {
    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        finish();
      }
    });
    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        finish();
      }
    });
    IntroPagerAdapter adapter = new IntroPagerAdapter(getSupportFragmentManager());
    // The adapter gets one page per drawable id, in array order.
    adapter.setImages(Arrays.asList(PAGE_IMAGES));
    pager.setAdapter(adapter);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(final int position) {
        // the start button is only shown on the last page
        if (position >= PAGE_IMAGES.length - 1) {
          startButton.setVisibility(View.VISIBLE);
        }
        else {
          startButton.setVisibility(View.GONE);
        }
      }

      @Override
      public void onPageScrollStateChanged(final int state) {

      }
    });
    // Called after setAdapter, so the pager already holds its pages when the indicator is linked.
    pageIndicator.setViewPager(pager);
    pageIndicator.setIndicatorType(PageIndicator.IndicatorType.CIRCLE);
  }
}

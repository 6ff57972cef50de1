/*
 * Draws one dot for each page of the attached ViewPager's adapter, white for the current item and
 * gray for the rest, and redraws when a page is selected.
 */
package com.tk.bit.bitbrowser.view.introduction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is filled.
 */
public class PageIndicator extends View implements ViewPager.OnPageChangeListener {
    public enum IndicatorType { CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private IndicatorType type = IndicatorType.CIRCLE;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Registering as the listener is what makes onPageSelected repaint the dots on each page
        // change.
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setIndicatorType(IndicatorType type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is attached.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // Dots are one view height apart with a radius of a quarter of it, and the row is centred:
        // height 20, width 200 and 3 pages give radius 5, step 20, a start x of 80, and centres at
        // 80, 100 and 120.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

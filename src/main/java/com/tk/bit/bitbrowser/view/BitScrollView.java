package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose touch scrolling can be switched off at run time. While disabled, both touch
 * handlers return false without calling the superclass, so the view neither consumes nor
 * intercepts touches and they reach its children unchanged.
 */
public class BitScrollView extends ScrollView {
    /**
     * True by default, so the view scrolls until setScrollingEnabled(false) is called.
     */
    private boolean scrollingEnabled = true;

    public BitScrollView(Context context) {
        super(context);
    }

    public BitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BitScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while disabled ScrollView never sees the event and keeps no
        // drag state from it.
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }
}

package com.tk.bit.bitbrowser.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe to dismiss for a tile in the horizontal tab strip: a vertical drag moves the tile, and a
 * drag past a third of its height ends the gesture through the callback. Taps and long presses
 * are left to the view.
 */
public class GridTouchListener implements View.OnTouchListener {

    public interface Callback {
        boolean onStart(Object data);

        void onEnd(View view, Object data);
    }

    private final View view;
    private final Object data;
    private final Callback callback;
    private final int touchSlop;
    private float downY;
    private boolean swiping = false;

    public GridTouchListener(View view, Object data, Callback callback) {
        this.view = view;
        this.data = data;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(dy) > touchSlop && callback.onStart(data)) {
                    swiping = true;
                    if (view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The view stops tracking the press, so no click or long click follows.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    view.setTranslationY(dy);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                view.setTranslationY(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy) > view.getHeight() / 3f) {
                    callback.onEnd(view, data);
                }
                return true;
            default:
                return swiping;
        }
    }
}

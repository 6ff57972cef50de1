package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The tab switcher over the page: its first child is the strip of tab tiles, its second the
 * page (the cover). Expanded, the strip shows above a cover of the cover height; collapsed, the
 * cover fills the panel.
 */
public class SwitcherPanel extends LinearLayout {

    private float coverHeight = -1;
    private boolean expanded;

    public SwitcherPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(GONE);
    }

    public void setCoverHeight(float height) {
        coverHeight = height;
        if (expanded) {
            expand();
        }
    }

    /** Fixes the panel's height, so a keyboard does not squeeze the page. */
    public void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void expand() {
        expanded = true;
        getChildAt(0).setVisibility(VISIBLE);
        setCoverSize(coverHeight > 0 ? (int) coverHeight : LayoutParams.MATCH_PARENT, 0);
    }

    public void collapse() {
        expanded = false;
        getChildAt(0).setVisibility(GONE);
        setCoverSize(0, 1);
    }

    private void setCoverSize(int height, float weight) {
        View cover = getChildAt(1);
        LayoutParams params = (LayoutParams) cover.getLayoutParams();
        params.height = height;
        params.weight = weight;
        cover.setLayoutParams(params);
    }

    /** Whether a soft keyboard takes up part of the window. */
    public boolean isKeyboardShowing() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screen = getRootView().getHeight();
        return screen > 0 && screen - visible.bottom > screen / 4;
    }
}

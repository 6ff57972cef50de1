/*
 * Makes a LinearLayout act as Checkable by passing the checked state to its first child, which
 * must be a CheckBox. The child is found once inflation finishes, and isChecked() and toggle()
 * forward to it. setChecked() does nothing here.
 */
package com.tk.bit.bitbrowser.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    /**
     * Public, starts at -1, and is never assigned inside this class.
     */
    public int position = -1;
    private CheckListener checkListener;
    private CheckBox checkBox;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinearlayoutCheckListener(CheckListener callBack) {
        checkListener = callBack;

    }

    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a CheckBox or this cast throws. isChecked() and toggle() depend
        // on this having run, because checkBox is null before inflation finishes.
        checkBox = (CheckBox) getChildAt(0);
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        // the checked state is held by the child CheckBox
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#toggle()
     */
    @Override
    public void toggle() {
        // Toggling the child changes the state that isChecked() reports.
        checkBox.toggle();
    }

    /**
     * Declares no methods; setLinearlayoutCheckListener() only stores the instance.
     */
    public interface CheckListener {

    }
}

/*
 * Looks up the brightness seek bar and the percentage label in the given source and stores them in
 * the activity's fields; the returned unbinder clears both fields. No click handlers are attached,
 * so the unbinder keeps no view of its own. unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.tk.bit.bitbrowser.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tk.bit.bitface.R;

public class TKBrightnessActivity$$ViewBinder<T extends TKBrightnessActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BrightnessUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.brightbar, "field 'brightbar'");
    target.brightbar = finder.castView(view, R.id.brightbar, "field 'brightbar'");
    view = finder.findRequiredView(source, R.id.txtPercentage, "field 'txtPerc'");
    target.txtPerc = finder.castView(view, R.id.txtPercentage, "field 'txtPerc'");
    return unbinder;
  }

  protected BrightnessUnbinder<T> createUnbinder(T target) {
    return new BrightnessUnbinder<T>(target);
  }

  protected static class BrightnessUnbinder<T extends TKBrightnessActivity> implements Unbinder {
    private T target;

    protected BrightnessUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the already-unbound marker, which is why it is nulled only after
      // unbindViews has run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.brightbar = null;
      target.txtPerc = null;
    }
  }
}

/*
 * Connects SettingsActivity to its layout. bind looks up the tab strip and the back button in the
 * given source, stores the tabs in the activity's field and routes back-button clicks to onBack.
 * The returned unbinder keeps the back button so that unbind can later detach its click listener.
 * unbind may run only once, and a second call throws.
 */
package com.tk.bit.bitbrowser.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tk.bit.bitface.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SettingsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.imbBack, "method 'onBack'");
    // Kept so unbindViews can clear the listener, because the activity holds no field for this
    // button.
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBack();
      }
    });
    return unbinder;
  }

  protected SettingsUnbinder<T> createUnbinder(T target) {
    return new SettingsUnbinder<T>(target);
  }

  protected static class SettingsUnbinder<T extends SettingsActivity> implements Unbinder {
    private T target;

    View backButton;

    protected SettingsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.tabLayout = null;

      backButton.setOnClickListener(null);
    }
  }
}

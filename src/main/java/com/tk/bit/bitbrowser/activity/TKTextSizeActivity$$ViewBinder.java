/*
 * Binds the text size screen: it finds five views in the given source, stores them in the
 * activity's fields and routes back-button clicks to onBack. The size bar is looked up under the
 * id brightbar, the same id the brightness screen uses, so this layout must define it. The
 * unbinder keeps the back button to remove its listener and clears all five fields; unbind may run
 * only once.
 */
package com.tk.bit.bitbrowser.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tk.bit.bitface.R;

public class TKTextSizeActivity$$ViewBinder<T extends TKTextSizeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TextSizeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name differs from the id. It is the text shown in the error raised when the
    // view is missing.
    view = finder.findRequiredView(source, R.id.brightbar, "field 'sizebar'");
    target.sizebar = finder.castView(view, R.id.brightbar, "field 'sizebar'");
    view = finder.findRequiredView(source, R.id.txtPercentage, "field 'txtPerc'");
    target.txtPerc = finder.castView(view, R.id.txtPercentage, "field 'txtPerc'");
    view = finder.findRequiredView(source, R.id.textInform, "field 'textInform'");
    target.textInform = finder.castView(view, R.id.textInform, "field 'textInform'");
    view = finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parentLayout, "field 'parentLayout'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'titleHeader'");
    target.titleHeader = finder.castView(view, R.id.textViewHeader, "field 'titleHeader'");
    view = finder.findRequiredView(source, R.id.imbBack, "method 'onBack'");
    unbinder.backButton = view;
    // DebouncingOnClickListener ignores a repeat click that arrives right after the first, so a
    // rapid double tap reaches onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBack();
      }
    });
    return unbinder;
  }

  protected TextSizeUnbinder<T> createUnbinder(T target) {
    return new TextSizeUnbinder<T>(target);
  }

  protected static class TextSizeUnbinder<T extends TKTextSizeActivity> implements Unbinder {
    private T target;

    View backButton;

    protected TextSizeUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that are already cleared, so a second unbind throws instead
      // of touching views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.sizebar = null;
      target.txtPerc = null;
      target.textInform = null;
      target.parentLayout = null;
      target.titleHeader = null;

      backButton.setOnClickListener(null);
    }
  }
}

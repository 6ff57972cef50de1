/*
 * Connects the advanced settings fragment to its inflated layout, and later disconnects it. bind
 * finds each required view in source and stores it in the target's fields. It puts checked-change
 * listeners on three switches and debounced click listeners on six rows, each forwarding to a
 * fragment method. Every view that gets a listener is also kept in a FragmentUnbinder, which bind
 * returns. Calling unbind on that object once clears those listeners and the target's fields; a
 * second call throws.
 */
package com.tk.bit.bitbrowser.fragment.settings;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tk.bit.bitface.R;

public class SettingAdvanceFragment$$ViewBinder<T extends SettingAdvanceFragment>
        implements ViewBinder<T> {

    /**
     * findRequiredView fails if the id is missing from source; the description string only labels
     * the field or method in that failure message.
     */
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before any lookup so each view can be recorded in it as soon as it is found.
        FragmentUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.SwitchJavscripts, "field 'javascriptSwitch' and method 'onJavascriptChecked'");
        // castView converts the found view to the field's declared type, here the fragment's
        // SwitchCompat field.
        target.javascriptSwitch = finder.castView(view, R.id.SwitchJavscripts, "field 'javascriptSwitch'");
        // The unbinder keeps its own reference, so it can remove the listener without reading the
        // fragment's field, which it nulls.
        unbinder.javascriptView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The handler runs for every change of the checked state: a direct tap, a row
                // click, or a setChecked call from the fragment that changes the state.
                target.onJavascriptChecked(checked);
            }
        });

        view = finder.findRequiredView(source, R.id.SwitchCookies, "field 'cookiesSwitch' and method 'onCookiesChecked'");
        target.cookiesSwitch = finder.castView(view, R.id.SwitchCookies, "field 'cookiesSwitch'");
        unbinder.cookiesView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCookiesChecked(checked);
            }
        });

        view = finder.findRequiredView(source, R.id.SwitchAutoFlash, "field 'autoFlashSwitch' and method 'onAutoFlashChecked'");
        target.autoFlashSwitch = finder.castView(view, R.id.SwitchAutoFlash, "field 'autoFlashSwitch'");
        unbinder.autoFlashView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onAutoFlashChecked(checked);
            }
        });
        // These three views have no handlers, so they are not recorded in the unbinder; unbind
        // only nulls the fragment's fields for them.
        target.titleUserAgent = finder.castView(finder.findRequiredView(source, R.id.titleUserAgent, "field 'titleUserAgent'"), R.id.titleUserAgent, "field 'titleUserAgent'");
        target.titleZoom = finder.castView(finder.findRequiredView(source, R.id.titleZoom, "field 'titleZoom'"), R.id.titleZoom, "field 'titleZoom'");
        target.parentLayout = finder.castView(finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'"), R.id.parentLayout, "field 'parentLayout'");

        view = finder.findRequiredView(source, R.id.RlTurnOnJavaScript, "method 'onRlTurnOnJavaScript'");
        unbinder.turnOnJavaScriptRow = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself, so a fast
        // double tap on a row runs the handler once.
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlTurnOnJavaScript();
            }
        });
        view = finder.findRequiredView(source, R.id.RlTurnOnCookies, "method 'onRlTurnOnCookies'");
        unbinder.turnOnCookiesRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlTurnOnCookies();
            }
        });
        view = finder.findRequiredView(source, R.id.RlAutoFlash, "method 'onRlAutoFlash'");
        unbinder.autoFlashRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlAutoFlash();
            }
        });
        view = finder.findRequiredView(source, R.id.RlRestoreSetting, "method 'onRlRestoreSetting'");
        unbinder.restoreSettingRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlRestoreSetting();
            }
        });
        view = finder.findRequiredView(source, R.id.RlUserAgent, "method 'onRlUserAgent'");
        unbinder.userAgentRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlUserAgent();
            }
        });
        view = finder.findRequiredView(source, R.id.RlZoom, "method 'onRlZoom'");
        unbinder.zoomRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlZoom();
            }
        });
        // The caller keeps this object and must call unbind when the views go away.
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder type.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<T>(target);
    }

    protected static class FragmentUnbinder<T extends SettingAdvanceFragment> implements Unbinder {
        /**
         * Null marks bindings that have already been cleared; unbind checks it to reject a second
         * call.
         */
        private T boundFragment;
        View javascriptView;
        View cookiesView;
        View autoFlashView;
        View turnOnJavaScriptRow;
        View turnOnCookiesRow;
        View autoFlashRow;
        View restoreSettingRow;
        View userAgentRow;
        View zoomRow;

        protected FragmentUnbinder(T target) {
            this.boundFragment = target;
        }

        /**
         * Clears the views through unbindViews first, then nulls boundFragment. A first call
         * clears everything; a second call finds null and throws IllegalStateException.
         */
        public final void unbind() {
            if (boundFragment == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(boundFragment);
            boundFragment = null;
        }

        /**
         * Relies on bind having completed, because every recorded view is dereferenced without a
         * null check.
         */
        protected void unbindViews(T target) {
            ((CompoundButton) javascriptView).setOnCheckedChangeListener(null);
            target.javascriptSwitch = null;
            ((CompoundButton) cookiesView).setOnCheckedChangeListener(null);
            target.cookiesSwitch = null;
            ((CompoundButton) autoFlashView).setOnCheckedChangeListener(null);
            target.autoFlashSwitch = null;
            target.titleUserAgent = null;
            target.titleZoom = null;
            target.parentLayout = null;

            // Removing click listeners keeps the rows from calling into the fragment after
            // unbinding.
            turnOnJavaScriptRow.setOnClickListener(null);
            turnOnCookiesRow.setOnClickListener(null);
            autoFlashRow.setOnClickListener(null);
            restoreSettingRow.setOnClickListener(null);
            userAgentRow.setOnClickListener(null);
            zoomRow.setOnClickListener(null);
        }
    }
}

package com.tk.bit.bitbrowser.fragment.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tk.bit.bitface.R;

/**
 * Looks up each view by id, assigns the annotated fields and wires the listeners to the fragment's
 * handlers. It also keeps each listened view in the unbinder so the listeners can be removed
 * later.
 */
public class SettingAdvanceFragment$$ViewBinder<T extends SettingAdvanceFragment>
        implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails with this description when the id is missing from the inflated
        // layout.
        view = (View) finder.findRequiredView(source, R.id.SwitchJavscripts, "field 'SwitchJavscripts' and method 'onCheckedSwitchJavscripts'");
        target.SwitchJavscripts = (SwitchCompat) finder.castView(view, R.id.SwitchJavscripts, "field 'SwitchJavscripts'");
        // Held separately so unbindViews can detach the listener through this reference as well as
        // clear the field.
        unbinder.javascriptView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Also fires on programmatic setChecked, so the fragment's setter runs when
            // updateSettingViews sets the switch.
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedSwitchJavscripts(checked);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.SwitchCookies, "field 'SwitchCookies' and method 'onCheckedSwitchCookies'");
        target.SwitchCookies = (SwitchCompat) finder.castView(view, R.id.SwitchCookies, "field 'SwitchCookies'");
        unbinder.cookiesView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedSwitchCookies(checked);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.SwitchAutoFlash, "field 'SwitchAutoFlash' and method 'onChecked'");
        target.SwitchAutoFlash = (SwitchCompat) finder.castView(view, R.id.SwitchAutoFlash, "field 'SwitchAutoFlash'");
        unbinder.autoFlashView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onChecked(checked);
            }
        });
        target.titleUserAgent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleUserAgent, "field 'titleUserAgent'"), R.id.titleUserAgent, "field 'titleUserAgent'");
        target.titleZoom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleZoom, "field 'titleZoom'"), R.id.titleZoom, "field 'titleZoom'");
        target.parentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'"), R.id.parentLayout, "field 'parentLayout'");

        // Rows have click handlers but no field, so the unbinder holds the only reference to each
        // row.
        view = (View) finder.findRequiredView(source, R.id.RlTurnOnJavaScript, "method 'onRlTurnOnJavaScript'");
        unbinder.turnOnJavaScriptRow = view;
        // Rapid repeated taps collapse into one, so a double tap on a row doesn't flip the switch
        // twice.
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlTurnOnJavaScript();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.RlTurnOnCookies, "method 'onRlTurnOnCookies'");
        unbinder.turnOnCookiesRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlTurnOnCookies();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.RlAutoFlash, "method 'onRlAutoFlash'");
        unbinder.autoFlashRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlAutoFlash();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.RlRestoreSetting, "method 'onRlRestoreSetting'");
        unbinder.restoreSettingRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlRestoreSetting();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.RlUserAgent, "method 'onRlUserAgent'");
        unbinder.userAgentRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlUserAgent();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.RlZoom, "method 'onRlZoom'");
        unbinder.zoomRow = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onRlZoom();
            }
        });
        return unbinder;
    }

    /**
     * Overridable so a subclass binder can supply its own FragmentUnbinder.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<T>(target);
    }

    /**
     * Holds the views whose listeners must be cleared. It can be used only once, because the bound
     * fragment is dropped on unbind.
     */
    protected static class FragmentUnbinder<T extends SettingAdvanceFragment> implements Unbinder {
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
         * A second call throws, because boundFragment is nulled after the first call.
         */
        public final void unbind() {
            if (boundFragment == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(boundFragment);
            boundFragment = null;
        }

        /**
         * Listeners are detached through the stored view references, so removal doesn't depend on
         * the fragment fields being set. Afterwards, the views keep no handler that reaches the
         * fragment.
         */
        protected void unbindViews(T target) {
            ((CompoundButton) javascriptView).setOnCheckedChangeListener(null);
            target.SwitchJavscripts = null;
            ((CompoundButton) cookiesView).setOnCheckedChangeListener(null);
            target.SwitchCookies = null;
            ((CompoundButton) autoFlashView).setOnCheckedChangeListener(null);
            target.SwitchAutoFlash = null;
            target.titleUserAgent = null;
            target.titleZoom = null;
            target.parentLayout = null;

            turnOnJavaScriptRow.setOnClickListener(null);
            turnOnCookiesRow.setOnClickListener(null);
            autoFlashRow.setOnClickListener(null);
            restoreSettingRow.setOnClickListener(null);
            userAgentRow.setOnClickListener(null);
            zoomRow.setOnClickListener(null);
        }
    }
}

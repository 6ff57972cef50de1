/*
 * Connects AdsBlockActivity's fields and click handlers to its layout. bind() looks up each view
 * by id through the Finder, casts it into the matching field of the target, and attaches debounced
 * click listeners that call onImbShare() and onBack(). bind() returns an unbinder that holds the
 * two clickable views. A later unbind() detaches those listeners and nulls every bound field, and
 * it may run only once per bind.
 */
package com.tk.bit.bitbrowser.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tk.bit.bitface.R;

public class AdsBlockActivity$$ViewBinder<T extends com.tk.bit.bitbrowser.activity.AdsBlockActivity>
        implements ViewBinder<T> {
    /**
     * Each Finder call receives a text describing the field or method being bound, which the
     * Finder uses in its error when the id is missing from the layout or the view has the wrong
     * type.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be stored on it as soon as
        // it is found.
        final AdsBlockActivity$$ViewBinder.ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.imbShare, "field 'imbShare' and method 'onImbShare'");
        target.imbShare = finder.castView(view, R.id.imbShare, "field 'imbShare'");
        // The view is kept on the unbinder as well as in the target field, so releaseViews() can
        // still reach it to clear its listener after the field is nulled.
        unbinder.imbShareView = view;
        // The click handler reads target at click time, so it calls onImbShare() on the same
        // activity instance that was bound.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onImbShare();
            }
        });
        // These display-only views are found, cast and stored with no listener, so the unbinder
        // keeps no reference to them.
        target.tvNumberAdsBlocked = finder.castView(finder.findRequiredView(source, R.id.tvNumberAdsBlocked, "field 'tvNumberAdsBlocked'"), R.id.tvNumberAdsBlocked, "field 'tvNumberAdsBlocked'");
        target.AdsBlockTimeSave = finder.castView(finder.findRequiredView(source, R.id.AdsBlockTimeSave, "field 'AdsBlockTimeSave'"), R.id.AdsBlockTimeSave, "field 'AdsBlockTimeSave'");
        target.adsBlockCountPopup = finder.castView(finder.findRequiredView(source, R.id.adsBlockCountPopup, "field 'adsBlockCountPopup'"), R.id.adsBlockCountPopup, "field 'adsBlockCountPopup'");
        target.adsBlockCountWebsite = finder.castView(finder.findRequiredView(source, R.id.adsBlockCountWebsite, "field 'adsBlockCountWebsite'"), R.id.adsBlockCountWebsite, "field 'adsBlockCountWebsite'");
        target.SwitchAdsBlockOn = finder.castView(finder.findRequiredView(source, R.id.SwitchAdsBlockOn, "field 'SwitchAdsBlockOn'"), R.id.SwitchAdsBlockOn, "field 'SwitchAdsBlockOn'");
        target.SwitchAdsBlockSpeedUp = finder.castView(finder.findRequiredView(source, R.id.SwitchAdsBlockSpeedUp, "field 'SwitchAdsBlockSpeedUp'"), R.id.SwitchAdsBlockSpeedUp, "field 'SwitchAdsBlockSpeedUp'");
        target.SwitchAdsBlockNotify = finder.castView(finder.findRequiredView(source, R.id.SwitchAdsBlockNotify, "field 'SwitchAdsBlockNotify'"), R.id.SwitchAdsBlockNotify, "field 'SwitchAdsBlockNotify'");
        // imbBack has no field on the activity, so this view is held only by the unbinder, which
        // needs it to remove the listener.
        view = finder.findRequiredView(source, R.id.imbBack, "method 'onBack'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onBack();
            }
        });
        return unbinder;
    }

    /**
     * Protected hook that bind() calls to get its unbinder, so a subclass can supply its own
     * ActivityUnbinder subtype.
     */
    protected AdsBlockActivity$$ViewBinder.ActivityUnbinder<T> createUnbinder(T target) {
        return new AdsBlockActivity$$ViewBinder.ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends com.tk.bit.bitbrowser.activity.AdsBlockActivity> implements Unbinder {
        /**
         * Becomes null after unbind(), which is how a second unbind() call is detected.
         */
        private T target;

        View imbShareView;

        View backView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so the clear-once check cannot be skipped by a subclass; only releaseViews() can
         * be overridden.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        /**
         * Listeners are cleared on the stored views and every bound field is nulled.
         */
        protected void releaseViews(T target) {
            imbShareView.setOnClickListener(null);
            target.imbShare = null;
            target.tvNumberAdsBlocked = null;
            target.AdsBlockTimeSave = null;
            target.adsBlockCountPopup = null;
            target.adsBlockCountWebsite = null;
            target.SwitchAdsBlockOn = null;
            target.SwitchAdsBlockSpeedUp = null;
            target.SwitchAdsBlockNotify = null;
            backView.setOnClickListener(null);
        }
    }
}

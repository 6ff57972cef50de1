/*
 * Shows and edits advanced browser settings backed by SettingsStore. onCreateView inflates the
 * layout, loads the entry arrays, binds views, applies fonts, reads the stored zoom and
 * user-environment indexes, and then fills the views. The three switches write to the store as
 * soon as their checked state changes. Tapping a row flips its switch, and the zoom and
 * user-environment rows open list dialogs that store the pick right away. userAgentIndex and
 * zoomIndex hold the baseline each pick is compared with, and hasChanges reports the result. A
 * reset dialog restores the store's defaults and refreshes the baselines and views.
 */
package com.tk.bit.bitbrowser.fragment.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

public class SettingAdvanceFragment extends Fragment {

    @BindView(R.id.SwitchJavscripts)
    SwitchCompat javascriptSwitch;

    @BindView(R.id.SwitchCookies)
    SwitchCompat cookiesSwitch;

    @BindView(R.id.SwitchAutoFlash)
    SwitchCompat autoFlashSwitch;

    @BindView(R.id.titleUserAgent)
    TextView titleUserAgent;

    @BindView(R.id.titleZoom)
    TextView titleZoom;

    @BindView(R.id.parentLayout)
    LinearLayout parentLayout;

    /**
     * Display labels for the stored indexes, loaded in onCreateView before updateSettingViews uses
     * them for bounds checks.
     */
    private String[] userAgentEntries;
    private String[] zoomEntries;

    /**
     * Copies of stored values taken in updateSettingViews; onPause compares them with the store.
     * initialSavePassword and initialAccessLocation are never refreshed from the store, so they
     * keep the value true.
     */
    boolean initialJavascript = true;
    boolean initialMultiWindow = true;
    boolean initialCookies = true;
    boolean initialSavePassword = true;
    boolean initialAccessLocation = true;
    boolean initialAutoFlash = true;

    /**
     * Baselines read from the store at view creation and after a reset; the dialogs compare each
     * pick against them.
     */
    int zoomIndex;
    int userAgentIndex;

    /**
     * Public so code holding the fragment can read them; hasChanges combines both.
     */
    public boolean userAgentChanged = false;
    public boolean zoomChanged = false;

    @OnClick(R.id.RlTurnOnJavaScript)
    public void onRlTurnOnJavaScript() {
        // Flipping the switch fires its checked-change listener, so the new value reaches the
        // store through onJavascriptChecked.
        javascriptSwitch.setChecked(!javascriptSwitch.isChecked());
    }

    @OnCheckedChanged(R.id.SwitchJavscripts)
    void onJavascriptChecked(boolean checked) {
        // Writes the new value straight to the store. It also runs when updateSettingViews changes
        // the switch, which writes back the value that was just read.
        SettingsStore.getInstance(getActivity()).setJavascriptEnabled(checked);
    }

    @OnClick(R.id.RlTurnOnCookies)
    public void onRlTurnOnCookies() {
        cookiesSwitch.setChecked(!cookiesSwitch.isChecked());
    }

    @OnCheckedChanged(R.id.SwitchCookies)
    void onCookiesChecked(boolean checked) {
        SettingsStore.getInstance(getActivity()).setCookiesEnabled(checked);
    }

    @OnClick(R.id.RlAutoFlash)
    public void onRlAutoFlash() {
        autoFlashSwitch.setChecked(!autoFlashSwitch.isChecked());
    }

    @OnCheckedChanged(R.id.SwitchAutoFlash)
    void onAutoFlashChecked(boolean checked) {
        SettingsStore.getInstance(getActivity()).setAutoRunFlash(checked);
    }

    @OnClick(R.id.RlRestoreSetting)
    public void onRlRestoreSetting() {
        // Nothing changes until the user confirms in the dialog.
        showResetDialog();
    }

    @OnClick(R.id.RlUserAgent)
    public void onRlUserAgent() {
        showUserAgentDialog();
    }

    @OnClick(R.id.RlZoom)
    public void onRlZoom() {
        showZoomDialog();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Uses attachToRoot false because the fragment manager adds the returned view to
        // container.
        final View view = inflater.inflate(R.layout.fragment_setting_advance, container, false);
        // The arrays must be loaded before updateSettingViews, which reads their lengths.
        userAgentEntries = getResources().getStringArray(R.array.setting_entries_user_environment);
        zoomEntries = getResources().getStringArray(R.array.setting_entries_zoom);
        // Binding must come before updateSettingViews and the font calls, because those use the
        // bound fields.
        ButterKnife.bind(this, view);
        FontHelper.applyFontToGroup(parentLayout, 0);
        FontHelper.applyFontToView(view.findViewById(R.id.displayText), 2);
        FontHelper.applyFontToView(view.findViewById(R.id.settingText), 2);
        FontHelper.applyFontToView(view.findViewById(R.id.videoText), 2);

        userAgentIndex = SettingsStore.getInstance(getActivity()).getUserEnvironment();
        zoomIndex = SettingsStore.getInstance(getActivity()).getZoomType();
        // The switch listeners are already attached at this point, so setting the switches here
        // triggers the store writes described above.
        updateSettingViews();
        return view;

    }

    private void updateSettingViews() {
        javascriptSwitch.setChecked(SettingsStore.getInstance(getActivity()).isJavascriptEnabled());
        cookiesSwitch.setChecked(SettingsStore.getInstance(getActivity()).isCookiesEnabled());
        autoFlashSwitch.setChecked(SettingsStore.getInstance(getActivity()).isAutoRunFlash());

        initialJavascript = SettingsStore.getInstance(getActivity()).isJavascriptEnabled();
        initialMultiWindow = SettingsStore.getInstance(getActivity()).isMultiWindowEnabled();
        initialCookies = SettingsStore.getInstance(getActivity()).isCookiesEnabled();
        initialAutoFlash = SettingsStore.getInstance(getActivity()).isAutoRunFlash();

        // Any index outside the array leaves the zoom label as the layout set it. For example,
        // with three entries, index 3 or -1 changes nothing.
        if (zoomIndex > -1 && zoomIndex < zoomEntries.length) {
            titleZoom.setText(zoomEntries[zoomIndex]);
        }

        // Any index outside the array is treated as a custom agent and shows the stored custom
        // user agent string. For example, with four entries, index 4 shows the custom text.
        if (this.userAgentIndex > -1 && this.userAgentIndex < userAgentEntries.length) {
            titleUserAgent.setText(userAgentEntries[userAgentIndex]);
        } else {
            titleUserAgent.setText(SettingsStore.getInstance(getActivity()).getCustomUserAgent());
        }
    }

    private void showResetDialog() {
        // Any exception while building or showing the dialog is reported through AppLogger instead
        // of crashing the screen.
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Reuses the clear-history dialog layout; the message and OK text are replaced below.
            dialog.setContentView(R.layout.dialog_clear_history);
            Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
            buttonOk.setText("OK");
            buttonOk.setTextColor(Color.WHITE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // applyDefaults must come before updateSettingViews so the views read the
                    // restored values.
                    SettingsStore.getInstance(getActivity()).applyDefaults();
                    // The baselines are reset to the default indexes, so later dialog picks are
                    // compared against the defaults.
                    userAgentIndex = SettingsStore.getInstance(getActivity()).getUserEnvironment();
                    zoomIndex = SettingsStore.getInstance(getActivity()).getZoomType();
                    updateSettingViews();
                }
            });

            ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(R.string.setting_reset_setting_message_confirm);
            RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.rootViewDialog);
            // Applied after all views are set up so every text view in the dialog gets the font.
            FontHelper.applyFontToGroup(dialogLayout, 0);
            dialog.show();
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }


    private void showZoomDialog() {
        // Preselects the stored zoom type, which can differ from zoomIndex if an earlier pick in
        // this session already changed it.
        int selectedIndex = SettingsStore.getInstance(getActivity()).getZoomType();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_zoom_dialog)
                .items(R.array.setting_entries_zoom)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The label and the store are updated at once; the picked row's label
                        // comes from the same array resource as zoomEntries.
                        titleZoom.setText(text);
                        SettingsStore.getInstance(getActivity()).setZoomType(which);

                        // The flag reflects only the last pick compared with the baseline. For
                        // example, with zoomIndex 1, picking 2 sets it to true, and picking 1
                        // afterwards sets it back to false.
                        if (which != zoomIndex) {
                            SettingAdvanceFragment.this.zoomChanged = true;
                        } else {
                            SettingAdvanceFragment.this.zoomChanged = false;
                        }

                        // The list has no positive button, so the callback closes the dialog
                        // itself after a pick.
                        dialog.dismiss();
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    private void showUserAgentDialog() {
        int selectedIndex = SettingsStore.getInstance(getActivity()).getUserEnvironment();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_user_environment_dialog)
                .items(R.array.setting_entries_user_environment)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        titleUserAgent.setText(text);
                        // Storing an index within the array replaces any earlier out-of-range
                        // value, so the custom agent text is no longer shown.
                        SettingsStore.getInstance(getActivity()).setUserEnvironment(which);

                        // Same rule as zoom: with userAgentIndex 0, picking 2 sets the flag to
                        // true, and picking 0 again clears it.
                        if (which != userAgentIndex) {
                            SettingAdvanceFragment.this.userAgentChanged = true;
                        } else {
                            SettingAdvanceFragment.this.userAgentChanged = false;
                        }

                        dialog.dismiss();
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the settings as ready while each tracked value still matches its initial state
        if (SettingsStore.getInstance(getActivity()).isReady()) {
            if (initialJavascript == SettingsStore.getInstance(getActivity()).isJavascriptEnabled()) {
                SettingsStore.getInstance(getActivity()).setReady(true);
            }
        }
        if (SettingsStore.getInstance(getActivity()).isReady()) {
            if (initialCookies == SettingsStore.getInstance(getActivity()).isCookiesEnabled()) {
                SettingsStore.getInstance(getActivity()).setReady(true);
            }
        }
        if (SettingsStore.getInstance(getActivity()).isReady()) {
            if (initialSavePassword == SettingsStore.getInstance(getActivity()).isSavePassword()) {
                SettingsStore.getInstance(getActivity()).setReady(true);
            }
        }
        if (SettingsStore.getInstance(getActivity()).isReady()) {
            if (initialAccessLocation == SettingsStore.getInstance(getActivity()).isAccessLocation()) {
                SettingsStore.getInstance(getActivity()).setReady(true);
            }
        }
        if (SettingsStore.getInstance(getActivity()).isReady()) {
            if (initialAutoFlash == SettingsStore.getInstance(getActivity()).isAutoRunFlash()) {
                SettingsStore.getInstance(getActivity()).setReady(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so a language changed elsewhere takes effect when the user
        // returns here.
        CommonUtils.applySavedLanguage(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean hasChanges() {
        // True if either list setting ended on an index different from its baseline; switch
        // changes do not affect the result.
        return userAgentChanged || zoomChanged;
    }
}

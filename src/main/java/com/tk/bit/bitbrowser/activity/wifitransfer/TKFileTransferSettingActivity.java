/*
 * Settings screen for Wi-Fi file transfer, with one row per option: download, upload, renaming,
 * deletion, receive toasts and password required. Each row's switch mirrors a flag kept in
 * SettingsStore, and a further row opens a dialog to edit the password. onCreate binds the views
 * and styles them, then calls initViews, which loads all six switches and the shown password from
 * the store and makes the activity the click handler for the rows. onClick flips the tapped row's
 * switch and writes the new value back, so the switches and the store stay in step.
 */
package com.tk.bit.bitbrowser.activity.wifitransfer;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tk.bit.bitbrowser.activity.BaseActivity;
import com.tk.bit.bitbrowser.service.AdManager;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

/**
 * Implements View.OnClickListener itself so that one onClick serves all seven rows, telling them
 * apart by view id.
 */
public class TKFileTransferSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields are package-private, not private, because the generated binder assigns them directly;
     * they are null before ButterKnife.bind runs and after unbinding.
     */
    @BindView(R.id.RlDownload)
    RelativeLayout downloadLayout;
    @BindView(R.id.RlUpload)
    RelativeLayout uploadLayout;
    @BindView(R.id.RlRenaming)
    RelativeLayout renamingLayout;
    @BindView(R.id.RlDeletition)
    RelativeLayout deleteLayout;
    @BindView(R.id.RlReceiveToast)
    RelativeLayout toastLayout;
    @BindView(R.id.RlRequirePass)
    RelativeLayout requirePassLayout;
    @BindView(R.id.RlSavePass)
    RelativeLayout savePassLayout;
    @BindView(R.id.SwitchEnableDownload)
    SwitchCompat switchDownload;
    @BindView(R.id.SwitchEnableUpload)
    SwitchCompat switchUpload;
    @BindView(R.id.SwitchEnableRenaming)
    SwitchCompat switchRenaming;
    @BindView(R.id.SwitchEnableDeletion)
    SwitchCompat switchDelete;
    @BindView(R.id.SwitchEnableReceiveToast)
    SwitchCompat switchToast;
    /**
     * Besides its own flag, this switch decides whether savePassLayout is enabled.
     */
    @BindView(R.id.SwitchEnablePass)
    SwitchCompat switchPass;
    /**
     * Shows the stored password value; it is refreshed when the dialog's OK button is pressed.
     */
    @BindView(R.id.titleSavePass)
    TextView passValue;
    @BindView(R.id.fileTransferparentLayout)
    RelativeLayout fileTransferparentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated ids in it.
        // The font and initViews calls after it read the bound fields and would hit nulls if they
        // were moved earlier.
        setContentView(R.layout.activity_file_trasfer_setting_layout);
        ButterKnife.bind(this);
        FontHelper.applyFontToGroup(fileTransferparentLayout, 0);
        FontHelper.applyFontToView(findViewById(R.id.textViewHeader), 2);
        FontHelper.applyFontToView(findViewById(R.id.allowText), 2);
        initViews();

        // LOAD THE ADS
        AdManager adManager=new AdManager();
        adManager.showAds(this);
    }

    /**
     * Reached through the binder's debounced listener on the back image button; it hands over to
     * the normal back handling.
     */
    @OnClick(R.id.imbBack)
    public void onBack() {
        onBackPressed();
    }


    @Override
    public void initViews() {
        // All rows share this activity's onClick, and the switches are toggled only from there,
        // chosen by row id.
        downloadLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        renamingLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        toastLayout.setOnClickListener(this);
        requirePassLayout.setOnClickListener(this);
        savePassLayout.setOnClickListener(this);

        // Each switch starts from its stored flag, so reopening the screen shows the last saved
        // choices.
        if (SettingsStore.getInstance(context).isDownloadEnabled()) {
            switchDownload.setChecked(true);
        } else {
            switchDownload.setChecked(false);
        }
        if (SettingsStore.getInstance(context).isUploadEnabled()) {
            switchUpload.setChecked(true);
        } else {
            switchUpload.setChecked(false);
        }
        if (SettingsStore.getInstance(context).isRenameEnabled()) {
            switchRenaming.setChecked(true);
        } else {
            switchRenaming.setChecked(false);
        }
        if (SettingsStore.getInstance(context).isDeleteEnabled()) {
            switchDelete.setChecked(true);
        } else {
            switchDelete.setChecked(false);
        }
        if (SettingsStore.getInstance(context).isToastsEnabled()) {
            switchToast.setChecked(true);
        } else {
            switchToast.setChecked(false);
        }
        // The password row is enabled only while a password is required. A disabled view delivers
        // no clicks, so the password dialog cannot be opened from it then.
        if (SettingsStore.getInstance(context).isPasswordActiveCheckbox()) {
            savePassLayout.setEnabled(true);
            switchPass.setChecked(true);
        } else {
            savePassLayout.setEnabled(false);
            switchPass.setChecked(false);
        }
        passValue.setText(SettingsStore.getInstance(context).getPasswordValue());
    }

    /**
     * Each toggle case reads the switch's current state, sets it to the opposite and stores that
     * same value. Example: a checked switchUpload becomes unchecked and setUploadEnabled(false) is
     * saved.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RlDownload:
                if (switchDownload.isChecked()) {
                    switchDownload.setChecked(false);
                    SettingsStore.getInstance(context).setDownloadEnabled(false);
                } else {
                    switchDownload.setChecked(true);
                    SettingsStore.getInstance(context).setDownloadEnabled(true);
                }
                break;
            case R.id.RlUpload:
                if (switchUpload.isChecked()) {
                    switchUpload.setChecked(false);
                    SettingsStore.getInstance(context).setUploadEnabled(false);
                } else {
                    switchUpload.setChecked(true);
                    SettingsStore.getInstance(context).setUploadEnabled(true);
                }
                break;
            case R.id.RlRenaming:
                if (switchRenaming.isChecked()) {
                    switchRenaming.setChecked(false);
                    SettingsStore.getInstance(context).setRenameEnabled(false);
                } else {
                    switchRenaming.setChecked(true);
                    SettingsStore.getInstance(context).setRenameEnabled(true);
                }
                break;
            case R.id.RlDeletition:
                if (switchDelete.isChecked()) {
                    switchDelete.setChecked(false);
                    SettingsStore.getInstance(context).setDeleteEnabled(false);
                } else {
                    switchDelete.setChecked(true);
                    SettingsStore.getInstance(context).setDeleteEnabled(true);
                }
                break;
            case R.id.RlReceiveToast:
                if (switchToast.isChecked()) {
                    switchToast.setChecked(false);
                    SettingsStore.getInstance(context).setToastsEnabled(false);
                } else {
                    switchToast.setChecked(true);
                    SettingsStore.getInstance(context).setToastsEnabled(true);
                }
                break;
            // Besides storing the flag, this case enables or disables savePassLayout to match,
            // keeping the rule that initViews sets up.
            case R.id.RlRequirePass:
                if (switchPass.isChecked()) {
                    switchPass.setChecked(false);
                    SettingsStore.getInstance(context).setPasswordActiveCheckbox(false);
                    savePassLayout.setEnabled(false);
                } else {
                    switchPass.setChecked(true);
                    SettingsStore.getInstance(context).setPasswordActiveCheckbox(true);
                    savePassLayout.setEnabled(true);
                }
                break;
            // Reachable only while savePassLayout is enabled, that is while the password switch is
            // on.
            case R.id.RlSavePass:
                showPasswordDialog();
                break;
        }
    }

    public void showPasswordDialog() {

        // The current value is read once, only to prefill the input field.
        final String password = SettingsStore.getInstance(context).getPasswordValue();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.pref_title_password))
                .customView(R.layout.dialog_input_pass_file_transfer, true)
                .backgroundColor(CommonUtils.getColorCompat(this, R.color.background_screen))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel));

        // build() is used rather than show() so the custom view's EditText and the action buttons
        // can be reached and set up before the dialog appears.
        final MaterialDialog dialog = builder.build();

        // passEdit belongs to dialog_input_pass_file_transfer, the custom view passed above, so
        // the lookup goes through the dialog.
        final EditText passEdit = (EditText) dialog.findViewById(R.id.passEdit);
        passEdit.setText(password);

        // Setting this listener on the button takes over its click, so the handler saves the text
        // to the store, updates passValue to match and dismisses the dialog itself.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsStore.getInstance(TKFileTransferSettingActivity.this.context).setPasswordValue(passEdit.getText().toString());
                passValue.setText(passEdit.getText().toString());
                dialog.dismiss();
            }
        });

        // Cancel only closes the dialog; the stored password and passValue stay unchanged.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}

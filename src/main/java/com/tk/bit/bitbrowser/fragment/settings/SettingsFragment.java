/*
 * Builds the browser's general settings screen and keeps it in step with SettingsStore.
 * onCreateView first copies several stored values into fields, then bindViews looks up the rows
 * and switches, and refreshSettings fills them from resource arrays and the store and starts an
 * update fetch. A single onClick dispatches on the view id: switch rows flip their switch, write
 * the new value to the store and log an analytics event, while list rows open single-choice
 * MaterialDialogs whose callbacks update a title and the store. The values copied at creation let
 * hasSettingsChanged tell a host whether any of five tracked settings moved, and font size changes
 * are handed to an optional FontSizeListener.
 */
package com.tk.bit.bitbrowser.fragment.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tk.bit.bitbrowser.activity.TokenActivity;
import com.tk.bit.bitbrowser.activity.WhitelistActivity;
import com.tk.bit.bitbrowser.app.LocaleHelper;
import com.tk.bit.bitbrowser.service.upgrade.UpgradeChecker;
import com.tk.bit.bitbrowser.task.WhitelistExporter;
import com.tk.bit.bitbrowser.util.AnalyticsLogger;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.DialogHelper;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.Initializable;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.ToastHelper;
import com.tk.bit.bitbrowser.view.dialog.BrightnessDialog;
import com.tk.bit.bitbrowser.view.dialog.FeedbackDialog;
import com.tk.bit.bitbrowser.view.dialog.RateDialog;
import com.tk.bit.bitface.R;

import java.util.Locale;

/**
 * The UpgradeChecker.UpgradeListener methods below are left empty. The manual update check in
 * onClick attaches its own anonymous listener to updateChecker instead.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, UpgradeChecker.UpgradeListener {

    int fontSize;
    /**
     * Read once in onCreateView. volumeControlIndex and renderingIndex are the baselines that
     * showVolumeControlDialog and showRenderingDialog compare each pick against when they set
     * their changed flags.
     */
    int volumeControlIndex;
    int renderingIndex;

    /**
     * Set only by showVolumeControlDialog. hasSettingsChanged reads it as the dialog left it and
     * does not recompute it from the store.
     */
    public boolean volumeControlChanged = false;
    /**
     * Set only by showRenderingDialog, compared against renderingIndex. hasSettingsChanged reads
     * it without recomputing it.
     */
    public boolean renderingChanged =  false;
    /**
     * Holds the value of isBlockLoadImage at creation. hasSettingsChanged compares it with the
     * current stored value to set imagesChanged.
     */
    public boolean imagesEnabled;
    public boolean imagesChanged = false;
    /**
     * Ads-block value at creation. hasSettingsChanged compares it with the store to set
     * adblockChanged.
     */
    public boolean adblockEnabled;
    public boolean adblockChanged = false;
    /**
     * Text reflow value at creation. hasSettingsChanged compares it with the store to set
     * textReflowChanged.
     */
    public boolean textReflowEnabled;
    public boolean textReflowChanged = false;
    /**
     * Replaced by a new instance on every refreshSettings call. The manual check in onClick reuses
     * whichever instance was created last, so it is null until bindViews has run once.
     */
    UpgradeChecker updateChecker;

    /**
     * Shown while a manual update check runs. It is dismissed by that check's onUpgradeResult
     * callback, or by the user, since it is cancelable.
     */
    protected ProgressDialog progressDialog;

    /* Font size listener */
    FontSizeListener fontSizeListener;

    /**
     * The font size row only notifies this listener. The fragment changes no stored size itself,
     * and updateFontSizeText re-reads the stored size for the title.
     */
    public interface FontSizeListener {
        void onFontSizeChanged();
    }

    /**
     * Passing null makes the font size row do nothing beyond logging, because onClick checks for
     * null before calling.
     */
    public void setFontSizeListener(FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    /**
     * These arrays are reloaded from resources on each refreshSettings call, so they follow the
     * current locale. Stored integer indices pick the label to show from them.
     */
    private String[] renderingEntries;
    private String[] volumeControlEntries;
    private String[] userAgentEntries;
    private String[] notificationPriorityEntries;
    private String[] searchEngineEntries;
    private String[] downloadEntries;
    private String[] languageEntries;
    /**
     * Parallel to languageEntries: the same index gives the locale code that showLanguageDialog
     * passes to LocaleHelper and to the Locale constructor.
     */
    private String[] languageLocales;
    TextView fontSizeTitle;
    TextView renderingTitle;
    TextView volumeControlTitle;
    TextView versionTitle;
    TextView maxDownloadTitle;
    TextView languageTitle;
    TextView brightnessTitle;
    TextView displayText;
    public TextView defaultPathTitle;

    SwitchCompat imagesSwitch;
    SwitchCompat adblockSwitch;
    SwitchCompat readabilitySwitch;
    SwitchCompat askDownloadSwitch;
    SwitchCompat autoReconnectSwitch;
    SwitchCompat notificationDownloadSwitch;
    SwitchCompat improvementProgramSwitch;
    SwitchCompat remindWhenExitSwitch;
    SwitchCompat monitoringSwitch;
    SwitchCompat textReflowSwitch;
    SwitchCompat scrollBarSwitch;
    SwitchCompat nightModeSwitch;
    SwitchCompat pinOnStatusSwitch;
    ContentResolver contentResolver;
    RelativeLayout parentLayout;
    public boolean languageChanged = false;
    /**
     * Night mode value at creation, used only to set the switch in refreshSettings.
     */
    public boolean nightModeEnabled;
    /**
     * A Handler created without arguments is bound to the looper of the thread that constructs the
     * fragment. It is passed to each fetchUpgrade call.
     */
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and return the layout
        View root = inflater.inflate(R.layout.fragment_setting_general, container, false);
        // These reads must come before bindViews. bindViews calls refreshSettings, which uses
        // volumeControlIndex, renderingIndex and the boolean copies to set the views.
        volumeControlIndex = SettingsStore.getInstance(getActivity()).getVolumeControl();
        fontSize = SettingsStore.getInstance(getActivity()).getTextSize();
        renderingIndex = SettingsStore.getInstance(getActivity()).getRender();
        imagesEnabled = SettingsStore.getInstance(getActivity()).isBlockLoadImage();
        adblockEnabled = SettingsStore.getInstance(getActivity()).isAdsBlockEnabled();
        textReflowEnabled = SettingsStore.getInstance(getActivity()).isTextReflow();
        nightModeEnabled = SettingsStore.getInstance(getActivity()).isNightMode();
        // The returned value is not kept. Later events go through the static
        // AnalyticsLogger.logEvent.
        AnalyticsLogger.getLogger(getActivity());
        bindViews(root);
        // Every row sends its clicks to onClick, which dispatches on the view id. Rows without a
        // case there, such as RlAbout, RlTermOfUse, RlHowToUse, RlSetDefaultBrowser and
        // RlPinOnStatus, do nothing when tapped. The pin switch reacts through its own checked
        // listener instead.
        root.findViewById(R.id.RlFontSize).setOnClickListener(this);
        root.findViewById(R.id.RlEnableImages).setOnClickListener(this);
        root.findViewById(R.id.RlRender).setOnClickListener(this);
        root.findViewById(R.id.RlEnableAdblock).setOnClickListener(this);
        root.findViewById(R.id.RlImportWhitelist).setOnClickListener(this);
        root.findViewById(R.id.RlExportWhitelist).setOnClickListener(this);
        root.findViewById(R.id.RlReadability).setOnClickListener(this);
        root.findViewById(R.id.RlReadabilityToken).setOnClickListener(this);
        root.findViewById(R.id.RlAskDownload).setOnClickListener(this);
        root.findViewById(R.id.RlAutoReconnect).setOnClickListener(this);
        root.findViewById(R.id.RlNotificationDownload).setOnClickListener(this);
        root.findViewById(R.id.RlImprovementProgram).setOnClickListener(this);
        root.findViewById(R.id.RlRemindWhenExit).setOnClickListener(this);
        root.findViewById(R.id.RlEnableMonitoring).setOnClickListener(this);
        root.findViewById(R.id.RlWhitelist).setOnClickListener(this);
        root.findViewById(R.id.RlLicense).setOnClickListener(this);
        root.findViewById(R.id.RlVersion).setOnClickListener(this);
        root.findViewById(R.id.RlDonate).setOnClickListener(this);
        root.findViewById(R.id.RlBrightness).setOnClickListener(this);
        root.findViewById(R.id.RlRateUs).setOnClickListener(this);
        root.findViewById(R.id.RlNewVersion).setOnClickListener(this);
        root.findViewById(R.id.RlSuggestionFeedback).setOnClickListener(this);
        root.findViewById(R.id.RlAbout).setOnClickListener(this);
        root.findViewById(R.id.RlMaxDownload).setOnClickListener(this);
        root.findViewById(R.id.RlVolumnControl).setOnClickListener(this);
        root.findViewById(R.id.RlBrightness).setOnClickListener(this);
        root.findViewById(R.id.RlShareApp).setOnClickListener(this);
        root.findViewById(R.id.RlTextReflow).setOnClickListener(this);
        root.findViewById(R.id.RlPinOnStatus).setOnClickListener(this);
        root.findViewById(R.id.RlLanguage).setOnClickListener(this);
        root.findViewById(R.id.RlScrollBar).setOnClickListener(this);
        root.findViewById(R.id.RlTermOfUse).setOnClickListener(this);
        root.findViewById(R.id.RlHowToUse).setOnClickListener(this);
        root.findViewById(R.id.RlDefaultPathDownload).setOnClickListener(this);
        root.findViewById(R.id.RlNightMode).setOnClickListener(this);
        root.findViewById(R.id.RlSetDefaultBrowser).setOnClickListener(this);
        // showLanguageDialog rewrites this header's text after a locale change so the visible
        // section title follows the new language.
        displayText = (TextView) root.findViewById(R.id.displayText);
        return root;
    }

    /**
     * Must run after inflation and while the fragment is attached. It needs getActivity() for the
     * content resolver, and it ends by calling refreshSettings, which uses every view field
     * assigned here.
     */
    public void bindViews(View root) {
        fontSizeTitle = (TextView)root.findViewById(R.id.titleFontSize);
        nightModeSwitch = (SwitchCompat)root.findViewById(R.id.SwitchNightMode);
        imagesSwitch = (SwitchCompat)root.findViewById(R.id.SwitchEnableImages);
        renderingTitle = (TextView)root.findViewById(R.id.titleRender);
        adblockSwitch = (SwitchCompat)root.findViewById(R.id.SwitchEnableAdblock);
        readabilitySwitch = (SwitchCompat)root.findViewById(R.id.SwitchEnableReadability);
        askDownloadSwitch = (SwitchCompat)root.findViewById(R.id.SwitchAskDownload);
        autoReconnectSwitch = (SwitchCompat)root.findViewById(R.id.SwitchAutoReconnect);
        notificationDownloadSwitch = (SwitchCompat)root.findViewById(R.id.SwitchNotificationDownload);
        improvementProgramSwitch = (SwitchCompat)root.findViewById(R.id.SwitchImprovementProgram);
        remindWhenExitSwitch = (SwitchCompat)root.findViewById(R.id.SwitchRemindWhenExit);
        scrollBarSwitch = (SwitchCompat)root.findViewById(R.id.SwitchEnableScrollBar);
        monitoringSwitch = (SwitchCompat)root.findViewById(R.id.SwitchEnableMonitoring);
        volumeControlTitle = (TextView)root.findViewById(R.id.titleVolumnControl);
        versionTitle = (TextView)root.findViewById(R.id.titleVersion);
        parentLayout = (RelativeLayout)root.findViewById(R.id.parentLayout);
        maxDownloadTitle = (TextView)root.findViewById(R.id.titleMaxDownload);
        textReflowSwitch = (SwitchCompat)root.findViewById(R.id.SwitchEnableTextReflow);
        defaultPathTitle = (TextView) root.findViewById(R.id.titleDefaultPath);
        languageTitle = (TextView) root.findViewById(R.id.titleLanguage);
        brightnessTitle = (TextView) root.findViewById(R.id.titleBrightness);
        pinOnStatusSwitch = (SwitchCompat)root.findViewById(R.id.SwitchPinOnStatus);
        // The whole layout gets one font style first, and the six section headers are given
        // another afterwards.
        FontHelper.applyFontToGroup(parentLayout, 0);
        FontHelper.applyFontToView(root.findViewById(R.id.displayText), 2);
        FontHelper.applyFontToView(root.findViewById(R.id.adBlockText), 2);
        FontHelper.applyFontToView(root.findViewById(R.id.readAbilityText), 2);
        FontHelper.applyFontToView(root.findViewById(R.id.otherText), 2);
        FontHelper.applyFontToView(root.findViewById(R.id.downloadText), 2);
        FontHelper.applyFontToView(root.findViewById(R.id.aboutText), 2);
        // Kept for refreshSettings, which reads the system screen brightness through it.
        contentResolver = getActivity().getContentResolver();
        refreshSettings();
    }

    /**
     * Reloads the resource arrays and pushes stored values into the views. It also installs the
     * pin switch listener and creates a new updateChecker that starts fetching, so each call
     * repeats that network work.
     */
    public void refreshSettings() {
        renderingEntries = getResources().getStringArray(R.array.setting_entries_rendering);
        renderingTitle.setText(renderingEntries[SettingsStore.getInstance(getActivity()).getRender()]);
        volumeControlEntries = getResources().getStringArray(R.array.setting_entries_volume_control);
        userAgentEntries = getResources().getStringArray(R.array.setting_entries_user_agent);
        notificationPriorityEntries = getResources().getStringArray(R.array.setting_entries_notification_priority);
        searchEngineEntries = getResources().getStringArray(R.array.setting_entries_search_engine);
        downloadEntries = getResources().getStringArray(R.array.setting_entries_download);
        languageEntries = getResources().getStringArray(R.array.languate_entries);
        languageLocales = getResources().getStringArray(R.array.language_localizes);
        defaultPathTitle.setText(SettingsStore.getInstance(getActivity()).getDownloadLocation());
        // The stored text size is shown times ten as a percent: a stored 10 reads "100%" and 12
        // reads "120%".
        fontSizeTitle.setText((SettingsStore.getInstance(getActivity()).getTextSize() * 10) + "%");
        // These two switches take their state from the copies read in onCreateView, while the rows
        // below read the store directly.
        imagesSwitch.setChecked(imagesEnabled);
        adblockSwitch.setChecked(adblockEnabled);
        readabilitySwitch.setChecked(SettingsStore.getInstance(getActivity()).isReadability());
        askDownloadSwitch.setChecked(SettingsStore.getInstance(getActivity()).isAskBeforeDownload());
        autoReconnectSwitch.setChecked(SettingsStore.getInstance(getActivity()).isAutoReconnectDownload());
        notificationDownloadSwitch.setChecked(SettingsStore.getInstance(getActivity()).isDownloadNotification());
        improvementProgramSwitch.setChecked(SettingsStore.getInstance(getActivity()).isImprovementProgram());
        remindWhenExitSwitch.setChecked(SettingsStore.getInstance(getActivity()).isRemindWhenExit());
        // The if/else sets the same boolean that isMonitoringTool returns.
        if (SettingsStore.getInstance(getActivity()).isMonitoringTool())
            monitoringSwitch.setChecked(true);
        else
            monitoringSwitch.setChecked(false);
        if (renderingIndex > -1 && renderingIndex < renderingEntries.length)
            renderingTitle.setText(renderingEntries[SettingsStore.getInstance(getActivity()).getRenderMode()]);
        else
            renderingTitle.setText("");
        if (SettingsStore.getInstance(getActivity()).isPinOnStatus())
            pinOnStatusSwitch.setChecked(true);
        else
            pinOnStatusSwitch.setChecked(false);
        // The bounds check keeps an out-of-range stored index, such as -1 or one past the last
        // entry, from throwing ArrayIndexOutOfBoundsException. In that case the title is blanked
        // instead.
        if (volumeControlIndex > -1 && volumeControlIndex < volumeControlEntries.length)
            volumeControlTitle.setText(volumeControlEntries[volumeControlIndex]);
        else
            volumeControlTitle.setText("");
        // The same bounds rule applies to the download limit, except that the index is read from
        // the store each time rather than from a field.
        if (SettingsStore.getInstance(getActivity()).getMaxDownload() > -1 && SettingsStore.getInstance(getActivity()).getMaxDownload() < downloadEntries.length)
            maxDownloadTitle.setText(downloadEntries[SettingsStore.getInstance(getActivity()).getMaxDownload()]);
        else
            maxDownloadTitle.setText("");
        nightModeSwitch.setChecked(nightModeEnabled);
        textReflowSwitch.setChecked(textReflowEnabled);
        // Shows the installed versionName. If the package lookup throws, the error is reported and
        // a fixed string is shown in its place.
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionTitle.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.reportException(e);
            versionTitle.setText("1.0.2");
        }
        // Any stored value below 1, including 0 and negatives, falls back to index 0. A value of 1
        // or more indexes languageEntries directly, so a stored -1 shows entry 0 and a stored 3
        // shows entry 3.
        int lang = SettingsStore.getInstance(getActivity()).getLanguageBitBrowser();
        int currentLanguageIndex = 0;
        if (lang >= 1) currentLanguageIndex = lang;
        languageTitle.setText(languageEntries[currentLanguageIndex]);
        // When auto brightness is on, the title shows the "auto" label. Otherwise it shows the
        // system value, which is on a 0 to 255 scale, as a percentage.
        if (SettingsStore.getInstance(getActivity()).isAutoBrightness())
            brightnessTitle.setText(getString(R.string.auto));
        else {
            try {
                int brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                // The float division avoids integer truncation before scaling. For example, 128 /
                // 255 * 100 = 50.19, which is cast down and shown as "50%"; 255 gives "100%" and 0
                // gives "0%".
                float percent = brightness / 255.0f * 100.0f;
                brightnessTitle.setText((int) percent + "%");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The listener is attached after the switch is set from the store above. On the first
        // refresh, restoring the state therefore neither logs an event nor touches the
        // notification.
        pinOnStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Setting the switch to the value it already has does not fire this listener
                // again, because CompoundButton only notifies on a real change. The store and the
                // pinned notification are then updated to match.
                if (b) {
                    AnalyticsLogger.logEvent("SETTING_BIT_PIN_ON_STATUS_ON");
                    SettingsStore.getInstance(getActivity()).setPinOnStatus(true);
                    pinOnStatusSwitch.setChecked(true);
                    CommonUtils.showPinNotification(getActivity());
                } else {
                    AnalyticsLogger.logEvent("SETTING_BIT_PIN_ON_STATUS_OFF");
                    pinOnStatusSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setPinOnStatus(false);
                    CommonUtils.cancelPinNotification(getActivity());
                }
            }
        });
        scrollBarSwitch.setChecked(SettingsStore.getInstance(getActivity()).isScrollBar());
        // Each refresh builds a fresh checker and starts a fetch with the fragment's handler. The
        // manual check in onClick later sets its listener on this same instance.
        updateChecker = new UpgradeChecker(getContext());
        updateChecker.fetchUpgrade(handler, "http://updates.example/data/app_config.json", 1000);
    }

    /**
     * Switch rows follow one pattern: flip the switch based on its current state, write the new
     * value to SettingsStore, then log an event whose bundle holds the value read back from the
     * store. Other rows log an event and open a dialog, an activity or a share chooser.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.RlLanguage:
                AnalyticsLogger.logEvent("SETTING_LANGUAGE");
                showLanguageDialog();
                break;
            case R.id.RlFontSize:
                AnalyticsLogger.logEvent("SETTING_FONT_SIZE");
                // The host decides how to change the size. Without a listener this row only logs
                // the event.
                if (fontSizeListener != null)
                    fontSizeListener.onFontSizeChanged();
                break;
            case R.id.RlTextReflow: {
                // The if/else is a toggle. The stored value always ends equal to the switch, and
                // hasSettingsChanged later compares that stored value with textReflowEnabled.
                if (textReflowSwitch.isChecked()) {
                    textReflowSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setTextReflow(false);
                } else {
                    textReflowSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setTextReflow(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_TEXT_REFLOW", SettingsStore.getInstance(getActivity()).isTextReflow());
                AnalyticsLogger.logEvent("SETTING_TEXT_REFLOW", bundle);
                break;
            }
            case R.id.RlNightMode:
                // The switch is flipped first and then read back, so the stored flag and the mode
                // given to AppCompatDelegate both match the new switch state.
                nightModeSwitch.setChecked(!nightModeSwitch.isChecked());
                SettingsStore.getInstance(getActivity()).setNightMode(nightModeSwitch.isChecked());
                // As the application applies it at start
                AppCompatDelegate.setDefaultNightMode(nightModeSwitch.isChecked() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case R.id.RlVolumnControl:
                AnalyticsLogger.logEvent("SETTING_VOLUMN_CONTROL");
                showVolumeControlDialog();
                break;
            case R.id.RlMaxDownload:
                showMaxDownloadDialog();
                break;
            case R.id.RlDefaultPathDownload:
                showDefaultPathDialog();
                break;
            case R.id.RlEnableAdblock: {
                // Toggles the stored ads-block flag. Two taps restore the original value, and
                // hasSettingsChanged then reports adblockChanged as false.
                if (adblockSwitch.isChecked()) {
                    adblockSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setAdsBlockEnabled(false);
                } else {
                    adblockSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setAdsBlockEnabled(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_ADBLOCK", SettingsStore.getInstance(getActivity()).isAdsBlockEnabled());
                AnalyticsLogger.logEvent("SETTING_ADBLOCK", bundle);
                break;
            }
            case R.id.RlBrightness:
                AnalyticsLogger.logEvent("SETTING_BRIGTNESS");
                // From API 23 (M), writing system brightness needs the user-granted write settings
                // permission. Without it the dialog is not shown and only the permission request
                // is made, so the user has to tap the row again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getActivity())) {
                        new BrightnessDialog(getActivity()).show();
                    } else {
                        CommonUtils.requestWriteSettingsPermission(getActivity());
                    }
                } else {
                    new BrightnessDialog(getActivity()).show();
                }
                break;
            case R.id.RlEnableImages: {
                // Toggles the flag read by isBlockLoadImage, the same value that imagesEnabled was
                // copied from.
                if (imagesSwitch.isChecked()) {
                    imagesSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setBlockLoadImage(false);
                } else {
                    imagesSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setBlockLoadImage(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_NO_NETWORK_IMAGES", SettingsStore.getInstance(getActivity()).isBlockLoadImage());
                AnalyticsLogger.logEvent("SETTING_NO_NETWORK_IMAGES", bundle);
                break;
            }
            case R.id.RlRender:
                AnalyticsLogger.logEvent("SETTING_RENDERING");
                showRenderingDialog();
                break;
            case R.id.RlScrollBar: {
                // Scroll bar is not tracked by hasSettingsChanged. Only the store and the
                // analytics event record it.
                if (scrollBarSwitch.isChecked()) {
                    scrollBarSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setScrollBar(false);
                } else {
                    scrollBarSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setScrollBar(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_SCROLLBAR", SettingsStore.getInstance(getActivity()).isScrollBar());
                AnalyticsLogger.logEvent("SETTING_SCROLLBAR", bundle);
                break;
            }
            case R.id.RlWhitelist: {
                AnalyticsLogger.logEvent("SETTING_WHITELIST");
                // Opens the whitelist screen as a separate activity. Nothing is read back here
                // when it closes.
                Intent appIntent = new Intent(getActivity(), WhitelistActivity.class);
                getActivity().startActivity(appIntent);
                break;
            }
            case R.id.RlImportWhitelist: {
                AnalyticsLogger.logEvent("SETTING_WHITELIST_IMPORT");
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a plain text file that can be
                // opened as a stream. The result goes to the activity, not to this fragment.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // The activity receives the picked file under request code 259
                    getActivity().startActivityForResult(intent, 259);
                } catch (Exception e) {
                    AppLogger.reportException(e);
                    Toast.makeText(getActivity(), R.string.no_application_append, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.RlExportWhitelist: {
                AnalyticsLogger.logEvent("SETTING_WHITELIST_EXPORT");
                // A new exporter is created and executed on each tap. The fragment neither waits
                // for its result nor reads it.
                WhitelistExporter whitelistExporter = new WhitelistExporter(getActivity());
                whitelistExporter.execute();
                break;
            }
            case R.id.RlReadability: {
                // Toggles the stored readability flag and mirrors it on the switch.
                if (readabilitySwitch.isChecked()) {
                    readabilitySwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setReadability(false);
                } else {
                    readabilitySwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setReadability(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_READABILITY", SettingsStore.getInstance(getActivity()).isReadability());
                AnalyticsLogger.logEvent("SETTING_READABILITY", bundle);
                break;
            }
            case R.id.RlReadabilityToken: {
                AnalyticsLogger.logEvent("SETTING_TOKEN");
                // Opens the token screen as its own activity. Nothing is returned to the fragment.
                Intent appIntent = new Intent(getActivity(), TokenActivity.class);
                getActivity().startActivity(appIntent);
                break;
            }
            case R.id.RlAskDownload: {
                // Toggles whether the app should ask before each download, stored through
                // setAskBeforeDownload.
                if (askDownloadSwitch.isChecked()) {
                    askDownloadSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setAskBeforeDownload(false);
                } else {
                    askDownloadSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setAskBeforeDownload(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_ASK_DOWNLOAD", SettingsStore.getInstance(getActivity()).isAskBeforeDownload());
                AnalyticsLogger.logEvent("SETTING_ASK_DOWNLOAD", bundle);
                break;
            }
            case R.id.RlAutoReconnect: {
                // Toggles automatic reconnection of downloads in the store. The event name is
                // passed exactly as written, including its mixed-case letter.
                if (autoReconnectSwitch.isChecked()) {
                    autoReconnectSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setAutoReconnectDownload(false);
                } else {
                    autoReconnectSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setAutoReconnectDownload(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_DOWNlOAD_AUTO_RECONNECT", SettingsStore.getInstance(getActivity()).isAutoReconnectDownload());
                AnalyticsLogger.logEvent("SETTING_DOWNlOAD_AUTO_RECONNECT", bundle);
                break;
            }
            case R.id.RlNotificationDownload: {
                // Toggles the download notification flag in the store and on the switch.
                if (notificationDownloadSwitch.isChecked()) {
                    notificationDownloadSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setDownloadNotification(false);
                } else {
                    notificationDownloadSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setDownloadNotification(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_DOWNLOAD_NOTIFICATION", SettingsStore.getInstance(getActivity()).isDownloadNotification());
                AnalyticsLogger.logEvent("SETTING_DOWNLOAD_NOTIFICATION", bundle);
                break;
            }
            case R.id.RlImprovementProgram: {
                // Toggles the improvement program flag in the store and on the switch.
                if (improvementProgramSwitch.isChecked()) {
                    improvementProgramSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setImprovementProgram(false);
                } else {
                    improvementProgramSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setImprovementProgram(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_USER_IMPROVEMENT", SettingsStore.getInstance(getActivity()).isImprovementProgram());
                AnalyticsLogger.logEvent("SETTING_USER_IMPROVEMENT", bundle);
                break;
            }
            case R.id.RlRemindWhenExit: {
                // Toggles the remind-on-exit flag in the store and on the switch.
                if (remindWhenExitSwitch.isChecked()) {
                    remindWhenExitSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setRemindWhenExit(false);
                } else {
                    remindWhenExitSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setRemindWhenExit(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_REMIND_WHEN_EXIT", SettingsStore.getInstance(getActivity()).isRemindWhenExit());
                AnalyticsLogger.logEvent("SETTING_REMIND_WHEN_EXIT", bundle);
                break;
            }
            case R.id.RlEnableMonitoring: {
                // Toggles the monitoring tool flag. refreshSettings restores the switch from the
                // same stored value.
                if (monitoringSwitch.isChecked()) {
                    monitoringSwitch.setChecked(false);
                    SettingsStore.getInstance(getActivity()).setMonitoringTool(false);
                } else {
                    monitoringSwitch.setChecked(true);
                    SettingsStore.getInstance(getActivity()).setMonitoringTool(true);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("SETTING_MONITORING", SettingsStore.getInstance(getActivity()).isMonitoringTool());
                AnalyticsLogger.logEvent("SETTING_MONITORING", bundle);
                break;
            }
            case R.id.RlVersion:
                // Only logs the event and shows a toast. No setting changes.
                AnalyticsLogger.logEvent("SETTING_VERSION");
                ToastHelper.showToast(getActivity(), R.string.toast_emoji);
                break;
            case R.id.RlNewVersion:
                AnalyticsLogger.logEvent("SETTING_NEW_VERSION");
                // Manual update check. It shows a cancelable progress dialog, swaps in a listener
                // that closes it and reports an up-to-date result, then starts a new fetch on the
                // checker built by the last refreshSettings call.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle("");
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(true);
                progressDialog.show();
                updateChecker.setListener(new UpgradeChecker.UpgradeListener() {
                    @Override
                    public void onInfoLoaded(boolean success) {
                        // Do nothing here
                    }

                    @Override
                    public void onUpgradeResult(boolean isUpgrade) {
                        // The dialog may already be gone if the user cancelled it or it was never
                        // shown, so the check comes before dismissing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the no-upgrade case is handled here. When an upgrade exists, this
                        // listener just dismisses the progress dialog.
                        if (!isUpgrade) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                            alert.setTitle(R.string.str_update);
                            alert.setMessage(R.string.app_uptodate);
                            alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            alert.show();

                        }
                    }

                    @Override
                    public void onLocationLoaded(boolean success) {

                    }
                });
                // Asked for by the user, so the check runs now: the day's automatic check would
                // otherwise answer "up to date" without looking.
                SettingsStore.getInstance(getActivity()).setLastUpdateData(-1);
                updateChecker.fetchUpgrade(handler, "http://updates.example/data/app_config.json", 1000);
                break;
            case R.id.RlRateUs:
                AnalyticsLogger.logEvent("SETTING_RATE_APP");
                RateDialog.create(getActivity()).show();
                break;
            case R.id.RlShareApp:
                AnalyticsLogger.logEvent("SETTING_SHARE_APP");
                // Shares plain text made of the app name as subject and a store page address built
                // from the package name. The chooser lets the user pick the target app.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share " + getActivity().getString(R.string.app_name)));
                break;
            case R.id.RlSuggestionFeedback:
                AnalyticsLogger.logEvent("SETTING_FEEDBACK");
                showFeedbackDialog();
                break;
            case R.id.RlLicense:
                AnalyticsLogger.logEvent("SETTING_LICENSE");
                // The license text is shown through DialogHelper. The fragment passes only its
                // activity.
                DialogHelper.showLicenseDialog(getActivity());
                break;
            case R.id.RlDonate:
                AnalyticsLogger.logEvent("SETTING_DONATE");
                // The donation dialog is shown through DialogHelper, with no state kept here.
                DialogHelper.showDonationDialog(getActivity());
                break;
        }
    }

    /**
     * Preselects the stored language and maps anything below 1 to the first entry, the same rule
     * refreshSettings uses for the title.
     */
    public void showLanguageDialog() {
        int lang = SettingsStore.getInstance(getActivity()).getLanguageBitBrowser();
        if (lang < 1) lang = 0;
        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_language)
                .items(R.array.languate_entries)
                .itemsCallbackSingleChoice(lang, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Choosing entry 16 only shows a toast. The stored language, locale and
                        // title stay unchanged.
                        if (which == 16) {
                            ToastHelper.showToast(getActivity(), "Currently, we are trying to support Spain language in new version.");
                        } else {
                            // The order matters. The index and the locale code are saved, the
                            // default locale and this fragment's resources are updated, and only
                            // then is getString called, so the header and the confirm dialog
                            // already use the new language.
                            languageTitle.setText(text);
                            SettingsStore.getInstance(getActivity()).setLanguageBitBrowser(which);
                            LocaleHelper.persistLocale(getActivity(), languageLocales[which]);
                            Locale locale = new Locale(languageLocales[which]);
                            SettingsStore.getInstance(getActivity()).setChangeLanguage(true);
                            Locale.setDefault(locale);
                            // A fresh Configuration carries only the new locale into
                            // updateConfiguration.
                            android.content.res.Configuration config = new android.content.res.Configuration();
                            config.locale = locale;
                            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                            displayText.setText(getString(R.string.setting_display));
                            dialog.dismiss();
                            // The restart is offered, not forced. The first Initializable does
                            // nothing, and the second calls restartActivity.
                            CommonUtils.showConfirmDialog(getActivity(), getString(R.string.setting_language), getString(R.string.restart_app_to_see_change),
                                    getString(R.string.no), getString(R.string.restart), new Initializable() {
                                @Override
                                public void initialize(Context context) {}
                            }, new Initializable() {
                                @Override
                                public void initialize(Context context) {
                                    restartActivity();
                                }
                            });
                        }
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved language on each resume, so the locale is set again after the
        // fragment returns to the foreground.
        CommonUtils.applySavedLanguage(getActivity());
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the activity's resources using the current display
        // metrics.
        getActivity().getResources().updateConfiguration(newConfig, getActivity().getResources().getDisplayMetrics());
    }

    public void showVolumeControlDialog() {
        // The stored index preselects the current choice. Every pick writes the store, even when
        // it equals the old value.
        int currentChoice = SettingsStore.getInstance(getActivity()).getVolumeControl();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_title_volume_control)
                .items(R.array.setting_entries_volume_control)
                .itemsCallbackSingleChoice(currentChoice, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        volumeControlTitle.setText(text);
                        SettingsStore.getInstance(getActivity()).setVolumeControl(which);
                        // The flag is compared against the value read in onCreateView, not the
                        // previous pick. Choosing 2 and then going back to the original 0 clears
                        // it again.
                        if (volumeControlIndex != which) {
                            volumeControlChanged = true;
                        } else {
                            volumeControlChanged = false;
                        }
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /** Preselects the stored number of downloads that run at once. */
    public void showMaxDownloadDialog() {
        // The stored index preselects the current limit. The callback writes the new index without
        // comparing it with the old one, and hasSettingsChanged does not track this setting.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_max_download)
                .items(R.array.setting_entries_download)
                .itemsCallbackSingleChoice(SettingsStore.getInstance(getActivity()).getMaxDownload(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        maxDownloadTitle.setText(text);
                        SettingsStore.getInstance(getActivity()).setMaxDownload(which);
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /** Edits the stored download folder, a path under the device's storage. */
    public void showDefaultPathDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_default_path)
                .input(null, SettingsStore.getInstance(getActivity()).getDownloadLocation(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        defaultPathTitle.setText(input.toString().trim());
                        SettingsStore.getInstance(getActivity()).setDownloadLocation(input.toString().trim());
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    public void showRenderingDialog() {
        // Preselects with getRenderMode. The pick is stored through setRenderMode and compared
        // with renderingIndex, which was read in onCreateView.
        int currentChoice = SettingsStore.getInstance(getActivity()).getRenderMode();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_title_rendering)
                .items(R.array.setting_entries_rendering)
                .itemsCallbackSingleChoice(currentChoice, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        renderingTitle.setText(text);
                        SettingsStore.getInstance(getActivity()).setRenderMode(which);
                        // Picking the creation-time value again clears the flag, so only a net
                        // change is reported.
                        if (renderingIndex != which) {
                            renderingChanged = true;
                        } else {
                            renderingChanged =  false;
                        }
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    public void showFeedbackDialog() {
        // A new feedback dialog is created and shown on each call.
        FeedbackDialog.create(getActivity()).show();
    }

    /**
     * Left empty. The manual check in onClick supplies its own listener that handles this result.
     */
    @Override
    public void onUpgradeResult(boolean isUpgrade) {

    }

    /**
     * Left empty. The fragment does nothing when the checker's info is loaded.
     */
    @Override
    public void onInfoLoaded(boolean success) {

    }

    /**
     * Left empty, like the other listener methods of this class.
     */
    @Override
    public void onLocationLoaded(boolean success) {

    }

    /**
     * Uses the same times-ten percent format as refreshSettings, so a stored 9 shows "90%".
     */
    public void updateFontSizeText() {
        int textSize = SettingsStore.getInstance(getActivity()).getTextSize();
        fontSizeTitle.setText((textSize * 10) + "%");
    }

    public void restartActivity() {
        // Relaunches the activity with its original intent. overridePendingTransition(0, 0) and
        // FLAG_ACTIVITY_NO_ANIMATION suppress the transition, and CLEAR_TOP removes activities
        // above it in the task. The fragment's startActivity still works after finish(), because
        // finish only schedules the destruction.
        Intent intent = getActivity().getIntent();
        getActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Recomputes the three boolean flags by comparing the creation-time copies with the store, and
     * takes volumeControlChanged and renderingChanged as the dialogs left them. It returns true if
     * any of the five is set. For example, toggling images once gives true, while toggling it
     * twice gives false, unless a dialog pick has changed.
     */
    public boolean hasSettingsChanged() {
        boolean changed = false;
        if (textReflowEnabled != SettingsStore.getInstance(getActivity()).isTextReflow())
            textReflowChanged = true;
        else
            textReflowChanged = false;
        if (imagesEnabled != SettingsStore.getInstance(getActivity()).isBlockLoadImage())
            imagesChanged = true;
        else
            imagesChanged = false;
        if (adblockEnabled != SettingsStore.getInstance(getActivity()).isAdsBlockEnabled())
            adblockChanged = true;
        else
            adblockChanged = false;
        // Scroll bar, night mode, language and the other switches are not part of this result.
        if (volumeControlChanged || renderingChanged || imagesChanged || adblockChanged || textReflowChanged)
            changed = true;
        return changed;
    }
}

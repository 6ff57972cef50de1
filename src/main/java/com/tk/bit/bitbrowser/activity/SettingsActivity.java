/*
 * Hosts the settings screen: a general page and an advanced page in a tabbed view pager, plus
 * handling of results from file pickers and from the text size screen. onCreate binds views,
 * records the starting text size, builds the pager and names the tabs. onActivityResult copies a
 * picked file into the cache and hands it to an import task, or refreshes the font size label when
 * the text size screen returns. onBackPressed reports RESULT_OK with a refresh flag when either
 * page or the text size result recorded a change.
 */
package com.tk.bit.bitbrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tk.bit.bitbrowser.adapter.TabPagerAdapter;
import com.tk.bit.bitbrowser.database.BookmarkEntry;
import com.tk.bit.bitbrowser.fragment.settings.SettingAdvanceFragment;
import com.tk.bit.bitbrowser.fragment.settings.SettingsFragment;
import com.tk.bit.bitbrowser.task.BookmarkImportTask;
import com.tk.bit.bitbrowser.task.WhitelistImportTask;
import com.tk.bit.bitbrowser.service.AdManager;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.IoUtils;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.ToastHelper;
import com.tk.bit.bitface.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class SettingsActivity extends BaseActivity implements SettingsFragment.FontSizeListener {
    SettingsFragment settingsFragment;
    SettingAdvanceFragment advanceFragment;
    /**
     * Set only from the text size screen's result. onBackPressed reads it alongside the two pages'
     * own change checks.
     */
    public boolean settingsChanged = false;
    /**
     * Text size when this screen opened, the baseline that the request code 4 result is compared
     * with.
     */
    int initialFontSize;

    @BindView(R.id.tabs) TabLayout tabLayout;

    @OnClick(R.id.imbBack) public void onBack() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Read before the user can open the text size screen, so later results compare against the
        // value as it stood on entry.
        initialFontSize = SettingsStore.getInstance(this).getTextSize();

        super.initStores();

        // setup tabs
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupTabs(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per pager page, so these two lookups rely on the
        // adapter holding both fragments; the titles set here replace whatever the tabs got from
        // the adapter.
        tabLayout.getTabAt(0).setText(R.string.setting_tab_general);
        tabLayout.getTabAt(1).setText(R.string.setting_tab_advance);

        new AdManager().showAds(this);

    }

    private void setupTabs(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // create fragment here, or take back the one a recreated screen restored, which the pager
        // shows
        Fragment general = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        // The tags combine the pager's id with page positions 0 and 1, matching the order in which
        // the two fragments are added below.
        Fragment advance = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        settingsFragment = general != null ? (SettingsFragment) general : new SettingsFragment();
        // Done for both new and restored fragments, so font size requests always reach this
        // activity's onFontSizeChanged.
        settingsFragment.setFontSizeListener(this);

        advanceFragment = advance != null ? (SettingAdvanceFragment) advance : new SettingAdvanceFragment();



        // add the fragments to the adapter here
        adapter.addFragment(settingsFragment, appContext.getString(R.string.setting_tab_general));
        // The order of the addFragment calls fixes the page order: general at position 0 and
        // advanced at 1, which the tag lookups and tab titles rely on.
        adapter.addFragment(advanceFragment, appContext.getString(R.string.setting_tab_advance));

        viewPager.setAdapter(adapter);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 256 carries a picked bookmark file.
        if (requestCode == 256) {
            File bookmarkFile;
            // The assignment inside the condition runs only when the result is OK and data is
            // present; a failed copy yields null and falls through to the failure toast.
            if (resultCode == Activity.RESULT_OK && data != null && (bookmarkFile = pickedFile(data, "picked-bookmarks.html")) != null) {

                // start import task
                BookmarkImportTask task = new BookmarkImportTask(this, bookmarkFile);
                task.setCallback(new BookmarkImportTask.BookmarkImportCallback() {
                    @Override
                    public void onBookmarksImported(List<BookmarkEntry> entries) {
                        // A null list is how the task reports failure. Otherwise the entry count
                        // is appended to the success text, so 12 entries show that text followed
                        // by 12.
                        if (entries != null) {
                            ToastHelper.showToast(appContext, getString(R.string.toast_import_bookmarks_successful) + entries.size());
                        }
                        else {
                            ToastHelper.showToast(appContext, R.string.toast_import_bookmarks_failed);
                        }
                    }
                });

                task.execute();

            }
            else {
                ToastHelper.showToast(this, R.string.toast_import_bookmarks_failed);
            }
        }
        else if (requestCode == 259) {
            // Request code 259 carries a picked whitelist file and follows the same
            // copy-then-import path as bookmarks.
            File whitelistFile;
            if (resultCode == Activity.RESULT_OK && data != null && (whitelistFile = pickedFile(data, "picked-whitelist.txt")) != null) {

                // No callback is set: the task toasts its own result.
                WhitelistImportTask task = new WhitelistImportTask(appContext, whitelistFile);
                task.execute();
            }
            else {
                ToastHelper.showToast(this, R.string.toast_import_whitelist_failed);
            }
        }
        else if (requestCode == 260) {

        }
        else if (requestCode == 4) {
            // Request code 4 is the text size screen started from onFontSizeChanged, which returns
            // RESULT_OK only when the size differs from its own starting value.
            if (resultCode == Activity.RESULT_OK) {
                int textSize = SettingsStore.getInstance(this).getTextSize();
                settingsFragment.updateFontSizeText();

                // Compared with the size on entry, not the previous result, so changing the size
                // and then changing it back clears the flag. For example, entering at 10, a result
                // of 12 sets it true, and a later result of 10 sets it false again.
                if (textSize != initialFontSize)
                    settingsChanged = true;

                else
                    settingsChanged = false;
            }
        }
    }


    /**
     * A picker hands over a content link, not a file path, so what it points at is copied to a
     * file in the cache for the import task. Null when there is nothing to read.
     */
    private File pickedFile(Intent data, String name) {
        // Each import type reuses one fixed file name, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), name);
        // try-with-resources closes both streams whether the copy succeeds or throws. Any
        // exception while opening or copying is logged, and the method returns null.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            IoUtils.copy(in, out);
            return file;
        } catch (Exception e) {
            AppLogger.reportException(e);
            return null;
        }
    }

    @Override
    public void onFontSizeChanged() {
        // Request code 4 ties the result back to the branch in onActivityResult that refreshes the
        // font size label.
        startActivityForResult(new Intent(this, TKTextSizeActivity.class), 4);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Any of three sources of change makes this screen return a result asking the caller to
        // refresh its web view. With none, the default back handling finishes without setting a
        // result.
        if (advanceFragment.hasChanges() || settingsFragment.hasSettingsChanged() || settingsChanged) {
            Intent intent = new Intent();
            intent.putExtra("KEY_NEED_TO_REFRESH_WEBVIEW", true);
            setResult(Activity.RESULT_OK, intent);
            finish();

            // Applied right after finish so the closing screen slides out to the right.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }


}

/*
 * Catches a link delivered as intent data and hands it to the browser or to a background service.
 * The first link is opened in BrowserActivity and remembered in existingRecord. A later link
 * arriving through onNewIntent() is compared with that record. An identical URL brings up an
 * options dialog to open, copy or share the link, while a different URL is handed to HolderService
 * through CaughtLink and the activity closes. onDestroy() shows a toast when the background path
 * was taken and resets all fields.
 */
package com.tk.bit.bitbrowser.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tk.bit.bitbrowser.database.UrlEntry;
import com.tk.bit.bitbrowser.helper.Cleaner;
import com.tk.bit.bitbrowser.helper.ModeChecker;
import com.tk.bit.bitbrowser.helper.CaughtLink;
import com.tk.bit.bitbrowser.service.HolderService;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.view.ThemedContext;
import com.tk.bit.bitbrowser.view.ToastHelper;
import com.tk.bit.bitbrowser.view.list.DialogItemAdapter;
import com.tk.bit.bitface.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class HolderActivity extends Activity {

    /**
     * Set only by openUrl(). While it is null, onNewIntent() just finishes.
     */
    private UrlEntry existingRecord = null;
    private UrlEntry newRecord = null;
    private Timer timer = null;
    /**
     * Set when a link was handed to HolderService; onDestroy() reads it to decide whether to show
     * the toast.
     */
    private boolean startedInBackground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent that carries no data closes the activity at once.
        if (getIntent() != null && getIntent().getData() != null) {
            openUrl(getIntent().getData().toString());
        } else {
            finish();
        }
    }

    private void openUrl(String url) {
        if (url != null && url.length() > 0) {
            AppLogger.logDebugWithTag("CatchURL", url);
            Intent intent = new Intent(this, BrowserActivity.class);
            // BrowserActivity receives the link under the "SHORT_URL" extra.
            intent.putExtra("SHORT_URL", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            // Kept so that a later link can be told apart from a repeat of this one.
            existingRecord = new UrlEntry();
            existingRecord.setTitle(getString(R.string.album_untitled));
            existingRecord.setSiteURL(url);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new link is processed only after a first link has been recorded; otherwise the
        // activity closes.
        if (intent != null && intent.getData() != null && existingRecord != null) {
            if (timer != null) {
                timer.cancel();
            }

            this.newRecord = new UrlEntry();
            newRecord.setTitle(getString(R.string.album_untitled));
            newRecord.setSiteURL(intent.getData().toString());
            // Only the new record gets a timestamp, which the background service receives with it.
            newRecord.setTime(System.currentTimeMillis());

            if (existingRecord.getSiteURL().equals(newRecord.getSiteURL())) {
                showLinkOptions();
            } else {
                Intent bgIntent = new Intent(this, HolderService.class);
                // hand the record over to the background service
                CaughtLink.setRecord(newRecord);
                startService(bgIntent);
                startedInBackground = true;
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }

        // The flag is set just before finish() on the background path, so the toast appears as the
        // activity is destroyed.
        if (startedInBackground) {
            ToastHelper.showToast(this, R.string.toast_load_in_background);
        }

        // Every field is cleared so that a destroyed instance holds no link data.
        existingRecord = null;
        newRecord = null;
        timer = null;
        startedInBackground = false;
        super.onDestroy();
    }

    /**
     * Builds a cancellable list dialog from the holder_menu string array. Every item choice closes
     * the dialog and the activity, and cancelling the dialog finishes the activity too. The
     * actions use existingRecord, whose URL equals the new link on this path.
     */
    private void showLinkOptions() {

        // The builder is given a ThemedContext instead of the activity itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ThemedContext(this));
        builder.setCancelable(true);
        LayoutInflater lf = getLayoutInflater();
        RelativeLayout dialogLayout = (RelativeLayout) lf.inflate(R.layout.dialog_list,
                null, false);
        builder.setView(dialogLayout);

        String[] options = this.getResources().getStringArray(R.array.holder_menu);

        List<String> optionsList = new ArrayList<>();
        optionsList.addAll(Arrays.asList(options));

        ListView dialogList = (ListView) dialogLayout.findViewById(R.id.dialog_list);
        DialogItemAdapter optionsAdapter = new DialogItemAdapter(this, R.layout.dialog_text_item,
                optionsList);
        dialogList.setAdapter(optionsAdapter);
        optionsAdapter.notifyDataSetChanged();

        final AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInter) {
                finish();
            }
        });
        dialog.show();

        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions follow the holder_menu order: 0 opens the URL in BrowserActivity under
                // the "OPEN" extra, 1 copies it and 2 shares it with the record's title. Any other
                // position only closes the dialog.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(HolderActivity.this, BrowserActivity.class);
                        intent.putExtra("OPEN", existingRecord.getSiteURL());
                        startActivity(intent);
                        break;
                    case 1:
                        Cleaner.copyToClipboard(HolderActivity.this, existingRecord.getSiteURL());
                        break;
                    case 2:
                        ModeChecker.share(HolderActivity.this, existingRecord.getTitle(), existingRecord.getSiteURL());
                        break;
                }
                // The dialog is dismissed before finish(), so the activity does not close with the
                // dialog still attached.
                dialog.hide();
                dialog.dismiss();
                HolderActivity.this.finish();
            }
        });
    }

}

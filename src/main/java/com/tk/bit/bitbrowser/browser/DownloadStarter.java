/*
 * Handles WebView download requests by showing a confirmation dialog prefilled with a guessed file
 * name and the stored download location. On OK while off Wi-Fi, a second dialog asks for
 * confirmation first. Both paths reject an empty name, store the edited location in PrefsManager
 * and start the download through Cleaner.startDownload.
 */
package com.tk.bit.bitbrowser.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.helper.Cleaner;
import com.tk.bit.bitbrowser.download.FileDownload;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.FileUtils;
import com.tk.bit.bitbrowser.util.Initializable;
import com.tk.bit.bitbrowser.util.PrefsManager;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.ToastHelper;
import com.tk.bit.bitface.R;

public class DownloadStarter implements DownloadListener
{
	private Context context;

	public DownloadStarter(Context context)
	{
		this.context = context;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength)
	{
		// A Dialog is built from this context, so it must be one that can show windows, such as an
		// Activity.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_download_confirm);
		CommonUtils.setDialogFullWidth(dialog, context);
		final EditText editText = (EditText) dialog.findViewById(R.id.nameFileText);
		editText.setText(URLUtil.guessFileName(url, contentDisposition, mimetype));

		TextView sizeText = (TextView) dialog.findViewById(R.id.sizeText);
		sizeText.setVisibility(View.GONE);

		final EditText localFileText = (EditText) dialog.findViewById(R.id.localFileText);
        final PrefsManager prefs = PrefsManager.getInstance(context);
        // Ensures a download folder is set up before the stored location is shown.
        FileUtils.ensureDownloadDirectory(context);
        localFileText.setText(SettingsStore.getInstance(context).getDownloadLocation());
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Off Wi-Fi the "no" callback does nothing and the "yes" callback runs the
                // download. The field values are read only when the user confirms.
                if (!CommonUtils.isWifiConnected(context)) {
                    CommonUtils.showConfirmDialog(context, context.getString(R.string.downloads), context.getString(R.string.downloading_warning_wifi), context.getString(R.string.no), context.getString(R.string.yes),
                            new Initializable() {
                                @Override
                                public void initialize(Context context) {

                                }
                            }, new Initializable() {
                                @Override
                                public void initialize(Context context) {

                                    String filename = editText.getText().toString();
                                    if (filename.isEmpty()) {
                                        // The outer instance's context is used here because the
                                        // callback parameter shadows the field name.
                                        ToastHelper.showToast(DownloadStarter.this.context, R.string.file_name_to_save);
                                        return;
                                    }
                                    prefs.putString("KEY_DOWNLOAD_LOCATION", localFileText.getText().toString().trim());
                                    FileDownload fileDownload = new FileDownload();
                                    fileDownload.setUrl(url);
                                    fileDownload.setName(filename);
                                    fileDownload.setProgress(0);
                                    // The new id is the largest stored FileDownload id plus one,
                                    // or 0 when there are none. For example, ids 0, 1 and 4 give
                                    // 5.
                                    if (RealmManager.getRealm().where(FileDownload.class).findAll() != null && RealmManager.getRealm().where(FileDownload.class).findAll().size() > 0) {
                                        fileDownload.setId(RealmManager.getRealm().where(FileDownload.class).max("id").intValue() + 1);
                                    } else {
                                        fileDownload.setId(0);
                                    }
                                    fileDownload.setStatus(3);
                                    Cleaner.startDownload(DownloadStarter.this.context, url, filename, "", "");
                                }
                            }
                    );
                } else {
                    // On Wi-Fi the download proceeds with no extra prompt.
                    String filename = editText.getText().toString();
                    if (filename.isEmpty()) {
                        ToastHelper.showToast(context, R.string.file_name_to_save);
                        return;
                    }
                    String fileLoc = localFileText.getText().toString().trim();
                    // The edited location is stored, as off Wi-Fi, in PrefsManager under
                    // "KEY_DOWNLOAD_LOCATION".
                    prefs.putString("KEY_DOWNLOAD_LOCATION", fileLoc);
                    FileDownload fileDownload = new FileDownload();
                    fileDownload.setUrl(url);
                    fileDownload.setName(filename);
                    fileDownload.setProgress(0);
                    if (RealmManager.getRealm().where(FileDownload.class).findAll() != null && RealmManager.getRealm().where(FileDownload.class).findAll().size() > 0) {
                        fileDownload.setId(RealmManager.getRealm().where(FileDownload.class).max("id").intValue() + 1);
                    } else {
                        fileDownload.setId(0);
                    }
                    fileDownload.setStatus(3);
                    Cleaner.startDownload(context, url, filename, "", "");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is stored.
                dialog.dismiss();
            }
        });
        dialog.show();
	}
	
	
}

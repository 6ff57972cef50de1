/*
 * Builds and shows two dialogs from layout and string resources. showDonationDialog puts the
 * donation text into the dialog_desc layout inside a cancelable AlertDialog. showLicenseDialog
 * fills a title-less Dialog with one list row per license, each row drawn from four string arrays
 * at the same position.
 */
package com.tk.bit.bitbrowser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tk.bit.bitface.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Tạo các Dialog thường dùng trong ứng dụng 
 *
 */
public class DialogHelper {
    
    /**
     * Hiển thị hộp thoại đóng góp
     *
     */
    public static void showDonationDialog(Activity activity){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setCancelable(true);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The root is inflated with no parent because the builder's setView attaches it to the
        // dialog.
        FrameLayout dialogLayout = (FrameLayout) layoutInflater.inflate(R.layout.dialog_desc, null, false);
        TextView dialogDesc = (TextView) dialogLayout.findViewById(R.id.dialog_desc);
        dialogDesc.setText(R.string.dialog_content_donation);
        alertDialogBuilder.setView(dialogLayout);
        alertDialogBuilder.create().show();
    }
    
    /**
     * Hiển thị hộp thoại danh sách giấy phép của các bộ phần mềm mà ứng dụng sử dụng.
     */
    public static void showLicenseDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, since Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);

        View titleTextView = dialog.findViewById(R.id.titleTextView);
        // GONE rather than INVISIBLE, so the hidden title takes no space above the list.
        titleTextView.setVisibility(View.GONE);

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        String versionTitles[] = context.getResources().getStringArray(R.array.license_titles);
        String versionContents[] = context.getResources().getStringArray(R.array.license_contents);
        String versionAuthors[] = context.getResources().getStringArray(R.array.license_authors);
        String versionURLs[] = context.getResources().getStringArray(R.array.license_urls);
        // The title array sets the row count; contents, authors and URLs are read at the same
        // index, so each must have at least as many entries or an ArrayIndexOutOfBoundsException
        // is thrown. Row 0 gets titles[0], contents[0], authors[0] and urls[0].
        for (int i = 0; i < versionTitles.length; i ++) {
            Map<String, String> datum = new HashMap<String, String>();
            datum.put("LICENSE_TITLE", versionTitles[i]);
            datum.put("LICENSE_CONTENT", versionContents[i]);
            datum.put("LICENSE_AUTHOR", versionAuthors[i]);
            datum.put("LICENSE_URL", versionURLs[i]);
            data.add(datum);
        }

        // Keys and view ids pair by position: LICENSE_TITLE fills the title view, LICENSE_CONTENT
        // the content view, and so on for author and URL.
        SimpleAdapter adapter = new SimpleAdapter(context,
                                                  data,
                                                  R.layout.dialog_license_item,
                                                  new String[] {"LICENSE_TITLE", "LICENSE_CONTENT", "LICENSE_AUTHOR", "LICENSE_URL"},
                                                  new int[] {R.id.dialog_license_item_title, R.id.dialog_license_item_content, R.id.dialog_license_item_author,  R.id.dialog_license_item_url
                                                });
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        dialog.show();
    }
}

/*
 * Asks for storage read and write permissions on behalf of an activity and reports results and
 * cancellations to a callback. When the platform says an explanation is due, it shows a dialog
 * before asking. forActivity builds the helper with new and stores the activity that every request
 * goes through. Requests use request code 252, so their results carry that code.
 */
package com.tk.bit.bitbrowser.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitface.R;

public class PermissionHelper extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Told when the user cancels the explanation dialog and when results are passed to
     * onRequestPermissionsResult. It may be null.
     */
    private PermissionCallback callback;

    Activity activity;

    /**
     * Set callback for notify initiator.
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public static PermissionHelper forActivity(Activity activity) {
        PermissionHelper helper = new PermissionHelper();
        helper.activity = activity;
        return helper;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermissions(String message) {
        // Without an activity, which forActivity sets, the method does nothing.
        if (activity != null) {
            //show rationale dialog
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The dialog shows if either storage permission was denied before and the user did
                // not choose never-ask-again. Otherwise the request goes straight to the system.
                final MaterialDialog dialog = CommonUtils.buildColoredDialog(activity, "#F44336", new String[]{message,
                        activity.getResources().getString(R.string.grantper), activity.getResources().getString(R.string.grant), activity.getResources().getString(R.string.cancel), null
                });
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onClick(View v) {
                        // The grant button requests both permissions only on Marshmallow or later,
                        // and it closes the dialog in either case.
                        if (CommonUtils.isMarshmallowOrLater()) {
                            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 252);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel reports only the write permission, with neverAskAgain set to
                        // false, and then closes the dialog.
                        if (callback != null)
                            callback.onPermissionCancelled(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
                        dialog.dismiss();
                    }
                });
                // The dialog is not cancelable, so back presses and outside taps cannot close it.
                // It ends only through one of its two buttons.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                //request permission.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 252);
            }
        }
    }

    /**
     * Returns true if specified permission already granted.
     */
    public static boolean isPermissionGranted(Activity activity, String permission) {
        // Works on any API level through ActivityCompat. It returns true only for
        // PERMISSION_GRANTED.
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requests made through activity deliver their results to that activity. The host must
        // pass them on to this method for the callback to hear of them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != permissions && null != grantResults) {
            // Empty arrays, as when a request is interrupted, are dropped. Only the first
            // permission and its result are logged, but the callback gets both full arrays.
            if (permissions.length > 0 && grantResults.length > 0) {
                AppLogger.logDebugWithTag("PermissionUtils", String.format("ReqCode: %d, ResCode: %d, PermissionName: %s"
                        , requestCode, grantResults[0], permissions[0]));
                if (null != callback) {
                    AppLogger.logDebugWithTag("PermissionUtils", "Calling BACK Results to requester");
                    callback.onPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }


    /**
     * A result arrives with its request code, permissions and grant results unchanged. A
     * cancellation names one permission.
     */
    public static interface PermissionCallback {
        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onPermissionCancelled(String permission, boolean neverAskAgain);
    }
}

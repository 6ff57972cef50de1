package com.tk.bit.bitbrowser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.tk.bit.bitbrowser.app.LocaleHelper;
import com.tk.bit.bitbrowser.helper.NotificationFactory;
import com.tk.bit.bitface.R;

/**
 * Static helpers shared by the screens and services.
 */
public class CommonUtils {

    /**
     * Index of the first entry equal to value ignoring case, or -1 when there is none.
     */
    public static int indexOfIgnoreCase(String value, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }

    public static int getColorCompat(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The date and hour now, e.g. "2024-05-01 13": equal for two calls within the same hour.
     */
    public static String getCurrentHour() {
        return new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).format(new Date());
    }

    /**
     * The items joined with ",", which the home page splits again.
     */
    public static String joinWithComma(List<String> items) {
        return TextUtils.join(",", items);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A dialog whose buttons take the given colour; texts are content, title, positive, negative
     * and neutral button, a null neutral leaving that button out. Not shown yet.
     */
    public static MaterialDialog buildColoredDialog(Activity activity, String colorHex, String[] texts) {
        int color = Color.parseColor(colorHex);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .content(texts[0]).title(texts[1])
                .positiveText(texts[2]).positiveColor(color)
                .negativeText(texts[3]).negativeColor(color);
        if (texts[4] != null) {
            builder.neutralText(texts[4]).neutralColor(color);
        }
        return builder.build();
    }

    /** The picture at the address, fetched on the calling thread; null when it is not one. */
    public static Bitmap fetchBitmap(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Focuses the view and brings up the soft keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Id of the notification that pins the app on the status bar. */
    public static final int PIN_NOTIFICATION_ID = 1;

    /**
     * Opens the package's store page with the store app, or in the browser when no store app is
     * there; the page opens as a task of its own that is left out of the history.
     */
    public static void openAppInPlayStoreWithFlags(Context context, String packageName) {
        openStorePage(context, packageName, Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Opens the app's page on the social network (the page of the menu's "follow us"). */
    public static void openFacebookPage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/page"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Applies the stored language (SettingsStore's index into language_localizes) again. */
    public static void applySavedLanguage(Activity activity) {
        int index = SettingsStore.getInstance(activity).getLanguageBitBrowser();
        String[] locales = activity.getResources().getStringArray(R.array.language_localizes);
        if (index >= 0 && index < locales.length) {
            LocaleHelper.persistLocale(activity, locales[index]);
        }
    }

    /** Posts the ongoing notification that keeps the app on the status bar; a tap opens it. */
    public static void showPinNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = NotificationFactory.channelBuilder(context, "pin", R.string.app_name);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(PIN_NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_pin)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_pin_text))
                .setOngoing(true).build());
    }

    public static void cancelPinNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PIN_NOTIFICATION_ID);
    }

    /** Opens the system screen where the user lets this app change system settings. */
    public static void requestWriteSettingsPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public static void setDialogFullWidth(Dialog dialog, Context context) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** A two-button question; each button closes it and runs its action with the context. */
    public static void showConfirmDialog(final Context context, String title, String message, String negativeText,
                                         String positiveText, final Initializable onNegative, final Initializable onPositive) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegative.initialize(context);
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositive.initialize(context);
                    }
                })
                .show();
    }

    /**
     * True on a large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is
     * installed.
     */
    public static void openAppInPlayStore(Context context, String packageName) {
        openStorePage(context, packageName, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void openStorePage(Context context, String packageName, int flags) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)).addFlags(flags));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(flags));
        }
    }
}

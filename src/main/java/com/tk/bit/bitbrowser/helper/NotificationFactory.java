package com.tk.bit.bitbrowser.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tk.bit.bitface.R;

/**
 * The notification HolderService shows while it loads a link in the background, and the
 * builder of the app's notifications.
 */
public class NotificationFactory {
    private static final String CHANNEL_ID = "background_loading";

    public static Notification.Builder createBuilder(Context context) {
        return channelBuilder(context, CHANNEL_ID, R.string.notification_channel_background)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.toast_load_in_background))
                .setOngoing(true);
    }

    /** A builder on the given quiet channel, made first where the system has channels. */
    public static Notification.Builder channelBuilder(Context context, String channelId, int channelName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context);
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId,
                context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, channelId);
    }
}

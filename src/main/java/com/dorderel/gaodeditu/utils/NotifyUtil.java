/*
 * Posts big-text notifications under the id fixed at construction, so each post replaces the
 * previous one with that id. On Android 8.0 and later, each post first registers the shared
 * channel, which a notification needs before it can appear. The defaults bits switch on sound,
 * vibration and lights as requested.
 */
package com.dorderel.gaodeditu.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorderel.gaodeditu.R;

/**
 * 通知栏消息；同一notifyId的新消息替换旧的
 */
public class NotifyUtil {

    private static final String CHANNEL_ID = "nicigo_push";

    private final Context context;
    private final int notifyId;
    private final NotificationManager manager;

    public NotifyUtil(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 多行文字的普通通知，点击打开pendingIntent
     */
    public void notify_normail_moreline(PendingIntent pendingIntent, int smallIcon, String ticker,
                                        String title, String content, boolean sound, boolean vibrate, boolean lights) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset it, so running this on every
            // post is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_push), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int defaults = 0;
        if (sound) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= NotificationCompat.DEFAULT_LIGHTS;
        }
        // BigTextStyle shows the whole content when the notification is expanded, while
        // setContentText gives the one-line collapsed text. Auto-cancel clears the notification
        // once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(defaults);
        manager.notify(notifyId, builder.build());
    }
}

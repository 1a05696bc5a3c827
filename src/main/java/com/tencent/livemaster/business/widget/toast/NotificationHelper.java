/*
 * Posts a system notification whose tap broadcasts its target action to NotificationReceiver. If
 * the user has turned notifications off, it shows the same content as a tappable CustomToast tips
 * banner instead. A static counter supplies ids: notifyMessage and notifyWithTitle advance it and
 * post under the new value. notifyWithId advances it too but posts under the caller's id.
 * createChannel registers a channel on API 26 and later. Notifications are built for the "LIVE"
 * channel, which must be registered for them to appear on those versions.
 */
package com.tencent.livemaster.business.widget.toast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.livemaster.R;

public class NotificationHelper {
    /**
     * Starts at 0, so the first generated id is 1; it is static and unsynchronized, and resets
     * when the process restarts.
     */
    private static int nextId = 0;
    public static void showNotification(int notificationID, String title, String content, String target) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(AppContext.getContext());
        boolean isNotificationOpen = notification.areNotificationsEnabled();

        if (!isNotificationOpen) {
            // The fallback passes only content and target, so the title is dropped when
            // notifications are disabled.
            CustomToast.createWithTips(content, target).show();
        } else {
            Intent intent = new Intent(AppContext.getContext(),  NotificationReceiver.class);
            intent.putExtra("NOTIFICATION_EXTRA", target);
            // The notification id doubles as the request code, so each id has its own
            // PendingIntent. FLAG_CANCEL_CURRENT replaces an earlier one with the same id, so its
            // extra holds the newest target.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), notificationID, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(AppContext.getContext(), "LIVE")
                            .setSmallIcon(R.mipmap.ic_notification)       // 图标
                            .setContentTitle(TextUtils.isEmpty(title) ? LanguageHelper.getString(R.string.app_name) : title) // 标题
                            .setContentText(content)                              // 内容
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setDefaults(Notification.DEFAULT_ALL);


            NotificationManager mNotificationManager =
                    (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under an id already in use replaces that notification rather than adding
            // another.
            mNotificationManager.notify(notificationID, builder.build());

        }
    }

    public static void createChannel(String id, String name, int importance) {
        // Below API 26 there are no channels, so the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    public static void notifyMessage(String content, String target) {
        nextNotificationId();
        showNotification(nextId, "", content, target);
    }

    public static void notifyWithTitle(String title, String content, String target) {
        nextNotificationId();
        showNotification(nextId, title, content, target);
    }

    public static void notifyWithId(int id, String content, String target) {
        // The counter still advances even though the caller's id is the one used.
        nextNotificationId();
        showNotification(id, "", content, target);
    }

    public static int nextNotificationId() {
        nextId++;
        return nextId;
    }
}

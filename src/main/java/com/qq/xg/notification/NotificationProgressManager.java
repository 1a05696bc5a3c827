/*
 * Shows upload progress as an ongoing system notification. In simple mode, the default and the
 * only mode init sets, one shared builder is updated with the percentage and reposted under the
 * given id. Otherwise each id maps to a pooled NotificationItem whose RemoteViews progress bar and
 * percentage text are updated. Both paths allow at most one notify per minIntervalMs, so updates
 * that come sooner are dropped rather than queued.
 */
package com.qq.xg.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.livemaster.R;

import java.util.HashMap;

public class NotificationProgressManager {
    private RemoteViews remoteViews;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Sizes the pool array of items.
     */
    private int maxItems = 2;
    private NotificationItem[] items;
    private int usedCount = 0;
    private int currentIndex = 0;
    /**
     * Shared by all ids, so an update for one id can suppress another id's update inside the
     * interval.
     */
    private long lastUpdateTime = 0;//限制notify的时间间隔
    private boolean simpleMode = true;//默认用简单模式
    private boolean dismissible = true;
    private int minIntervalMs = 300;//默认notify的间隔为300ms

    /**
     * Used by the overloads that take no id.
     */
    private int notificationId = 1000;//默认不用换id
    /**
     * Maps id to item; filled by getOrCreateItem and emptied per id by cancelNotification in
     * non-simple mode.
     */
    private HashMap<Integer, NotificationItem> notificationMap;

    /**
     * init needs the application context for the system service and resources, so a missing one
     * fails here.
     */
    public NotificationProgressManager() {
        if (AppContext.getContext() == null) {
            throw new RuntimeException(
                    "Application Context is Null,Please Check your Code");
        }
        init(AppContext.getContext());
        initBuilder();
    }


    /**
     * INSTANCE is created when getInstance first touches this holder, and JVM class initialisation
     * runs that only once.
     */
    private static class InstanceHolder{
        private static final NotificationProgressManager INSTANCE = new NotificationProgressManager();
    }
    public static  NotificationProgressManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private void init(Context context) {
        this.context = context;
        this.simpleMode = true;

        this.items = new NotificationItem[this.maxItems];

        // The string is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");

        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_progress_layout);

        notificationMap = new HashMap<>();
    }

    /**
     * Builds the template at progress 0 of 100; calling it again replaces the shared builder.
     */
    public void initBuilder() {
        Bitmap large = BitmapFactory
                .decodeResource(
                        context.getResources(),
                        R.mipmap.ic_launcher);
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_upload)
                .setContentTitle(
                        context.getResources().getString(
                                com.tencent.xffects.R.string.app_name))
                .setContentText(
                        String.format(
                                context.getResources().getString(
                                        R.string.ID_SHORTVIDEO_UPLOADIND_TIPS_FMT), 0))
                .setProgress(100, 0, false).setLargeIcon(large);
    }

    public void notifyProgress(int progress) {
        notifyProgress(notificationId, progress);
    }

    public void notifyProgress(int notificationId, int progress) {
        // Example: if the last post was at 1000 ms, a call at 1200 ms is dropped (200 < 300) and a
        // call at 1300 ms is posted.
        if (simpleMode
                && ((System.currentTimeMillis() - lastUpdateTime) >= minIntervalMs)) {
            updateBuilder(progress);

            Notification notification = builder.build();

            // FLAG_NO_CLEAR keeps the user from swiping the notification away while it is in
            // progress.
            notification.flags = notification.flags
                    | Notification.FLAG_NO_CLEAR;

            notificationManager.notify(notificationId, notification);
            lastUpdateTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastUpdateTime) >= minIntervalMs) {

                // A new item wraps a build of the shared builder, so it starts with that builder's
                // current content.
                NotificationItem item = getOrCreateItem(notificationId);
                if (item != null) {
                    // Marked in use so the pool search skips it until cancelNotification
                    // re-enables it.
                    item.setEnabled(false);
                    remoteViews = item.getNotification().contentView;
                    // When the item has no content view, it is reposted without a progress change.
                    if (remoteViews != null) {
                        remoteViews.setProgressBar(R.id.progress, 100, progress, false);
                        remoteViews.setTextViewText(R.id.var_num, progress + "%");
                    }
                    notificationManager
                            .notify(notificationId, item.getNotification());
                    lastUpdateTime = System.currentTimeMillis();
                } else {
                    Logger.debug("load_progress", "load notification is null");
                }
            }
        }
    }

    public void cancelNotification() {
        cancelNotification(notificationId);
    }

    /**
     * The 100% post goes through the same throttle, so it is skipped if the last post was under
     * minIntervalMs ago.
     */
    public void finishNotification() {
        this.notifyProgress(100);
        this.cancelNotification(notificationId);
    }

    public void cancelNotification(int notificationId) {
        if (simpleMode) {
            notificationManager.cancel(notificationId);
        } else {
            notificationManager.cancel(notificationId);
            NotificationItem item = getOrCreateItem(notificationId);
            if (item != null) {
                // Re-enabled so the pool can hand it out again; dropping the mapping makes the
                // next use of this id obtain an item anew.
                item.setEnabled(true);
                notificationMap.remove(Integer.valueOf(notificationId));
            }
        }

    }

    /**
     * Mutates the shared builder in place, filling the percentage into the format string resource.
     */
    private void updateBuilder(int progress) {
        builder.setProgress(100, progress, false)
                .setSmallIcon(R.drawable.notification_upload)
                .setContentText(
                        String.format(
                                context.getResources().getString(
                                        R.string.ID_SHORTVIDEO_UPLOADIND_TIPS_FMT),
                                progress));
    }

    private NotificationItem getOrCreateItem(int id){
        NotificationItem item;
        if(notificationMap.containsKey(id)){
            item = notificationMap.get(id);
        }else{
            item = obtainItem();
            notificationMap.put(id,item);
        }
        return item;

    }

    /**
     * Returns the first enabled item from the pool, or null when every item is in use.
     */
    private NotificationItem obtainItem() {
        if ((currentIndex - usedCount) > 0) {
            // 从对象池中取一个可用的通知
            for (NotificationItem item : items) {
                if (item.isEnabled()) {
                    return item;
                }
            }
            return null;
        }
        items[currentIndex] = new NotificationItem(builder.
                build());
        return items[currentIndex];
    }
}

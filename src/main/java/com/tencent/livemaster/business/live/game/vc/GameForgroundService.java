/*
 * Keeps the app in the foreground while a game live stream runs: on creation the service posts a
 * notification and asks the system to restart it if killed. The static builder can also be called
 * on its own. It picks the small icon by SDK level, falls back to the package name for an empty
 * title, and makes a tap reopen LiveGameActivity.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.R;

@TargetApi(21)
public class GameForgroundService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent itself is ignored.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int NOTIFICATION_ID=10002;
        // startForeground requires a nonzero id, and the same id is used inside the notification
        // builder call.
        startForeground(NOTIFICATION_ID,buildNotification(this, LanguageHelper.getString(R.string.ID_GAME_LIVE_NOTIFACATION_TITLE), NOTIFICATION_ID));
    }

    public static Notification buildNotification(Context context, String title, int notificationId)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            builder.setSmallIcon(R.mipmap.ic_notification);
        }
        else {
            builder.setSmallIcon( R.mipmap.ic_launcher);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // An empty title is replaced by the app's package name, so the notification never shows a
        // blank heading.
        title = StringUtil.isEmpty(title) ? DeviceInfo.getPackageName(context) : title;

        builder.setContentTitle(title);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);

        Intent startIntent = new Intent(context, LiveGameActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated builds reuse one PendingIntent
        // and update it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

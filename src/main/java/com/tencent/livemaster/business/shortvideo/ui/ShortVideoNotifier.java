/*
 * Posts the system notifications shown after a short video is published or saved as a draft, and
 * cancels them by id. When publishing succeeds, showShareNotification reserves a notification id
 * and stores it in the PublishResult. It then builds small and expanded custom layouts in which
 * every share button carries a broadcast PendingIntent holding the result as JSON, posts the
 * notification, and lets Glide fill in the cover image afterwards. The draft path loads the
 * thumbnail first and posts only once a bitmap is delivered, and both paths show a toast instead
 * when the user has disabled notifications. PublishResult is the payload passed between the
 * notification and its broadcast receiver: toJson serialises it, and its JSON constructor rebuilds
 * it from the inner object.
 */
package com.tencent.livemaster.business.shortvideo.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.image.loader.UILApi;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.video.ui.shortvideo.MyDraftsVideoTabFragmentActivity;
import com.tencent.livemaster.business.widget.toast.CustomToast;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.livemaster.business.widget.toast.NotificationReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoNotifier {
    public static void showShareNotification(PublishResult result) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
        // With notifications off, the success message is shown as a 5000 ms toast carrying the
        // result JSON, and nothing is posted.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            CustomToast.createWithTips(LanguageHelper.getString(R.string.ID_SHORTVIDEO_SUCCESS), result.toJson()).setDuration(5000).show();
            return;
        }
        // The id is stored in the result before any share intent is built, because toJson embeds
        // notifyId and each PendingIntent snapshots that JSON, so whoever handles a button tap can
        // pass it to cancelNotification.
        int currentNotifyId = NotificationHelper.nextNotificationId();
        result.setNotifyId(currentNotifyId);
        RemoteViews smallView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.view_share_notification_layout_small);
        smallView.setTextViewText(R.id.share_text_title, LanguageHelper.getString(R.string.ID_SHORTVIDEO_SUCCESS));
        // Each button gets its own platform number, which createShareIntent writes into result and
        // also uses as the PendingIntent request code, so the six intents stay distinct even
        // though they target the same receiver; after these calls result keeps the last number
        // passed.
        smallView.setOnClickPendingIntent(R.id.share_btn_facebook, createShareIntent(result, 3));
        smallView.setOnClickPendingIntent(R.id.share_btn_ins, createShareIntent(result, 8));
        smallView.setOnClickPendingIntent(R.id.share_btn_line, createShareIntent(result, 7));
        smallView.setOnClickPendingIntent(R.id.share_btn_whatapp, createShareIntent(result, 5));
        smallView.setOnClickPendingIntent(R.id.share_btn_wechat, createShareIntent(result, 1));
        smallView.setOnClickPendingIntent(R.id.share_btn_moment, createShareIntent(result, 2));

        // The expanded layout repeats the same title and buttons and serves as both the big
        // content view and the heads-up view.
        RemoteViews bigView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.view_share_notification_layout_big);
        bigView.setTextViewText(R.id.share_text_title, LanguageHelper.getString(R.string.ID_SHORTVIDEO_SUCCESS));
        bigView.setOnClickPendingIntent(R.id.share_btn_facebook, createShareIntent(result, 3));
        bigView.setOnClickPendingIntent(R.id.share_btn_ins, createShareIntent(result, 8));
        bigView.setOnClickPendingIntent(R.id.share_btn_line, createShareIntent(result, 7));
        bigView.setOnClickPendingIntent(R.id.share_btn_whatapp, createShareIntent(result, 5));
        bigView.setOnClickPendingIntent(R.id.share_btn_wechat, createShareIntent(result, 1));
        bigView.setOnClickPendingIntent(R.id.share_btn_moment, createShareIntent(result, 2));


        // On Android releases with notification channels, the notification is shown only if a
        // channel with the id SHORT_VIDEO exists.
        Notification notification = new NotificationCompat.Builder(AppContext.getContext(), "SHORT_VIDEO")
                .setSmallIcon(R.mipmap.ic_notification)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContent(smallView)
                .setCustomBigContentView(bigView)
                .setCustomHeadsUpContentView(bigView)
                .build();

        //指定MIUI隐藏缩略图
        if(isMiuiRom()) {
            smallView.setViewVisibility(R.id.share_image_view, View.GONE);
        }

        // Each NotificationTarget holds the notification and its id; when Glide delivers the
        // bitmap, the target sets it on share_image_view in its own RemoteViews and re-posts under
        // the same id, so the cover appears after the first post. Two targets are needed because
        // the small and big layouts are separate RemoteViews.
        NotificationTarget smallViewTarget = new NotificationTarget(AppContext.getContext(), R.id.share_image_view, smallView, notification, currentNotifyId);
        NotificationTarget bigViewTarget = new NotificationTarget(AppContext.getContext(), R.id.share_image_view, bigView, notification, currentNotifyId);
        Glide.with(AppContext.getContext())
                .asBitmap()
                .load(ViewUtils.parseUri(result.getPicUrl()))
                .into(smallViewTarget);
        Glide.with(AppContext.getContext())
                .asBitmap()
                .load(ViewUtils.parseUri(result.getPicUrl()))
                .into(bigViewTarget);

        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted at once without an image; the Glide targets above update this same notification
        // later.
        manager.notify(currentNotifyId, notification);
    }

    /**
     * Reads build.prop from the system root directory and returns true if any of the three listed
     * properties is present; any IOException, including a missing or unreadable file, falls
     * through to false.
     */
    private static boolean isMiuiRom() {
        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(fis);
            return prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Runs after the early return too, and closeQuietly tolerates fis still being null
            // when opening the file failed.
            Util.closeQuietly(fis);
        }
        return false;
    }

    /**
     * Unlike the share path, nothing is posted until the thumbnail loads: onResourceReady is the
     * only callback handled, so the notification appears only when a bitmap is delivered. With
     * notifications disabled, an error toast is shown instead.
     */
    public static void showDraftSavedNotification(String thumbUrl) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
        if(!notificationManagerCompat.areNotificationsEnabled()) {
            CustomToast.createErrorRes(R.string.ID_SHORTVIDEO_FAILED).show();
            return;
        }
        UILApi.loadBitmap(AppContext.getContext(), thumbUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // A fresh id per call keeps each draft notification separate, and the same id
                // serves as the PendingIntent request code, so every notification gets its own tap
                // intent.
                int currentNotifyId = NotificationHelper.nextNotificationId();
                Intent intent = new Intent(AppContext.getContext(), MyDraftsVideoTabFragmentActivity.class);
                // The logged-in user's uid is passed under the extra named uin.
                intent.putExtra("uin", ServiceLocator.getLoginService().getUid());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Notification notification = new NotificationCompat.Builder(AppContext.getContext(), "SHORT_VIDEO")
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(AppContext.getContext(), currentNotifyId, intent, Intent.FLAG_ACTIVITY_NEW_TASK))
                        .setContentTitle(LanguageHelper.getString(R.string.app_name))
                        .setContentText(LanguageHelper.getString(R.string.ID_SHORTVIDEO_FAILED))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setLargeIcon(bitmap)
                        .build();
                NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(currentNotifyId, notification);
            }
        });
    }

    /**
     * 构造分享notification的intent
     */
    private static PendingIntent createShareIntent(PublishResult result, int platform) {
        // This mutates the shared result so that the JSON serialised on the next line carries this
        // platform; each intent therefore snapshots the platform as it was at call time.
        result.setSharePlatform(platform);
        Intent intent = new Intent(AppContext.getContext(), NotificationReceiver.class);
        intent.putExtra("NOTIFICATION_EXTRA", result.toJson());
        // Broadcast intents to the same receiver compare equal regardless of their extras, so the
        // platform number as request code is what separates the buttons; FLAG_UPDATE_CURRENT
        // overwrites the extras of an existing matching PendingIntent with this JSON.
        return PendingIntent.getBroadcast(AppContext.getContext(),
                platform, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * 取消对应的通知
     */
    public static void cancelNotification(int notifyId) {
        NotificationManager manager = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Expects the id that showShareNotification stored through setNotifyId, which toJson also
        // writes at the top level as notifyId.
        manager.cancel(notifyId);
    }

    /**
     * Carries the published video's share data between the notification and its receiver; notifyId
     * is set after construction, and sharePlatform is rewritten once per share button.
     */
    public static class PublishResult {

        String videoId;
        int anchorId;
        String picUrl;
        String videoUrl;
        String shareTitle;
        String shareDesc;
        int sharePlatform;
        int notifyId;

        public PublishResult(String videoId, int anchorId, String picUrl, String videoUrl, String shareTitle, String shareDesc, int sharePlatform) {
            this.videoId = videoId;
            this.anchorId = anchorId;
            this.picUrl = picUrl;
            this.videoUrl = videoUrl;
            this.shareTitle = shareTitle;
            this.shareDesc = shareDesc;
            this.sharePlatform = sharePlatform;
        }

        public void setNotifyId(int notifyId) {
            this.notifyId = notifyId;
        }

        public int getNotifyId() {
            return notifyId;
        }

        public void setSharePlatform(int sharePlatform) {
            this.sharePlatform = sharePlatform;
        }

        /**
         * Expects the inner object that toJson places under actionparam, not the whole envelope.
         * Missing keys become empty strings or 0 through optString and optInt, and notifyId is not
         * read here, so it stays 0.
         */
        public PublishResult(JSONObject extJson) {
            this.videoId = extJson.optString("video_id");
            this.anchorId = extJson.optInt("anchor_id");
            this.picUrl = extJson.optString("pic_url");
            this.videoUrl = extJson.optString("video_url");
            this.shareTitle = extJson.optString("share_title");
            this.shareDesc = extJson.optString("share_desc");
            this.sharePlatform = extJson.optInt("share_platform");
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getAnchorId() {
            return anchorId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public int getSharePlatform() {
            return sharePlatform;
        }

        /**
         * Wraps the fields in an envelope: actiontype names the share action, notifyId sits at the
         * top level, and the video fields go in a nested actionparam object. A JSONException is
         * only logged, and whatever was added so far is returned.
         */
        public String toJson() {
            JSONObject extJson = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject();
                extJson.put("actiontype", "LMPageAction_Share_ShortVideo");
                extJson.put("notifyId", getNotifyId());
                jsonObject.put("video_id", videoId);
                jsonObject.put("anchor_id", anchorId);
                jsonObject.put("pic_url", picUrl);
                jsonObject.put("video_url", videoUrl);
                jsonObject.put("share_title", shareTitle);
                jsonObject.put("share_desc", shareDesc);
                jsonObject.put("share_platform", sharePlatform);
                extJson.put("actionparam", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return extJson.toString();
        }
    }
}

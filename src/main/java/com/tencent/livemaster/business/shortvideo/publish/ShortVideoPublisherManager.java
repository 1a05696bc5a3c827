/*
 * Drives short-video uploads for the logged-in account. It keeps an in-memory list of local video
 * models mirrored in a per-uid publish-list database, a map of running UploadTasks keyed by local
 * path, and a per-path publish flag. publishShortVideo reads the file's metadata, records the path
 * in the list and database, then starts an UploadTask. Its callbacks update model status, the
 * progress notification, analytics, draft deletion and the share notification. The database is
 * created on first use through getDatabase, which calls init; init also posts a reload of up to 5
 * stored models. A login event marks every publishing model as cancelled, so later progress, error
 * and cancel callbacks for it change no model and call no caller.
 */
package com.tencent.livemaster.business.shortvideo.publish;

import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.login.auth.LoginSuccessEvent;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryInfo;
import com.tencent.livemaster.business.shortvideo.publish.base.ErrorCodes;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoFrame;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoTag;
import com.tencent.livemaster.business.shortvideo.ui.ShortVideoNotifier;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoPublisherManager extends TaggedRequestManager implements ShortVideoPublisher {
    /**
     * Sent as error_code on the upload-signature monitor event when a task reports onCancel.
     */
    private static final int COVER_DEAD = 900000;
    private static final String TAG = "ShortVideoPublisherManager";
    /**
     * Key prefix for the stored publish state; resetPublishState appends the uid, e.g.
     * "short_video_publish_state12345".
     */
    private static final String ShortVideoPublishState = "short_video_publish_state";

    /**
     * Null until init runs; reach it through getDatabase so it is created on demand.
     */
    private PublishListDatabase dbHelper;
    // 本地视频列表
    private List<MyLocalShortVideoViewModel> models = new ArrayList<>();
    // 视频发布标记
    private HashMap<String, Boolean> publishFlags = new HashMap<>();

    /**
     * At most one running task per path: an entry here makes a second publish of that path return
     * false, and onSuccess, onError and onCancel each remove it.
     */
    private HashMap<String, UploadTask> uploadTasks = new HashMap<>();
    /**
     * When false, a failed or cancelled publish also clears the stored publish state in
     * handlePublishFailure.
     */
    private boolean shortVideoTabSelected = false;

    /**
     * Field initialisers, including loginListener declared below, run before this body, so the
     * listener registered here is not null.
     */
    public ShortVideoPublisherManager() {
        if (models == null)
            models = new ArrayList<>();
        EventBus.getInstance().register(LoginSuccessEvent.class, loginListener);
    }

    /**
     * A new login marks every publishing model as cancelled, without a toast or a state reset.
     */
    private EventListener<LoginSuccessEvent> loginListener = new EventListener<LoginSuccessEvent>() {
        @Override
        public void onEvent(LoginSuccessEvent loginSuccessEvent) {
            cancelPublishing(false);
        }
    };

    /**
     * Shares its lock with removeModel and recordPublishing, so a publish that first opens the
     * list (getDatabase) is saved before this reads it back. It replaces the list with at most 5
     * stored entries and resets every publish flag to false.
     */
    private synchronized void loadModels() {
        models.clear();
        models.addAll(getDatabase().queryModels(5));
        // 初始化视频的发布标记
        for (int i = 0; i < models.size(); i++) {
            publishFlags.put(models.get(i).getVideoUrl(), false);
        }
    }

    /**
     * The first call runs init, so every later path uses the same per-uid file. After that the
     * cached helper is returned, even if the session uid changes.
     */
    private PublishListDatabase getDatabase() {
        if (dbHelper == null)
            init();
        return dbHelper;
    }

    @Override
    public void init() {
        // Each call builds a new helper and posts another loadModels, which replaces the in-memory
        // list with the stored rows.
        dbHelper = new PublishListDatabase(AppContext.getContext(), getDbFileName());
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadModels();
            }
        });
    }

    private String getDbFileName() {
        // e.g. uid 12345 gives "12345_ShortVideoPublisList.db", a different file from the draft
        // store.
        return AccountSessionImpl.getInstance().getUid() + "_ShortVideoPublisList.db";
    }

    /**************************************************************************************************
     * 视频上传或发布处理部分
     **************************************************************************************************/

    private void recordUploadFlag(String path) {
        // Must run before recordPublishing, which adds the path to the list: an unlisted path gets
        // true, while a path already listed, such as a retry after failure, gets false.
        if (isUnlisted(path))
            publishFlags.put(path, true);
        else
            publishFlags.put(path, false);
    }

    @Override
    public boolean publishShortVideo(String videoLocalPath, String coverPath, String tag, String musicId, boolean isDraft, String desc, String title, List<AtUserRange> atUserRanges, String interactVideoId, int interactType, int screenshotStartTsMS) {
        // Passes a null RequestTag and a null callback, so the outcome shows only through toasts,
        // notifications and events.
        Logger.info("SHORTVIDEO_MODULE", "ShortVideoPublisherManager publishShortVideo videoPath = " + videoLocalPath + " , coverPath = " + coverPath + " , tag = " + tag + " , musicId=" + musicId + " , deleteVideo=" + isDraft + " , desc=" + desc + " , interactVideoId=" + interactVideoId + " , interactType=" + interactType + " , screenshotStartTsMS=" + screenshotStartTsMS);
        return publishShortVideo(null, videoLocalPath, coverPath, tag, musicId, null, isDraft, desc, title, atUserRanges, interactVideoId, interactType, screenshotStartTsMS);
    }

    @Override
    public boolean publishShortVideo(RequestTag tag, /*需要上传的视频*/
                                     final String path, /*本地封面地址*/
                                     String coverPath,
                                     String topicTag,
                                     String musicId,
                                     final UploadCallback callback,
                                     final boolean isDraft,
                                     String desc,
                                     String title,
                                     List<AtUserRange> atUserRanges,
                                     String interactVideoId,
                                     int interactType,
                                     int screenshotStartTsMS
    ) {
        // A path with a running task is refused with false, and no callback is called.
        if (uploadTasks.containsKey(path)) {
            // 检查视频是否正在上传
            return false;
        }

        if (!isDraft)// 通知媒体库扫描
            MediaScannerConnection.scanFile(CustomApplication.getInstance(), new String[]{path}, null, null);

        final UploadTask.UploadParams params = new UploadTask.UploadParams();
        params.videoPath = path;
        params.coverPath = coverPath;
        params.tag = topicTag;
        params.desc = desc;
        params.regexDesc = title;
        params.atUins = atUserRanges;
        params.interactVideoId = interactVideoId;
        params.interactType = interactType;
        // 截图起始时间
        params.screenshotStartTs = screenshotStartTsMS;
        // Null or empty becomes "" in the upload params, but recordPublishing below still receives
        // the raw musicId, which may be null.
        if (!StringUtil.isEmpty(musicId)) {
            params.musicId = musicId;
        } else {
            params.musicId = "";
        }
        // Read on the calling thread before any state changes.
        ShortVideoMetadataUtil.VideoMetaData metaData = ShortVideoMetadataUtil.extractMetadata(params.videoPath);
        params.videoWidth = metaData != null ? metaData.width : 0;
        params.videoHeight = metaData != null ? metaData.height : 0;
        // Duration is divided by 1000 into a float, e.g. 15300 becomes 15.3.
        params.duration = metaData != null ? metaData.duration / 1000f : 0;
        if (metaData == null || metaData.duration == 0) { // 无法读取视频信息时提示用户
            if (callback != null)
                callback.onPublishFailed(ErrorCodes.ErrorCode.UPLOAD_FAILED, "no video info");

            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SAVE_VIDEO_FAILED)).show();
            // Returns before the path is recorded or a task stored, so the same path can be
            // published again.
            return false;
        }

        String topicTagEx;
        if (topicTag != null) {
            // Puts a space before each '#', then trims: "#a#b" becomes " #a #b" and then "#a #b".
            topicTagEx = topicTag.replace("#", " #").trim();
        } else {
            topicTagEx = "";
        }

        recordUploadFlag(path);
        // isPublish is !isDraft, so only non-draft uploads create a visible model.
        recordPublishing(path, params.coverPath, topicTagEx, musicId, !isDraft, desc, title, atUserRanges, interactVideoId, interactType, screenshotStartTsMS);
        final UploadTask uploadTask = new UploadTask();
        // Stored before start so the duplicate check sees it even if callbacks arrive quickly.
        this.uploadTasks.put(path, uploadTask);
        Logger.debug("SHORTVIDEO_MODULE", "PublishTask start");
        // The toast shows only when connected; the upload starts either way.
        if (NetworkUtil.isNetworkConnected()) {
            ToastBuilder.warningRes(R.string.ID_SHORTVIDEO_PUBLISHING).show();
        }

        startProgressNotify();
        final String shareDesc = topicTagEx;
        uploadTask.setup(params, new PublishCallback() {

            @Override
            public void onSuccess(String videoId, String videoURL, String coverURL) {
                Logger.info("SHORTVIDEO_MODULE", "ShortVideoPublisherManager onUploadMusicSuccess videoId=" + videoId + " videoURL=" + videoURL + " coverURL=" + coverURL);
                // The same path test sets the analytics type in onSuccess, onError and onCancel.
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (path.contains("shortvideocut")) {// 剪辑模式
                        jsonObject.put("type", 1);
                    } else {
                        jsonObject.put("type", 0);
                    }

                    AnalyticsUtil.reportEvent("short_video_publish_success", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                uploadTasks.remove(params.videoPath);
                // The task entry was already removed above, so removeModel below drops the model
                // from the list and database but finds no task to cancel.
                MyLocalShortVideoViewModel model = findModel(path);
                if (model != null) {
                    model.setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.PUBLISHED);
                }

                // Drafts also have their local file deleted in the background; deleteDraft already
                // calls removeModel, so the next call finds nothing left.
                if (isDraft)
                    deleteDraft(path);

                removeModel(path);

                if (callback != null)
                    callback.onPublishSuccess(videoId, videoURL, coverURL);

                // The frame event is posted through TaskExecutor instead of directly from this
                // callback.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ShortVideoFrame frame = new ShortVideoFrame();
                        EventBus.getInstance().post(frame);
                    }
                });

                notifyUploadSuccess();
                // The share notification uses the login uid cast to int, the nickname-based title,
                // and buildShareDesc, which prefers desc over the reformatted topic tag.
                ShortVideoNotifier.PublishResult publishResult = new ShortVideoNotifier.PublishResult(videoId, (int) ServiceLocator.getLoginService().getUid(), coverURL, videoURL, buildShareTitle(), buildShareDesc(desc, shareDesc), 1);
                ShortVideoNotifier.showShareNotification(publishResult);
            }

            @Override
            public void onProgress(int progress) {
                // The notification follows every progress value, even for a cancelled model.
                updateProgress(progress);
                Logger.debug("SHORTVIDEO_MODULE", "onPublishVideoProgress percent=" + progress);
                MyLocalShortVideoViewModel model = findModel(path);

                // The condition holds only when the path is still listed and its model is not
                // cancelled.
                if (model != null && (model == null || model.getStatus() != MyLocalShortVideoViewModel.ShortVideoStatus.CANCEL)) {
                    if (callback != null)
                        callback.onPublishProgress(progress);
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                EventReporter.create("video_upload_failed")
                        .setErrCode(errorCode)
                        .setErrDesc(errMsg)
                        .reportImmediate();

                // The progress notification is dismissed even when the model was cancelled.
                notifyUploadFailed();

                Logger.info("SHORTVIDEO_MODULE", "ShortVideoPublisherManager onPublishVideoFailed errCode=" + errorCode + "  errMsg=" + errMsg);
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (path.contains("shortvideocut")) {// 剪辑模式
                        jsonObject.put("type", 1);
                    } else {
                        jsonObject.put("type", 0);
                    }
                    AnalyticsUtil.reportEvent("short_video_publish_failed", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                uploadTasks.remove(params.videoPath);
                MyLocalShortVideoViewModel model = findModel(path);

                if (model != null && (model == null || model.getStatus() != MyLocalShortVideoViewModel.ShortVideoStatus.CANCEL)) {
                    // Resets the model and shows the failure UI before the caller hears of it.
                    handlePublishFailure(model, callback);
                    if (callback != null)
                        callback.onPublishFailed(errorCode, errMsg);
                    // Checks that the path is still listed after the callback ran before setting
                    // INIT again.
                    if (findModel(path) != null)
                        model.setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.INIT);
                }

            }

            @Override
            public void onCancel() {
                // Reported under the same failure analytics event as onError, and the caller
                // receives onPublishTimeout.
                Logger.info("SHORTVIDEO_MODULE", "ShortVideoPublisherManager onPublishVideoTimeout");
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (path.contains("shortvideocut")) {// 剪辑模式
                        jsonObject.put("type", 1);
                    } else {
                        jsonObject.put("type", 0);
                    }
                    AnalyticsUtil.reportEvent("short_video_publish_failed", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                uploadTasks.remove(params.videoPath);
                new MonitorEvent("monitor_shortvideo_upload_signature")
                        .putAttr("error_code", COVER_DEAD)
                        .push();
                MyLocalShortVideoViewModel model = findModel(path);

                if (model != null && (model == null || model.getStatus() != MyLocalShortVideoViewModel.ShortVideoStatus.CANCEL)) {
                    handlePublishFailure(model, callback);
                    if (callback != null)
                        callback.onPublishTimeout();
                    if (findModel(path) != null)
                        model.setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.INIT);
                }

            }
        });

        // Returning true means the task started, not that the upload succeeded.
        uploadTask.start();

        return true;
    }

    /**
     * Sets INIT, so publishing the same path again passes the duplicate check and only flips the
     * listed model back to PUBLISHING. It also shows the draft-saved notification and an error
     * toast, and posts a ShortVideoTag and a BizMsgEvent.
     */
    private void handlePublishFailure(MyLocalShortVideoViewModel model, UploadCallback callback) {

        if (model != null) {
            if (model != null)
                model.setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.INIT);

            if (!shortVideoTabSelected)
                resetPublishState();

            ShortVideoNotifier.showDraftSavedNotification(model.getCoverUrl());
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORTVIDEO_FAILED)).show();

            ShortVideoTag shortVideoFailed = new ShortVideoTag();
            EventBus.getInstance().post(shortVideoFailed);

            final BizMsgEvent event = new BizMsgEvent();
            event.bizid = String.valueOf(2000098);
            EventBus.getInstance().post(event);
        }
    }

    /**************************************************************************************************
     * 数据库编辑部分
     **************************************************************************************************/

    public synchronized void recordPublishing(String path, String coverPath, String tag, String musicId, boolean isPublish, String desc, String title, List<AtUserRange> atUserRanges, String interactVideoId, int interactType, int screenshotStartTsMS) {
        // A new path gets a model at the head of the list, and it is persisted. interactVideoId,
        // interactType and screenshotStartTsMS are kept in interactVideoId, repeatCount and uploadProgress,
        // and durationMs holds the current wall-clock time. Readers must use the same mapping. For
        // a listed path, only the status changes and the other arguments are ignored.
        if (isUnlisted(path)) {
            MyLocalShortVideoViewModel model = new MyLocalShortVideoViewModel(new ShortVideoSummaryInfo());
            model.setVideoUrl(path);
            model.setCoverUrl(coverPath);
            model.setTags(tag);
            model.setMusicId(musicId);
            model.setDurationMs(System.currentTimeMillis());
            model.setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.PUBLISHING);

            // Visible only when publishing directly, not for drafts.
            model.setVisible(isPublish);
            model.setLinkedItem(LoadOptions.createNoCache());
            model.setDescription(desc);
            model.setTitle(title);
            model.setAtUserRanges(atUserRanges);
            model.setInteractVideoId(interactVideoId);
            model.setRepeatCount(interactType);
            model.setUploadProgress(screenshotStartTsMS);
            models.add(0, model);

            // getDatabase creates the helper when needed, so the save always runs.
            if (getDatabase() != null)
                getDatabase().saveModel(model);
        } else {
            // A listed path, such as a retry, only goes back to PUBLISHING, and the other
            // arguments are ignored.
            MyLocalShortVideoViewModel model = findModel(path);
            if (model != null)
                model.setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.PUBLISHING);
        }
    }

    /**
     * The file is deleted in the background whether or not the path is listed, and the model is
     * removed synchronously.
     */
    public void deleteDraft(final String path) {
        if (getDatabase() != null) {
            TaskExecutor.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            });
            removeModel(path);
        }
    }

    private synchronized void removeModel(String path) { // 如果路径存在则删除
        if (containsModel(path)) {
            for (int i = 0; i < models.size(); i++) {
                if (!StringUtil.isEmpty(path) && path.equals(models.get(i).getVideoUrl())) {
                    models.remove(i);

                    // Also deletes the stored row and cancels any task still registered for the
                    // path, so removing a model in mid-upload stops that upload.
                    if (getDatabase() != null)
                        getDatabase().deleteModel(path);
                    if (uploadTasks != null && uploadTasks.get(path) != null)
                        uploadTasks.get(path).cancel();
                }
            }
        }
    }

    @Override
    public void deleteDrafts(List<String> pathList) {
        // Deletes each path in list order, each through deleteDraft.
        for (String path : pathList) {
            deleteDraft(path);
        }
    }

    @Override
    public List<MyLocalShortVideoViewModel> getModels() {
        return models;
    }

    /**
     * Writes false under the prefix plus the current login uid.
     */
    private void resetPublishState() {
        StoreManager.putBoolean(ShortVideoPublishState + ServiceLocator.getLoginService().getUid(), false);
    }

    /**
     * Scans the whole list; an empty path never matches, so it counts as unlisted.
     */
    private boolean isUnlisted(String path) {
        boolean unlisted = true;
        for (int i = 0; i < models.size(); i++) {
            if (!StringUtil.isEmpty(path) && path.equals(models.get(i).getVideoUrl())) {
                unlisted = false;
            }
        }
        return unlisted;
    }

    private boolean containsModel(String path) {
        boolean contain = false;
        for (int i = 0; i < models.size(); i++) {
            if (!StringUtil.isEmpty(path) && path.equals(models.get(i).getVideoUrl())) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Returns the first model whose video URL equals the path, or null.
     */
    private MyLocalShortVideoViewModel findModel(String path) {
        MyLocalShortVideoViewModel model = null;
        for (int i = 0; i < models.size(); i++) {
            if (!StringUtil.isEmpty(path) && path.equals(models.get(i).getVideoUrl())) {
                model = models.get(i);
                break;
            }
        }
        return model;
    }

    @Override
    public int getModelCount() {
        return models.size();
    }

    /**
     * Always returns true. Each PUBLISHING model becomes CANCEL; the toast and state reset happen
     * once, at index 0, so only when the list is non-empty and toastCancel is set.
     */
    private boolean cancelPublishing(boolean toastCancel) {
        boolean cancel = true;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getStatus() == MyLocalShortVideoViewModel.ShortVideoStatus.PUBLISHING) {
                models.get(i).setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.CANCEL);
            }
            if (i == 0 && toastCancel) {
                resetPublishState();
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORTVIDEO_FAILED)).show();
            }
        }
        return cancel;
    }

    @Override
    public void setShortVideoTabSelected(boolean selected) {
        Logger.debug(TAG, "setShortVideoTabSelected visible=" + selected);
        shortVideoTabSelected = selected;
    }

    //*************************************** 视频上传通知 ***************************************
    private void startProgressNotify() {
        com.qq.xg.notification.NotificationProgressManager.getInstance().notifyProgress(0);
    }

    private void updateProgress(int progress) {
        // 进度上限为99
        if (progress == 100) {
            // 100 is shown as 99, so the bar is completed only by finishNotification in
            // notifyUploadSuccess.
            progress = 99;
        }

        com.qq.xg.notification.NotificationProgressManager.getInstance().notifyProgress(progress);
    }

    private void notifyUploadFailed() {
        com.qq.xg.notification.NotificationProgressManager.getInstance().cancelNotification();
    }

    private void notifyUploadSuccess() {
        com.qq.xg.notification.NotificationProgressManager.getInstance().finishNotification();
    }

    /**
     * desc wins when non-empty; otherwise a non-empty topic tag fills the title format together
     * with the nickname, and otherwise only the nickname is formatted in.
     */
    private String buildShareDesc(String desc, String shareDesc) {
        String nickName = ServiceLocator.getLoginService().getUserFullInfo().getNickname();
        return TextUtils.isEmpty(desc) ?
                !TextUtils.isEmpty(shareDesc) ? String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_DESC_WITH_TITLE_FMT), nickName, shareDesc) :
                        String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_DESC_FMT), nickName) : desc;
    }

    /**
     * Fills the share title format with the logged-in user's nickname.
     */
    private String buildShareTitle() {
        String nickName = ServiceLocator.getLoginService().getUserFullInfo().getNickname();
        return String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_TITLE_FMT), nickName);
    }
}

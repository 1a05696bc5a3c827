/*
 * Starts the short-video recording and editing screens through four builders, whose setters store
 * values and return the builder. Each builder's start call then copies those values into Intent
 * extras. The three recording builders check, in order, that short video is supported and this is
 * not a first install, that the API level is at least Lollipop, and that camera, microphone and
 * storage permissions are granted. They show a toast and stop at the first failure. The editor
 * builder checks only support and just logs a refusal. Values never set are sent as null, false or
 * 0.
 */
package com.tencent.livemaster.business.shortvideo.common.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.record.ui.ImitateRecordActivity;
import com.tencent.livemaster.business.shortvideo.record.ui.MergeRecordActivity;
import com.tencent.livemaster.business.shortvideo.record.ui.NormalRecordActivity;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import permissions.dispatcher.PermissionUtils;

public class ShortVideoNavigator {

    /**
     * Opens MergeRecordActivity with the draft id, the path and id of the video to merge with, its
     * music and the delete-when-finished flag; interact type 2 is always sent.
     */
    public static class MergeRecordBuilder {
        private Context context;
        private String videoId;
        private String mergeVideoPath;
        private String mergeVideoId;
        private DraftMusicInfo musicInfo;
        private boolean deleteDraftWhenFinish;

        public MergeRecordBuilder(Context context) {
            this.context = context;
        }

        public MergeRecordBuilder withVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public MergeRecordBuilder withMergeVideoPath(String mergeVideoPath) {
            this.mergeVideoPath = mergeVideoPath;
            return this;
        }

        public MergeRecordBuilder withMergeVideoId(String mergeVideoId) {
            this.mergeVideoId = mergeVideoId;
            return this;
        }

        public MergeRecordBuilder withMusicInfo(DraftMusicInfo musicInfo) {
            this.musicInfo = musicInfo;
            return this;
        }
        /**
         * When never called, false is what start sends.
         */
        public MergeRecordBuilder withDeleteDraft(boolean delete) {
            this.deleteDraftWhenFinish = delete;
            return this;
        }
        public void start() {
            // Fails on unsupported devices and also on a first install, see isRecordEnabled; the
            // error toast lasts 3000 ms.
            if (!isRecordEnabled()) {
                ToastBuilder.errorRes(R.string.ID_COMMON_DEVICE_NOT_SUPPORT)
                        .setDuration(3000).show();
                return;
            }
            // Below Lollipop only the limit message appears, as a short plain Toast on the
            // application context, whereas NormalRecordBuilder shows the same text as a
            // ToastBuilder error.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Toast.makeText(AppContext.get(), R.string.ID_SHORT_VIDEO_RECORD_LIMIT, Toast.LENGTH_SHORT).show();
            } else {
                // All four permissions must already be granted; this only checks and requests
                // none, and any missing one leads to the camera permission toast and no launch.
                if (!PermissionUtils.hasSelfPermissions(context,
                        new String[]{
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.RECORD_AUDIO,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        })) {
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE))
                            .setDuration(3000).show();
                    return;
                }
                Intent intent = new Intent(context, MergeRecordActivity.class);
                intent.putExtra("VIDEO_VIDEO_ID", videoId);
                // The merge screen receives interact type 2; the imitate builder sends 1 under the
                // same key.
                intent.putExtra("VIDEO_INTERACT_TYPE", 2);
                intent.putExtra("VIDEO_MERGE_VIDEO_PATH", mergeVideoPath);
                intent.putExtra("VIDEO_MERGE_VIDEO_ID", mergeVideoId);
                intent.putExtra("VIDEO_MERGE_MUSIC_INFO", musicInfo);
                intent.putExtra("VIDEO_IS_DELETE_DRAFT_WHEN_FINISH", deleteDraftWhenFinish);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens NormalRecordActivity with the draft id, tags, music id and the delete-when-finished
     * flag; no interact type is sent.
     */
    public static class NormalRecordBuilder {
        private Context context;
        private String videoId;
        private String tags;
        private String musicId;
        private boolean deleteDraftWhenFinish;

        public NormalRecordBuilder(Context context) {
            this.context = context;
        }

        public NormalRecordBuilder withVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public NormalRecordBuilder withTags(String tags) {
            this.tags = tags;
            return this;
        }

        public NormalRecordBuilder withMusicId(String musicId) {
            this.musicId = musicId;
            return this;
        }

        public NormalRecordBuilder withDeleteDraft(boolean delete) {
            this.deleteDraftWhenFinish = delete;
            return this;
        }

        public void start() {
            if (!isRecordEnabled()) {
                ToastBuilder.errorRes(R.string.ID_COMMON_DEVICE_NOT_SUPPORT)
                        .setDuration(3000).show();
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Unlike the merge and imitate builders, the too-old-system message here is a 3000
                // ms error toast.
                ToastBuilder.errorRes(R.string.ID_SHORT_VIDEO_RECORD_LIMIT).setDuration(3000).show();
            } else {
                if (!PermissionUtils.hasSelfPermissions(context,
                        new String[]{
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.RECORD_AUDIO,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        })) {
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE))
                            .setDuration(3000).show();
                    return;
                }
                Intent intent = new Intent(context, NormalRecordActivity.class);
                intent.putExtra("VIDEO_VIDEO_ID", videoId);
                intent.putExtra("VIDEO_TAGS", tags);
                intent.putExtra("VIDEO_MUSIC_ID", musicId);
                intent.putExtra("VIDEO_IS_DELETE_DRAFT_WHEN_FINISH", deleteDraftWhenFinish);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens ImitateRecordActivity with the draft id, the path and id of the video to imitate, its
     * music and the delete-when-finished flag.
     */
    public static class ImitateRecordBuilder {
        private Context context;
        private String videoId;
        private String videoPath;
        private String imitateVideoId;
        private DraftMusicInfo musicInfo;
        private boolean deleteDraftWhenFinish;

        public ImitateRecordBuilder(Context context) {
            this.context = context;
        }

        public ImitateRecordBuilder withMusicInfo(DraftMusicInfo musicInfo) {
            this.musicInfo = musicInfo;
            return this;
        }

        public ImitateRecordBuilder withVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public ImitateRecordBuilder withVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public ImitateRecordBuilder withImitateVideoId(String imitateVideoId) {
            this.imitateVideoId = imitateVideoId;
            return this;
        }

        public ImitateRecordBuilder withDeleteDraft(boolean delete) {
            this.deleteDraftWhenFinish = delete;
            return this;
        }

        public void start() {
            if (!isRecordEnabled()) {
                ToastBuilder.errorRes(R.string.ID_COMMON_DEVICE_NOT_SUPPORT)
                        .setDuration(3000).show();
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Toast.makeText(AppContext.get(), R.string.ID_SHORT_VIDEO_RECORD_LIMIT, Toast.LENGTH_SHORT).show();
            } else {
                if (!PermissionUtils.hasSelfPermissions(context,
                        new String[]{
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.RECORD_AUDIO,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        })) {
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE))
                            .setDuration(3000).show();
                    return;
                }
                Intent intent = new Intent(context, ImitateRecordActivity.class);
                // The analytics event is pushed only after every check has passed, right before
                // the activity starts, so refused launches are not counted.
                new AnalyticsEventBuilder()
                        .setEventKey("SHORTVIDEORECORDPAGE-IMITATEBTN")
                        .push();
                intent.putExtra("VIDEO_VIDEO_ID", videoId);
                intent.putExtra("VIDEO_INTERACT_TYPE", 1);
                // Extras are matched by exact key string, so these two keys must stay spelled
                // exactly as the receiving activity reads them.
                intent.putExtra("VIDEO_IMATITE_VIDEO_PATH", videoPath);
                intent.putExtra("VIDEO_IMiTATE_VIDEO_ID", imitateVideoId);
                intent.putExtra("VIDEO_IMITATE_MUSIC_INFO", musicInfo);
                intent.putExtra("VIDEO_IS_DELETE_DRAFT_WHEN_FINISH", deleteDraftWhenFinish);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens ShortVideoEditorActivity; the draft id and NecessaryVideoInfo are required through the
     * constructor, while the other options come from optional setters.
     */
    public static class ShortVideoEditorBuilder {
        private Context context;
        private String videoId;
        private NecessaryVideoInfo necessaryVideoInfo;
        private boolean addFilterEnable;
        private boolean needPreprocess;
        private int initMusicType;
        /**
         * backToRecord starts at 0 and changeMusicEnable at true; addFilterEnable, needPreprocess
         * and initMusicType start as false, false and 0.
         */
        private int backToRecord = 0;
        private boolean changeMusicEnable = true;

        public ShortVideoEditorBuilder(Context context, String videoId, NecessaryVideoInfo necessaryVideoInfo) {
            this.context = context;
            this.videoId = videoId;
            this.necessaryVideoInfo = necessaryVideoInfo;

        }

        public ShortVideoEditorBuilder withChangeMusicEnable(boolean enable){
            changeMusicEnable = enable;
            return this;
        }

        public ShortVideoEditorBuilder withAddFilterEnable(boolean enable) {
            this.addFilterEnable = enable;
            return this;
        }

        public ShortVideoEditorBuilder withNeedPreprocess(boolean needPreprocess) {
            this.needPreprocess = needPreprocess;
            return this;
        }

        public ShortVideoEditorBuilder withInitMusicType(int initMusicType) {
            this.initMusicType = initMusicType;
            return this;
        }

        public ShortVideoEditorBuilder withBackToRecord(int backToRecord) {
            this.backToRecord = backToRecord;
            return this;
        }

        /**
         * Only the support check applies here: no API level, permission or first-install check,
         * and a refusal is only logged, with nothing shown to the user.
         */
        public void start() {
            if (!isEditEnabled()) {
                Logger.info("SHORT_VIDEO_EDIT", "jump EditActivity failed");
            } else {
                Intent intent = new Intent(context, ShortVideoEditorActivity.class);
                intent.putExtra("VIDEO_VIDEO_ID", videoId);
                intent.putExtra("VIDEO_EDIT_NECESSARY_VIDEO", necessaryVideoInfo);
                intent.putExtra("VIDEO_ADD_FILTER_ENABLE", addFilterEnable);
                intent.putExtra("VIDEO_IS_NEED_PREPROCESS", needPreprocess);
                intent.putExtra("VIDEO_INIT_MUSIC_TYPE", initMusicType);
                intent.putExtra("VIDEO_IS_BACK_TO_RECORD", backToRecord);
                intent.putExtra("VIDEO_CHANGE_MUSIC_ENABLE", changeMusicEnable);
                context.startActivity(intent);
            }
        }
    }

    /**
     * True when the common short-video service reports support.
     */
    private static boolean isEditEnabled() {
        return ServiceLocator.getShortVideoCommonService().isShortVideoSupported();
    }

    /**
     * Adds to the support check that DeviceInfo reports no first install, so recording can be
     * refused on a device where editing is allowed.
     */
    private static boolean isRecordEnabled() {
        return ServiceLocator.getShortVideoCommonService().isShortVideoSupported()
                && !DeviceInfo.isFirstInstall(AppContext.get());
    }
}

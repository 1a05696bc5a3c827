/*
 * Reads facts about video files through Android's media APIs and derives encoding settings.
 * extractMetadata fills a VideoMetaData from a MediaMetadataRetriever. saveSampleFrame grabs a
 * frame near 500 ms through getSampleFrame and writes it as JPEG, and verifyVideoFormat checks for
 * an audio track with MediaExtractor. The two config methods read quality settings from the live
 * room service and turn them into an encode type plus a timeout; updateEntranceSelection marks
 * entrance items in a list and refreshes their adapter.
 */
package com.tencent.livemaster.business.shortvideo.util;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.shortvideo.model.IntPair;
import com.tencent.ibg.voov.livecore.shortvideo.model.VideoConfig;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 短视频元数据信息工具类
 */
public class ShortVideoMetadataUtil {
    private static final String SHORT_VIDEO_MODULE = "SHORTVIDEO_MODULE";

    // 视频元数据
    public static class VideoMetaData {
        public String path = "";
        /**
         * Width and height are the values stored in the file and are not swapped for rotation; 0
         * means the key was absent.
         */
        public int width = 0;
        public int height = 0;
        /**
         * Duration in milliseconds as reported by METADATA_KEY_DURATION, kept as a float.
         */
        public float duration = 0;
        /**
         * Rotation in degrees as stored in the file's metadata, or 0 when absent.
         */
        public int rotation = 0;
    }

    /**
     * Returns null when the file does not exist or when the retriever or a number parse throws;
     * any key that is missing or empty leaves its field at 0.
     */
    public static VideoMetaData extractMetadata(String path) {
        VideoMetaData clipInfo = new VideoMetaData();
        clipInfo.path = path;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }


        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String strWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!StringUtil.isEmpty(strWidth)) {
                // Integer.valueOf throws NumberFormatException on a non-numeric value, and the
                // RuntimeException handler turns that into a null result.
                clipInfo.width = Integer.valueOf(strWidth);
            } else {
                clipInfo.width = 0;
            }

            String strHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!StringUtil.isEmpty(strHeight)) {
                clipInfo.height = Integer.valueOf(strHeight);
            } else {
                clipInfo.height = 0;
            }

            String strRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!StringUtil.isEmpty(strRotation)) {
                clipInfo.rotation = Integer.valueOf(strRotation);
            } else {
                clipInfo.rotation = 0;
            }

            String strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!StringUtil.isEmpty(strDuration)) {
                clipInfo.duration = Float.valueOf(strDuration);
            } else {
                clipInfo.duration = 0;
            }


        } catch (RuntimeException e) {
            Logger.wtf(SHORT_VIDEO_MODULE, "getVideoMetaData error or duration valueOf error");
            return null;
        } finally {
            try {
                // Released in finally, so every exit, including the null return from the catch,
                // frees the retriever.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        return clipInfo;
    }


    /**
     * 保存截取的视频帧为图片
     *
     * @param path
     * @param imageFolder
     */
    public static String saveSampleFrame(String path, String imageFolder) {
        // 确保文件存在
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(imageFolder)) {
            // A null or empty video path or output path returns null before any file work.
            return null;
        }
        File videoFile = new File(path);
        if (!videoFile.exists()) {
            return null;
        }

        final long startTimeMiliseond = 500;

        Bitmap bitmap = getSampleFrame(path, startTimeMiliseond);

        // If there is no frame at 500 ms or at the fallback representative time, nothing is
        // written and null is returned.
        if (bitmap == null) {
            return null;
        }
        // 确保该路径中的图片不存在，如果存在则删除
        File f = new File(imageFolder);
        // imageFolder is used as the output file path itself, and any existing file there is
        // deleted first.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // JPEG at quality 100, the highest setting Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Exceptions from opening or writing the stream are printed and not rethrown, and the
        // absolute path of the output file is returned in either case.
        return f.getAbsolutePath();
    }

    /**
     * 获取视频指定时间点的一帧图片
     *
     * @param videoPath
     * @param startTimeMiliseond
     * @return
     */
    private static Bitmap getSampleFrame(String videoPath, long startTimeMiliseond) {
        // An empty path is logged and falls through to the final null.
        if (TextUtils.isEmpty(videoPath)) {
            Logger.wtf(SHORT_VIDEO_MODULE, "getSampleImage videoPath is null");
        } else {
            try {
                if (!new File(videoPath).exists()) {
                    Logger.wtf(SHORT_VIDEO_MODULE, "getSampleImage videoPath is not exist");
                } else {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                    media.setDataSource(videoPath);
                    // getFrameAtTime takes microseconds, so 500 ms becomes 500000;
                    // OPTION_CLOSEST_SYNC returns the sync frame nearest that time.
                    Bitmap bitmap = media.getFrameAtTime(startTimeMiliseond * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (null != bitmap) {
                        Logger.info(SHORT_VIDEO_MODULE, "getSampleImages " + startTimeMiliseond + " OPTION_CLOSEST_SYNC succ bmp  = " + bitmap);
                    } else {
                        Logger.wtf(SHORT_VIDEO_MODULE, "getSampleImage 500 OPTION_CLOSEST_SYNC failed!!!");
                        // A negative time asks the retriever for any frame it treats as
                        // representative; this runs only when the 500 ms request returns nothing.
                        bitmap = media.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (null == bitmap) {
                            Logger.wtf(SHORT_VIDEO_MODULE, "getSampleImage most representative failed!!!");
                        } else {
                            Logger.info(SHORT_VIDEO_MODULE, "getSampleImages most representative succ bmp  = " + bitmap);
                        }
                    }
                    // The inner finally releases the retriever after the return value is chosen,
                    // on success and on failure alike.
                    return bitmap;
                    } finally {
                        media.release();
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached for a missing file and for any exception, which the outer catch discards.
        return null;
    }


    /**
     * 更新短视频入口项的状态
     *
     * @param isLoading
     * @param items
     * @param adapter
     */
    public static void updateEntranceSelection(boolean isLoading, List items, BaseRecyclerAdapter adapter) {
        // Nothing changes when the adapter is null or empty. Otherwise items must be non-null, and
        // each VOOVShortVideoEntranceInfo in it gets selected set to isLoading; items of other
        // types are left alone.
        if (adapter != null && adapter.getItemCount() != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof VOOVShortVideoEntranceInfo) {
                    ((VOOVShortVideoEntranceInfo)items.get(i)).setSelected(isLoading);
                }
            }
            // A full data-set refresh, so every row redraws with its new selection state.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查视频的 Format
     *
     * @param videoPath 视频文件地址
     * @return 0 检查通过，-1001 无音频轨道，-1008 获取视频的MediaFormat异常
     */
    public static int verifyVideoFormat(String videoPath) {
        final String TAG = "ShortVideoUtil";
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);

            boolean hasAudioTrack = false;

            int trackCount = mediaExtractor.getTrackCount();
            // Scans every track; a single track whose MIME type begins with audio is enough to
            // pass.
            for (int i = 0; i < trackCount; i++) {
                android.media.MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                Logger.verbose(TAG, "verifyFormat :" + mediaFormat.toString());
                String mime = mediaFormat.getString(android.media.MediaFormat.KEY_MIME);
                // A track with no MIME string makes mime null and throws here, and the catch
                // reports that as -1008.
                if (mime.startsWith("audio")) {
                    hasAudioTrack = true;
                }
            }

            // 释放所有资源
            mediaExtractor.release();

            int resultCode = 0;

            //检验结果
            if (!hasAudioTrack) {
                // For example, a file whose only track is video/avc ends here with -1001.
                resultCode = -1001;
            }

            Logger.verbose(TAG, "verifyFormat result:" + resultCode);
            return resultCode;
        } catch (Exception e) {
            // The extractor is released on the failure path too, because the release on the
            // success path was skipped.
            mediaExtractor.release();
            e.printStackTrace();
            Logger.verbose(TAG, "verifyFormat result:" + -1008);
            return -1008;
        }
    }

    /**
     * In origin quality mode the type and timeout come from the origin getters. Otherwise the
     * short-video quality is clamped by VideoConfig and the timeout is fixed at 25000. The result
     * is an IntPair of encode type followed by timeout.
     */
    public static IntPair getVideoEncodeConfig() {
        int videoEncodeParam;
        int type2EncodeTimeOut;
        if (ServiceLocator.getLiveRoomService().isOriginQuality())
        {
            videoEncodeParam = ServiceLocator.getLiveRoomService().getOriginVideoType();
            type2EncodeTimeOut = ServiceLocator.getLiveRoomService().getOriginH265EncodeTimeOut();
        } else {
            videoEncodeParam = VideoConfig.clampQuality(ServiceLocator.getLiveRoomService().getShortVideoQuality());
            type2EncodeTimeOut = 25000;
        }


        // 类型 0 对应 0，类型 2 对应 3，其余为 2
        int encodeType = 2;
        switch (videoEncodeParam) {
            case 0:
                encodeType = 0;
                break;
            case 2:
                encodeType = 3;
                break;
        }
        return new IntPair(encodeType, type2EncodeTimeOut);
    }


    /**
     * Same derivation as getVideoEncodeConfig, except that origin quality reads the ShortVideoGen
     * type and timeout getters; the non-origin branch and the type mapping are identical.
     */
    public static IntPair getVideoPublishConfig() {
        int videoEncodeParam;
        int type2EncodeTimeOut;

        if (ServiceLocator.getLiveRoomService().isOriginQuality())
        {
            videoEncodeParam = ServiceLocator.getLiveRoomService().getShortVideoGenOriginVideoType();
            type2EncodeTimeOut = ServiceLocator.getLiveRoomService().getShortVideoGenOriginH265EncodeTimeOut();
        } else {
            videoEncodeParam = VideoConfig.clampQuality(ServiceLocator.getLiveRoomService().getShortVideoQuality());
            type2EncodeTimeOut = 25000;
        }

        // 类型 0 对应 0，类型 2 对应 3，其余为 2
        int encodeType = 2;
        switch (videoEncodeParam) {
            case 0:
                encodeType = 0;
                break;
            case 2:
                encodeType = 3;
                break;
        }
        return new IntPair(encodeType, type2EncodeTimeOut);
    }
}

/*
 * Collects metadata about a short video as it is recorded, edited and published, stores it in the
 * database through ShortVideoRecordManager, and turns it into a JSON report. Most entry points
 * queue a Runnable on TaskExecutor, and each one reads the stored record by videoId, changes some
 * fields and saves it back, so calls made in order are only applied in order if the executor runs
 * tasks that way. Media facts come from MediaInfo2 for videos and BitmapFactory bounds for images,
 * and audio durations are turned from microseconds to milliseconds. getRecordJson is the read
 * path: it runs on the caller's thread, finds the record by its publish path and writes the record
 * plus its parts as JSON.
 */
package com.tencent.livemaster.report.shortvideoupload;

import android.graphics.BitmapFactory;
import android.media.MediaFormat;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.report.shortvideoupload.db.ShortVideoRecordEditInfo;
import com.tencent.livemaster.report.shortvideoupload.db.ShortVideoSplitFileInfo;
import com.tencent.util.MediaInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频上报工具类，相关数据存db
 */
public class ShortVideoReport {
    /**
     * 保存记录类型和anotherVideoId
     */
    public static void saveRecordType(int type, String id, String anotherVideoId) {
        // Read-modify-write: existing fields of a stored record are kept and only type, videoId
        // and anotherVideoId are replaced.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info == null) {
                    info = new ShortVideoRecordEditInfo();
                }
                info.type = type;
                info.videoId = id;
                info.anotherVideoId = anotherVideoId;
                ShortVideoRecordManager.getInstance().saveRecord(info);
            }
        });
    }

    /**
     * 保存编辑前视频的时长、码率等信息，并清空发布音乐和滤镜id
     */
    public static void saveDurationAndBitrate(String id, String path) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info != null) {
                    // Starting a new edit from this source discards the publish-time music and
                    // filter choices from any earlier edit.
                    info.publishFilterId = null;
                    info.publishMusicId = null;
                    // Any failure while reading the file is only printed; the record is still
                    // saved with whatever fields were set before the exception.
                    MediaInfo2 mediaInfo2 = new MediaInfo2();
                    try {
                        mediaInfo2.setDataSource(path);
                        MediaFormat mediaFormat = mediaInfo2.getAudioFormat();
                        if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                            // us，切记/1000
                            info.audioDurationMsBeforeEdit = mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
                        }
                        info.durationMsBeforeEdit = mediaInfo2.getDuration();
                        info.bitrateBeforeEdit = mediaInfo2.getBitrate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Released after the try so the extractor is freed whether or not reading
                    // succeeded.
                    mediaInfo2.release();
                    ShortVideoRecordManager.getInstance().saveRecord(info);
                }
            }
        });
    }

    /**
     * 删除分片中的最后一个文件
     */
    public static void deleteLastPart(String id) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor, so it only sees parts whose insert tasks have already run.
                ShortVideoRecordManager.getInstance().removeLastPart(id);
            }
        });
    }

    /**
     * 删除整个record
     */
    public static void deleteRecord(String id) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordManager.getInstance().deleteRecord(id);
            }
        });
    }

    /**
     * 获取Json
     */
    public static String getRecordJson(String id) {
        // Returns null when no record has this publish path; the argument is a path, despite its
        // name.
        String json = null;
        ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordByPath(id);
        if (info != null) {
            json = toJson(info);
        }
        return json;
    }

    /**
     * Builds a flat object of record fields plus an optional "files" array; a JSONException stops
     * adding keys but the partial object is still returned.
     */
    private static String toJson(ShortVideoRecordEditInfo info) {
        if (info == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", info.type);
            jsonObject.put("another_video_id", info.anotherVideoId);
            jsonObject.put("music_id", info.musicId);
            jsonObject.put("publish_music_id", info.publishMusicId);
            jsonObject.put("publish_filter_id", info.publishFilterId);
            jsonObject.put("width", info.width);
            jsonObject.put("height", info.height);
            jsonObject.put("duration_ms", info.durationMs);
            jsonObject.put("audio_duration_ms", info.audioDurationMs);

            jsonObject.put("duration_ms_before_edit", info.durationMsBeforeEdit);
            jsonObject.put("audio_duration_ms_before_edit", info.audioDurationMsBeforeEdit);
            jsonObject.put("bitrate_before_edit", info.bitrateBeforeEdit);
            jsonObject.put("bitrate", info.bitrate);

            // The "files" key is absent, not an empty array, when the record has no parts.
            if (info.splitFileInfos != null && info.splitFileInfos.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (ShortVideoSplitFileInfo fileInfo : info.splitFileInfos) {
                    JSONObject jsonArrayItem = new JSONObject();

                    if (info.type != 2) {// type为2时只写宽高
                        jsonArrayItem.put("duration", fileInfo.durationMs);
                        jsonArrayItem.put("bitrate", fileInfo.bitrate);
                        jsonArrayItem.put("audio_duration", fileInfo.audioDurationMs);
                        jsonArrayItem.put("audio_bitrate", fileInfo.audioBitrate);
                        jsonArrayItem.put("audio_channel", fileInfo.audioChannel);
                        jsonArrayItem.put("audio_sample_rate", fileInfo.audioSampleRate);
                        jsonArrayItem.put("filter_id", fileInfo.filterId);
                        jsonArrayItem.put("stick_id", fileInfo.stickerId);
                        jsonArrayItem.put("record_mode", fileInfo.recordMode);
                        jsonArrayItem.put("fps", fileInfo.fps);
                    }

                    // Width and height are written for every part, so type-2 records keep at least
                    // the frame size of each part.
                    jsonArrayItem.put("width", fileInfo.width);
                    jsonArrayItem.put("height", fileInfo.height);

                    jsonArray.put(jsonArrayItem);
                }
                jsonObject.put("files", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 查找到record后删除它及其分片
     */
    public static void deleteRecordById(String id) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Looks up by publish path and deletes by the stored videoId, removing the record
                // and all its parts.
                ShortVideoRecordEditInfo shortVideoRecordEditInfo = ShortVideoRecordManager.getInstance().findRecordByPath(id);
                if (shortVideoRecordEditInfo != null) {
                    ShortVideoRecordManager.getInstance().deleteRecord(shortVideoRecordEditInfo.videoId);
                }
            }
        });
    }

    /**
     * 设置音乐id
     */
    public static void setMusicId(String id, String musicId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only musicId changes; the rest of a stored record is kept.
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info == null) {
                    info = new ShortVideoRecordEditInfo();
                }
                info.musicId = musicId;
                ShortVideoRecordManager.getInstance().saveRecord(info);
            }
        });
    }

    /**
     * 设置发布时的音乐id
     */
    public static void setPublishMusicId(String id, String musicId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info == null) {
                    info = new ShortVideoRecordEditInfo();
                }
                info.publishMusicId = musicId;
                ShortVideoRecordManager.getInstance().saveRecord(info);
            }
        });
    }

    /**
     * 设置发布时的滤镜id
     */
    public static void setPublishFilterId(String id, String publishFilterId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info == null) {
                    info = new ShortVideoRecordEditInfo();
                }
                info.publishFilterId = publishFilterId;
                ShortVideoRecordManager.getInstance().saveRecord(info);
            }
        });
    }

    /**
     * 添加一个分片
     */
    public static void addVideoPart(String id, VideoPartInfo videoPartInfo, String filterId, String stickId, int recordMode) {
        // A part is added only when its record already exists, so saveRecordType or another record
        // write must run first.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info != null) {
                    MediaInfo2 mediaInfo2 = new MediaInfo2();
                    try {
                        mediaInfo2.setDataSource(videoPartInfo.getPath());
                        MediaFormat mediaFormat = mediaInfo2.getAudioFormat();

                        // The part's name is its file path, and audio fields stay at their
                        // defaults when the audio format lacks a key.
                        ShortVideoSplitFileInfo fileInfo = new ShortVideoSplitFileInfo();
                        fileInfo.name = videoPartInfo.getPath();
                        if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                            fileInfo.audioChannel = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        }
                        if (mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                            fileInfo.audioSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        }
                        if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                            fileInfo.audioBitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                        }
                        if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                            // us，切记/1000
                            fileInfo.audioDurationMs = mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
                        }

                        // Video-level duration, bitrate, frame rate and size come from MediaInfo2
                        // rather than the audio format.
                        fileInfo.durationMs = mediaInfo2.getDuration();
                        fileInfo.bitrate = mediaInfo2.getBitrate();
                        fileInfo.fps = mediaInfo2.getFrameRate();
                        fileInfo.width = mediaInfo2.getWidth();
                        fileInfo.height = mediaInfo2.getHeight();
                        fileInfo.filterId = filterId;
                        fileInfo.stickerId = stickId;
                        fileInfo.recordMode = recordMode;
                        fileInfo.videoId = id;
                        // If reading the file throws, the part is not saved at all, unlike
                        // saveDurationAndBitrate which still saves the record.
                        ShortVideoRecordManager.getInstance().savePart(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Released on both the success and the failure path.
                    mediaInfo2.release();
                }
            }
        });
    }

    /**
     * 添加分片
     */
    public static void addPartFromPath(String id, String path) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same reading as addVideoPart, without filter, sticker or record-mode values.
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info != null) {
                    MediaInfo2 mediaInfo2 = new MediaInfo2();
                    try {
                        mediaInfo2.setDataSource(path);
                        MediaFormat mediaFormat = mediaInfo2.getAudioFormat();

                        ShortVideoSplitFileInfo fileInfo = new ShortVideoSplitFileInfo();
                        fileInfo.name = path;
                        if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                            fileInfo.audioChannel = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        }
                        if (mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                            fileInfo.audioSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        }
                        if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                            fileInfo.audioBitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                        }
                        if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                            // us，切记/1000
                            fileInfo.audioDurationMs = mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
                        }

                        fileInfo.durationMs = mediaInfo2.getDuration();
                        fileInfo.bitrate = mediaInfo2.getBitrate();
                        fileInfo.fps = mediaInfo2.getFrameRate();
                        fileInfo.width = mediaInfo2.getWidth();
                        fileInfo.height = mediaInfo2.getHeight();
                        fileInfo.videoId = id;
                        ShortVideoRecordManager.getInstance().savePart(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaInfo2.release();
                }
            }
        });
    }

    /**
     * 添加一个图片分片
     */
    public static void addImagePart(String id, String path) {
        // A null path is rejected before any task is queued.
        if (path == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info != null) {
                    ShortVideoSplitFileInfo fileInfo = new ShortVideoSplitFileInfo();
                    fileInfo.name = path;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;//获取宽高
                    // With inJustDecodeBounds no pixels are decoded; outWidth and outHeight are
                    // filled from the header and left at -1 when the file cannot be decoded.
                    BitmapFactory.decodeFile(path, options);
                    fileInfo.width = options.outWidth;
                    fileInfo.height = options.outHeight;
                    fileInfo.videoId = id;
                    ShortVideoRecordManager.getInstance().savePart(fileInfo);
                }
            }
        });
    }

    /**
     * 更新发布视频的路径、时长、宽高和码率
     */
    public static void updateVideoInfo(String id, String videoPath) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecordEditInfo info = ShortVideoRecordManager.getInstance().findRecordById(id);
                if (info != null) {
                    MediaInfo2 mediaInfo2 = new MediaInfo2();
                    try {
                        mediaInfo2.setDataSource(videoPath);

                        // Stores the publish path that getRecordJson and deleteRecordById later
                        // use to find this record.
                        info.videoPublishPath = videoPath;
                        info.durationMs = mediaInfo2.getDuration();
                        info.width = mediaInfo2.getWidth();

                        info.height = mediaInfo2.getHeight();
                        info.bitrate = mediaInfo2.getBitrate();
                        MediaFormat mediaFormat = mediaInfo2.getAudioFormat();
                        if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                            // us，切记/1000
                            info.audioDurationMs = mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
                        }
                        // The save happens inside the try, so a read error leaves the stored
                        // record unchanged.
                        ShortVideoRecordManager.getInstance().saveRecord(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaInfo2.release();
                }
            }
        });
    }
}

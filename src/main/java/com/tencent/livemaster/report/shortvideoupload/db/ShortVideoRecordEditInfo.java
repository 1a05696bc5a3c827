/*
 * Holds one row of the ShortVideoRecordEditInfo table, mapped column by column in
 * ShortVideoRecordEditInfoDaoImpl, with a list of split files carried alongside it.
 */
package com.tencent.livemaster.report.shortvideoupload.db;

import android.support.annotation.NonNull;

import java.util.List;

public class ShortVideoRecordEditInfo {
    /**
     * Primary key of the table. The table declares it NOT NULL, and findByVideoId looks rows up by
     * it.
     */
    @NonNull
    public String videoId;

    public String videoPublishPath;

    public int type;

    public String anotherVideoId;

    public String musicId;

    public long durationMsBeforeEdit;

    public long audioDurationMsBeforeEdit;

    public long bitrateBeforeEdit;

    public String publishMusicId;

    public String publishFilterId;

    public long durationMs;

    public long audioDurationMs;

    public int width;

    public int height;

    public long bitrate;

    // not stored in the ShortVideoRecordEditInfo table
    public List<ShortVideoSplitFileInfo> splitFileInfos;
}

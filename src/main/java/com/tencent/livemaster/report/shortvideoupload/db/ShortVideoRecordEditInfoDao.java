package com.tencent.livemaster.report.shortvideoupload.db;

/**
 * insert replaces any row with the same videoId. Both find methods return null when nothing
 * matches.
 */
public interface ShortVideoRecordEditInfoDao {
    long insert(ShortVideoRecordEditInfo obj);

    // where video_id = xxx 在videoId为主键的情况走了索引性能较高
    void deleteByVideoId(String videoId);

    ShortVideoRecordEditInfo findByVideoPublishPath(String videoPublishPath);

    // where video_id = xxx 在videoId为主键的情况走了索引性能较高
    ShortVideoRecordEditInfo findByVideoId(String videoId);
}

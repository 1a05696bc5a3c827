/*
 * Declares inserts, deletes by row id or by video id, and lookup of split-file rows by video id.
 */
package com.tencent.livemaster.report.shortvideoupload.db;

import java.util.List;

public interface ShortVideoSplitFileInfoDao {
    long insert(ShortVideoSplitFileInfo obj);

    long[] insertAll(List<ShortVideoSplitFileInfo> objs);

    void deleteById(int id);

    void deleteByVideoId(String videoId);

    List<ShortVideoSplitFileInfo> findByVideoId(String videoId);
}

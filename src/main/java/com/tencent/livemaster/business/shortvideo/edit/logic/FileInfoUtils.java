/*
 * Totals the timeline length of a list of FileInfo clips, either from their trimmed offsets or
 * from a fixed overlap rule.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import java.util.List;

public class FileInfoUtils {

    /**
     * Sums end minus start offset over all clips; clips 0–4000 and 1000–3000 give 6000.
     */
    public static long totalEndOffsetMs(List<FileInfo> todaiFileInfos) {
        if (todaiFileInfos == null || todaiFileInfos.size() == 0) {
            return 0;
        }
        long duration = 0;
        for (FileInfo fileInfo : todaiFileInfos) {
            duration += (fileInfo.getEndOffsetMs() - fileInfo.getStartOffsetMs());
        }
        return duration;
    }

    /**
     * Counts the first clip as 3000 and each later clip as its duration minus 1000. Clips of 4000
     * and 5000 after the first give 3000 + 3000 + 4000 = 10000.
     */
    public static long totalDurationMs(List<FileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.size() == 0) {
            return 0;
        }
        long duration = 3000;
        for (int i = 1; i < fileInfos.size(); i++) {
            duration += fileInfos.get(i).getDurationMs() - 1000;
        }
        return duration;
    }
}

// Stand-in for the recorded-parts list of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published: keeps the parts in order with their total duration.
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<PartInfo> parts = new ArrayList<>();

    public synchronized void addClipInfo(PartInfo part) {
        parts.add(part);
    }

    /** Total duration in ms. */
    public synchronized int getDuration() {
        long total = 0;
        for (PartInfo part : parts) {
            total += part.getDuration();
        }
        return (int) total;
    }

    public synchronized List<PartInfo> getPartInfoList() {
        return new ArrayList<>(parts);
    }

    public synchronized List<String> getPartsPathList() {
        List<String> paths = new ArrayList<>();
        for (PartInfo part : parts) {
            paths.add(part.getPath());
        }
        return paths;
    }

    /** Removes the last part and deletes its file. */
    public synchronized void deleteLastPart() {
        if (!parts.isEmpty()) {
            PartInfo part = parts.remove(parts.size() - 1);
            if (part.getPath() != null) {
                new File(part.getPath()).delete();
            }
        }
    }

    /** Removes all parts and deletes their files. */
    public synchronized void deleteAllParts() {
        for (PartInfo part : parts) {
            if (part.getPath() != null) {
                new File(part.getPath()).delete();
            }
        }
        parts.clear();
    }
}

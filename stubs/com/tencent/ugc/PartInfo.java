// Stand-in for a recorded video part of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published: its file path and duration in ms.
package com.tencent.ugc;

public class PartInfo {
    private String path;
    private long duration;

    public PartInfo() {
    }

    public PartInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}

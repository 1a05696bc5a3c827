// Stand-in for Tencent's LiteAV SDK edit settings (com.tencent.liteav.config), not published.
package com.tencent.liteav.config;

public class EditConfig {
    private static final EditConfig INSTANCE = new EditConfig();

    public String outputPath;
    private int audioBitrate = 128 * 1024;

    public static EditConfig getInstance() {
        return INSTANCE;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }
}

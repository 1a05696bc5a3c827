/*
 * Two public static int values naming an empty and an active slot.
 */
package com.tencent.ibg.voov.livecore.live.giftassets.download;

public class DownloadState {
    public static int SLOT_NONE = 0;
    public static int SLOT_ACTIVE = 1;
}

/*
 * Asks the system media scanner to index a single file so that it shows up in the device's media
 * library.
 */
package com.tencent.livemaster.business.shortvideo.watermark;

import android.content.Intent;
import android.net.Uri;

import com.tencent.base.IntentLauncher;
import com.tencent.ibg.tcbusiness.log.Logger;

import java.io.File;

/**
 * @Title: AlbumHelper
 * @Package com.tencent.livemaster.business.shortvideo.watermark
 */


public class AlbumHelper {
    /**
     * Scan file to media library
     *
     * @param filepath
     */
    public static void scanMediaFile(String filepath) {
        Logger.debug("AlbumHelper", "scan media filepath =" + filepath);
        // The path is turned into a file URI and sent as a scan-file broadcast. The path is not
        // checked for existence first.
        IntentLauncher.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filepath))));
    }
}

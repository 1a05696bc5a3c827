package com.tencent.livemaster.business.video.ui.ucrop;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads the cropped file from the result of a CropRequest.
 */
public class CropOutputParser {

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(CropRequest.EXTRA_OUTPUT_URI);
    }

    public static Intent buildResult(Uri output) {
        return new Intent().putExtra(CropRequest.EXTRA_OUTPUT_URI, output);
    }
}

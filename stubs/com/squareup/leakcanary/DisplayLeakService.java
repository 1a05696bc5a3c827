package com.squareup.leakcanary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for LeakCanary's result service (its analyzer is not served): no heap is
 * analysed, so no result is delivered; afterDefaultHandling is the hook subclasses override.
 */
public class DisplayLeakService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
    }
}

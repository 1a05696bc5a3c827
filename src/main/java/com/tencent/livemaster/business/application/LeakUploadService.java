/*
 * Extends LeakCanary's DisplayLeakService: it keeps the default handling of each analysed heap
 * dump, then tests whether the result is a found leak that is not excluded.
 */
package com.tencent.livemaster.business.application;

import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;

public class LeakUploadService extends DisplayLeakService {

    @Override
    protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
        super.afterDefaultHandling(heapDump, result, leakInfo);

        if (result.leakFound && !result.excludedLeak) {
        }
    }

}

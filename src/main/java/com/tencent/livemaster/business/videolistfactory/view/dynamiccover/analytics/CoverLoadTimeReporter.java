/*
 * Accumulates cover load times in static counters shared across the process and, once ten samples
 * have arrived, logs their integer average as one analytics event; reset clears the counters so
 * another batch can be collected and reported.
 */
package com.tencent.livemaster.business.videolistfactory.view.dynamiccover.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.ibg.tcutils.AppContext;

public class CoverLoadTimeReporter {

    private static int coverTimeSum = 0;
    private static int sampleCount = 0;

    public static void reset(){
        coverTimeSum = 0;
        sampleCount = 0;
    }

    // reports the average of the first ten load times
    public static void recordLoadTime(long loadTime){
        // Samples above 100000 are dropped; e.g. ten loads summing 1234 report 123 after integer
        // division.
        if (sampleCount <= 10 && loadTime <= 100000){
            coverTimeSum += loadTime;
            sampleCount++;
            if (sampleCount == 10){
                reportCostTime(coverTimeSum / sampleCount);
            }
        }
    }

    private static void reportCostTime(int avageCostTime){
        Bundle bundle = new Bundle();
        bundle.putFloat("dynamic_cover_time", avageCostTime);
        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("dynamic_cover_cost_time", bundle);
    }
}

package com.squareup.leakcanary;

/**
 * Stand-in for LeakCanary's analysis result (its analyzer is not served): whether a leak was
 * found and whether it is an excluded one.
 */
public class AnalysisResult {
    public final boolean leakFound;
    public final boolean excludedLeak;

    public AnalysisResult(boolean leakFound, boolean excludedLeak) {
        this.leakFound = leakFound;
        this.excludedLeak = excludedLeak;
    }
}

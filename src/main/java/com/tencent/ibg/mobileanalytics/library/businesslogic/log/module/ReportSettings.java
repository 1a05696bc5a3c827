/*
 * Process-wide upload settings held in a lazily created singleton: bit masks of the enabled report
 * levels and upload policies, the log count that triggers a max-log upload, the report address and
 * a debug switch.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import com.tencent.ibg.mobileanalytics.library.api.Config;

public class ReportSettings {
    static ReportSettings instance = null;

    /**
     * Both masks start at 0, so no level or policy is enabled until the setters run.
     */
    int enabledPolicies = 0;
    int enabledLevels = 0;
    int maxLogNum = 10;
    String reportUrl = Config.reportUrl;
    String backupUrl = Config.dataDir;
    boolean debugEnabled = true;

    public static synchronized ReportSettings getInstance() {
        if (instance == null) {
            instance = new ReportSettings();
        }
        return instance;
    }

    /**
     * A level counts as enabled only if all of its bits are set; with a mask of 12, PageView (4)
     * and Event (8) pass and Basic (2) does not.
     */
    public boolean isLevelEnabled(EMobReportLevel level) {
        int vl = level.getValue();
        return (enabledLevels & vl) == vl;
    }

    public boolean isPolicyEnabled(EMobReportPolicy policy) {
        int vl = policy.getValue();
        return (enabledPolicies & vl) == vl;
    }

    /**
     * The check is inclusive: with the default of 10, a count of 10 triggers an upload.
     */
    public boolean isLogNumReached(int curLogNum) {
        return curLogNum >= maxLogNum;
    }

    public void setEnabledPolicies(int policies) {
        enabledPolicies = policies;
    }

    public void setEnabledLevels(int levels) {
        enabledLevels = levels;
    }

    public int getMaxLogNum() {
        return maxLogNum;
    }

    public void setMaxLogNum(int maxLogNum) {
        this.maxLogNum = maxLogNum;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isDebug() {
        return debugEnabled;
    }
    
	public void setDebug(boolean isDebug) {
		debugEnabled = isDebug;
	}
}

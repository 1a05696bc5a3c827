/*
 * Declares init, cleanUserBehaviorData with three clean flags each set to 1, and a three-outcome
 * ReportCallback used by HomeRcmReportManager.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.report;

import com.tencent.ibg.voov.livecore.base.RequestTag;

public interface ReportManager {

    int ACCESS_HISTORY = 1;

    int REPORT_HISTORY = 1;

    int USER_REC_PROFILE = 1;

    public void init();

    public void cleanUserBehaviorData(RequestTag tag, int uid);

    interface ReportCallback {

        void onSuccess();

        void onFailure();

        void onError();
    }

}

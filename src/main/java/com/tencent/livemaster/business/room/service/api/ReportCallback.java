/*
 * Receives success or failure of a room report, with no further detail.
 */
package com.tencent.livemaster.business.room.service.api;

public interface ReportCallback {
    void onReportSuccess();
    void onReportFailed();

}

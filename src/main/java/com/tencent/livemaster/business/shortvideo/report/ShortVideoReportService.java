package com.tencent.livemaster.business.shortvideo.report;

import com.tencent.livemaster.business.home.tabs.shortvideopage.report.ReportManager;

/**
 * The recommendation reports of short videos as a service of the ServiceLocator.
 */
public interface ShortVideoReportService extends ReportManager {
}

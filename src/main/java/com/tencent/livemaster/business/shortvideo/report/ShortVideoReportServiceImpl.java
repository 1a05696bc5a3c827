package com.tencent.livemaster.business.shortvideo.report;

import com.tencent.livemaster.business.home.tabs.shortvideopage.report.HomeRcmReportManager;

/**
 * The ServiceLocator's ShortVideoReportService, served by HomeRcmReportManager.
 */
public class ShortVideoReportServiceImpl extends HomeRcmReportManager implements ShortVideoReportService {
}

/*
 * Single event sender that forwards events to a ReportManager configured with tag "ELK", without
 * keeping events, and with this object as listener. Batches go to the uploader from
 * LiveServiceLocator; a successful upload hands the batch back to handleBatch, while any error
 * code releases the manager.
 */
package com.tencent.ibg.voov.analytics;

import com.tencent.ibg.analytics.event.EventData;
import com.tencent.ibg.analytics.report.ReportConfig;
import com.tencent.ibg.analytics.report.ReportManager;
import com.tencent.ibg.analytics.report.ReportSender;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;

import java.util.List;

import org.json.JSONObject;

public class ElkLogManager implements ReportSender {

  private ReportManager logger;

  private ElkLogManager() {
    logger = new ReportManager();
    logger.init(buildConfig());
  }

  public ReportConfig buildConfig() {
    return ReportConfig.newBuilder()
        .setKeepEvents(false)
        .setListener(this)
        .setTag("ELK")
        .build();
  }

  @Override
  public void onEventKey(String event) {
    // A bare event key takes the same path as reportEvent with null attributes.
    logger.reportEvent(event, null);
  }

  @Override
  public void reportEvent(String event, JSONObject attributes) {
    logger.reportEvent(event, attributes);
  }

  @Override
  public void reportEventNow(String event, JSONObject extraData) {
    logger.reportEventNow(event, extraData);
  }

  /**
   * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
   * ensures that happens once even across threads.
   */
  private static class InstanceHolder {

    private static final ElkLogManager INSTANCE = new ElkLogManager();
  }

  public static ReportSender getInstance() {
    return InstanceHolder.INSTANCE;
  }


  @Override
  public void uploadBatch(List<EventData> events) {
    LiveServiceLocator.getLogUploader()
        .uploadLogs(events,
            new LogUploader.UploadCallback() {
              @Override
              public void onUploadSuccess(List<EventData> events) {
                logger.handleBatch(events);
              }

              @Override
              public void onUploadError(int code) {
                logger.release();
              }
            });
  }
}

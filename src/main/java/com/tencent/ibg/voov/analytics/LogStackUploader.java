/*
 * Turns a batch of EventData into one protobuf log-stack request: a header describing the app,
 * device, network and user, plus one ReportData per event with its key as tag and its attributes
 * as JSON text. The request goes out through TaggedRequestManager.sendRequest, and the reply maps
 * onto UploadCallback: success only when it parses with error code 0, otherwise an error code.
 */
package com.tencent.ibg.voov.analytics;


import com.tencent.ibg.analytics.event.EventData;
import com.tencent.ibg.livemaster.pb.PBLogReport.ReportData;
import com.tencent.ibg.livemaster.pb.PBLogReport.ReportData2LogStackV2Req;
import com.tencent.ibg.livemaster.pb.PBLogReport.ReportData2LogStackV2Rsp;
import com.tencent.ibg.livemaster.pb.PBLogReport.ReportHeader;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.List;
import java.util.Locale;

public class LogStackUploader extends TaggedRequestManager implements LogUploader{

  public LogStackUploader(){

  }

  @Override
  public void uploadLogs(final List<EventData> events, final UploadCallback callback) {
    // A null or empty batch sends nothing and never calls the callback.
    if(!CollectionUtil.isNullOrEmpty(events)) {
      ReportData2LogStackV2Req req = new ReportData2LogStackV2Req();

      ReportHeader reportHeader = buildReportHeader();

      req.header.set(reportHeader);

      for(EventData data:events){
        ReportData tempData = new ReportData();
        tempData.tag.set(data.getKey());
        // Events without attributes are sent with an empty json_msg string.
        if(data.getAttributes() != null)
          tempData.json_msg.set(data.getAttributes().toString());
        else
          tempData.json_msg.set("");
        req.data.add(tempData);

        Logger.debug("LogStackManager",String.format("%s, %s",tempData.tag.get(),tempData.json_msg.get()));
      }

      // events is captured final, so onUploadSuccess receives the very list that was sent.
      sendRequest(req,
              53249,
              2,
              RequestTag.empty(),
              new ResponseCallback() {
                @Override
                public void onData(byte[] data) {
                  ReportData2LogStackV2Rsp rsp = new ReportData2LogStackV2Rsp();
                  try {
                    rsp.mergeFrom(data);
                    // Success needs both a ret_info and err_code 0; for example, a reply with
                    // err_code 5 logs the server's error text and calls onUploadError(5).
                    if (rsp.ret_info.get() != null && rsp.ret_info.err_code.get() == 0) {
                      if(callback != null)
                        callback.onUploadSuccess(events);

                    } else {
                      Logger.wtf("LogStackManager", "report ELK Log Failed!!!!" + rsp.ret_info.err_info.get());

                      if(callback != null)
                      {
                        callback.onUploadError(rsp.ret_info.err_code.get());
                      }

                    }
                  } catch (InvalidProtocolBufferMicroException e) {
                    // A reply that fails to parse reports 1001.
                    e.printStackTrace();
                    if(callback != null)
                      callback.onUploadError(1001);
                  }
                }

                @Override
                public void onError(int code) {
                  // Transport errors are reported as 1000; the original code only reaches the log.
                  Logger.wtf("LogStackManager","report ELK Log onError!!!!" + code);
                  if(callback != null)
                    callback.onUploadError(1000);
                }

                @Override
                public void onTimeout() {
                  // Timeouts report 999, so 999, 1000 and 1001 separate timeout, transport error
                  // and parse failure.
                  Logger.wtf("LogStackManager","report ELK Log onTimeout!!!!" );
                  if(callback != null)
                    callback.onUploadError(999);
                }
              });
    }
  }

  /**
   * Builds a fresh header for each request, so carrier, network type and session user reflect the
   * moment of sending; most nullable device values become "" before being set.
   */
  private ReportHeader buildReportHeader() {
    ReportHeader header = new ReportHeader();

    // The advertising identifiers, imei and location fields are always sent empty.
    header.idfv.set("");
    header.idfa.set("");
    header.imei.set("");
    header.platform.set("Android");
    header.latitude.set("");
    header.longitude.set("");
    header.network_type.set(NetworkUtil.getNetworkGenerationName());
    String carrier = DeviceInfo.getNetworkOperatorName(AppContext.getContext()) == null ? ""
        : DeviceInfo.getNetworkOperatorName(AppContext.getContext());
    // Any "|" in the carrier name becomes "/", e.g. "A|B" is sent as "A/B".
    header.carrier.set(carrier.replace("|", "/"));
    header.app_name.set("VOOV");
    header.app_version
        .set(DeviceInfo.getAppVersionName(AppContext.getContext()) == null ? "" : DeviceInfo
            .getAppVersionName(AppContext.getContext()));
    header.device_language
        .set(Locale.getDefault().getLanguage() == null ? "" : Locale.getDefault().getLanguage());
    header.device_country
        .set(Locale.getDefault().getCountry() == null ? "" : Locale.getDefault().getCountry());
    header.device_name.set(DeviceInfo.getProduct() == null ? "" : DeviceInfo.getProduct());
    header.device_module.set(DeviceInfo.getDeviceName());
    header.device_osversion.set(DeviceInfo.getOsVersion() == null ? "" : DeviceInfo.getOsVersion());
    header.device_osname.set("Android");
    header.screen_width.set(String.valueOf(DeviceInfo.getScreenWidth(AppContext.getContext())));
    header.screen_height.set(String.valueOf(DeviceInfo.getScreenHeight(AppContext.getContext())));

    // Loads the current session on every build and sends whatever getUin returns.
    header.user_id.set(SessionManager.getInstance().loadSession().getUin());
    header.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));
    header.mncmcc.set(DeviceInfo.getNetworkOperator(AppContext.getContext()));
    // android_id gets the same DeviceIdUtil value as device_id.
    header.android_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));

    return header;
  }

}

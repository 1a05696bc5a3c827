/*
 * Turns batches of recommendation behavior events into a protobuf report for the server. init
 * registers the instance as the LegacyAnalytics upload listener; onDataReady then receives a JSON
 * batch, parses each entry's rcm_behavior string into a BehaviorDataParam, converts it with
 * buildBehaviorData, adds a device header from buildHeader and hands everything to
 * sendBehaviorReport. The server's answer is mapped onto a ReportCallback whose outcome is passed
 * back to LegacyAnalytics. Separately, cleanUserBehaviorData asks the server to clear the user's
 * recommendation data and then quits the app.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.report;

import com.tencent.ibg.livemaster.pb.PBRCMTools;
import com.tencent.ibg.livemaster.pb.PBShortVideoReport;
import com.tencent.ibg.mobileanalytics.library.api.LegacyAnalytics;
import com.tencent.ibg.mobileanalytics.library.businesslogic.UploadListener;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.report.ShortVideoReportService;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRcmReportManager extends TaggedRequestManager implements UploadListener, ShortVideoReportService {

    private static final String TAG = HomeRcmReportManager.class.getSimpleName();

    @Override
    public void init() {
        Logger.debug(TAG, "        LogicServices.homeRCMReportManager().init();");
        // Registers this manager with LegacyAnalytics as the UploadListener whose onDataReady
        // receives the batches.
        LegacyAnalytics.setListener(this);
    }

    /**
     * Builds and sends one ReportRecUserBehaviorReq under command 65043. The header and the data
     * list are optional: a null header, or a null or empty list, leaves that field unset. callback
     * may be null; otherwise onSuccess follows err_code 0, onFailure follows a nonzero code, an
     * undecodable reply or a transport error, and onError follows only a timeout.
     */
    public void sendBehaviorReport(RequestTag tag, PBShortVideoReport.ReportRecUserBehaviorHeader header,
            ArrayList<PBShortVideoReport.ReportRecUserBehaviorData> datas,
            ReportCallback callback) {
        PBShortVideoReport.ReportRecUserBehaviorReq request = new PBShortVideoReport.ReportRecUserBehaviorReq();
        // The uid is narrowed to int, so if getUid returns a long only its low 32 bits are sent.
        request.user_id.set((int) ServiceLocator.getLoginService().getUid());
        // Falls back to the literal text "null" when no device id is available, while buildHeader
        // uses an empty string in the same case.
        request.device_id
                .set(DeviceIdUtil.getDeviceId(AppContext.getContext()) != null ? DeviceIdUtil
                        .getDeviceId(AppContext.getContext()) : "null");
        // Whole seconds since the epoch, truncated to int.
        request.time.set((int) (System.currentTimeMillis() / 1000));

        if (header != null) {
            request.header.set(header);
        }

        if (datas != null && datas.size() > 0) {
            request.data.set(datas);
        }

        sendRequest(request, 65043, 1, tag, new ResponseCallback() {
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onData(byte[] data) {
                PBShortVideoReport.ReportRecUserBehaviorRsp resp = new PBShortVideoReport.ReportRecUserBehaviorRsp();

                try {
                    resp.mergeFrom(data);
                    Logger.debug(TAG, "ret_info.onSuccess ="
                            + resp.ret_info.err_code.get());

                    if (resp.ret_info.err_code.get() == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A reply that cannot be decoded counts as a failure, not as an error.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            // Transport errors go to onFailure; only onTimeout reaches the callback's onError.
            @Override
            public void onError(int timeout) {
                Logger.debug(TAG, "ret_info.onError =" + timeout);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Sends request 0xd000 for the logged-in user with the access-history, report-history and
     * profile flags taken from ReportManager, each set to 1. On a reply it shows a success toast
     * and, when tag is non-null, quits the app.
     */
    @Override
    public void cleanUserBehaviorData(RequestTag tag, int uid) {
        PBRCMTools.CleanUserBehaviorDataReq req = new PBRCMTools.CleanUserBehaviorDataReq();
        req.user_id.set((int) ServiceLocator.getLoginService().getUid());
        req.access_history.set(ReportManager.ACCESS_HISTORY);
        req.report_history.set(ReportManager.REPORT_HISTORY);
        req.user_rec_profile.set(ReportManager.USER_REC_PROFILE);

        sendRequest(req, 0xd000, 1, tag, new ResponseCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int timeout) {

            }

            @Override
            public void onData(byte[] data) {
                // The reply bytes are not decoded, so any delivered reply shows this toast.
                ToastBuilder.success("清除成功").show();

                if (tag != null) {
                    // The 1000 ms delay keeps the toast visible for about a second before the app
                    // exits; with a null tag the app keeps running.
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CustomApplication.getInstance().quitApp();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Collects device, locale, location and network details into the report header. Each nullable
     * getter is called once for the null check and again for the value, with an empty string as
     * fallback; idfv and idfa are always empty.
     */
    private PBShortVideoReport.ReportRecUserBehaviorHeader buildHeader() {
        PBShortVideoReport.ReportRecUserBehaviorHeader header =
                new PBShortVideoReport.ReportRecUserBehaviorHeader();

        header.idfv.set("");
        header.idfa.set("");
        header.imei.set(DeviceIdUtil.getDeviceId(AppContext.getContext()) != null ? DeviceIdUtil
                .getDeviceId(AppContext.getContext()) : "");
        header.platform.set("401");
        header.latitude.set(String.valueOf(LbsMockUtils.getLatitude()));
        header.longitude.set(String.valueOf(LbsMockUtils.getLongitude()));
        header.network_type.set(NetworkUtil.getNetworkGenerationName());
        header.carrier.set(DeviceInfo.getNetworkOperatorName(AppContext.getContext()) != null ? DeviceInfo
                .getNetworkOperatorName(AppContext.getContext()) : "");
        header.app_version.set(
                DeviceInfo.getAppVersionName(AppContext.getContext()) != null ? DeviceInfo.getAppVersionName(
                        AppContext.getContext()) : "");
        header.device_language
                .set(Locale.getDefault().getLanguage() != null ? Locale.getDefault().getLanguage()
                        : "");
        header.device_country.set(
                Locale.getDefault().getCountry() != null ? Locale.getDefault().getCountry() : "");
        header.device_name.set(DeviceInfo.getProduct() != null ? DeviceInfo.getProduct() : "");
        header.device_module.set(DeviceInfo.getModel() != null ? DeviceInfo.getModel() : "");
        header.device_osversion
                .set(DeviceInfo.getOsVersion() != null ? DeviceInfo.getOsVersion() : "");
        header.device_osname.set("Android");
        // Screen size is sent as decimal text, e.g. a width of 1080 becomes "1080".
        header.screen_width
                .set(String.valueOf(DeviceInfo.getScreenWidth(AppContext.getContext())));
        header.screen_height
                .set(String.valueOf(DeviceInfo.getScreenHeight(AppContext.getContext())));
        return header;
    }

    /**
     * Copies a BehaviorDataParam onto a protobuf data entry field by field. channel_id is set only
     * when the list is non-empty and is otherwise left untouched.
     */
    private PBShortVideoReport.ReportRecUserBehaviorData buildBehaviorData(
            BehaviorDataParam dataParam) {
        PBShortVideoReport.ReportRecUserBehaviorData data =
                new PBShortVideoReport.ReportRecUserBehaviorData();
        if (dataParam.channelIds.size() > 0) {
            data.channel_id.set(dataParam.channelIds);
        }

        data.scene_id.set(dataParam.sceneId);
        data.source_id.set(dataParam.sourceId);
        data.strategy_id.set(dataParam.strategyId);
        // session_id is taken from the short video page service's current session, not from
        // dataParam.sessionId, so the value parsed from the event is replaced here.
        data.session_id
                .set(ServiceLocator.getShortVideoPageService().getSessionId());
        data.recommend_group_id.set(dataParam.recommendGroupId);
        data.index.set(dataParam.index);
        data.video_id.set(dataParam.videoId);
        data.type.set(dataParam.type);
        data.time.set(dataParam.time);
        data.param.set(dataParam.param);
        return data;
    }

    /**
     * Reads a batch shaped as {data:[{attr:{rcm_behavior:"<json>"}}, ...]}; a null batch sends
     * nothing, though the header is still built first.
     */
    @Override
    public void onDataReady(final JSONObject object) {
        PBShortVideoReport.ReportRecUserBehaviorHeader header = buildHeader();
        if (object != null) {
            Logger.debug(TAG, "onDataReady  =" + object.toString());
            JSONArray dataArray = JsonUtil.getJsonArray(object, "data");
            ArrayList<PBShortVideoReport.ReportRecUserBehaviorData> datas = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = JsonUtil.getJsonObject(dataArray, i);
                JSONObject attr = JsonUtil.getJsonObject(data, "attr");
                // rcm_behavior holds JSON encoded as a string, so it is parsed a second time
                // before BehaviorDataParam reads it.
                String rcmBehavior = JsonUtil.getString(attr, "rcm_behavior");
                JSONObject rcmB = JsonUtil.parseJsonObject(rcmBehavior);
                BehaviorDataParam param = new BehaviorDataParam(rcmB);
                datas.add(buildBehaviorData(param));
            }
            Logger.debug(TAG, "HomeRCMReportManager reportBehavior size=" + datas.size());
            // The batch goes out under a tag made from this manager. Success hands the original
            // batch text to trackUserEvent; failure and timeout both call trackUserEventEnd with
            // an empty string.
            sendBehaviorReport(RequestTag.fromObject(this), header, datas, new ReportCallback() {
                @Override
                public void onSuccess() {
                    LegacyAnalytics.trackUserEvent(object.toString());
                    Logger.debug(TAG, "HomeRCMReportManager reportBehavior success");
                }

                @Override
                public void onFailure() {
                    LegacyAnalytics.trackUserEventEnd("");
                    Logger.debug(TAG, "HomeRCMReportManager reportBehavior failed");
                }

                @Override
                public void onError() {
                    LegacyAnalytics.trackUserEventEnd("");
                    Logger.debug(TAG, "HomeRCMReportManager reportBehavior failed");
                }
            });
        }
    }
}

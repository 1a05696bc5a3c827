/*
 * Fetches playback settings from the server and caches them locally. requestPlayConfig fills a
 * PlayStreamQualityReq with device, account, locale, network, screen and location data and hands
 * it to sendRequest. The response callback turns the reply into a PlayConfig, stores it as JSON
 * through PlayConfigJson under a key chosen by play type, then notifies the listener.
 * getPlayConfig reads the same keys back, so it returns server values only after a successful
 * request for that type, and field defaults before then.
 */
package com.tencent.ibg.voov.livecore.live.config;

import com.tencent.ibg.livemaster.pb.PBStreamQuality;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import org.json.JSONObject;

public class PlayQualityServiceImpl extends TaggedRequestManager implements PlayQualityService {

    /**
     * Returns whatever sendRequest returns; the tag is passed along with the request.
     */
    @Override
    public int requestPlayConfig(RequestTag tag, final int playType, double latitude,
                                 double longitude, final PlayConfigListener listener) {
        final PBStreamQuality.PlayStreamQualityReq playStreamQualityReq = new PBStreamQuality.PlayStreamQualityReq();
        playStreamQualityReq.client_type.set(401);
        playStreamQualityReq.os_version.set(DeviceInfo.getOsVersion());
        // Coordinates travel as decimal strings; for example 22.5 becomes "22.5".
        playStreamQualityReq.latitude.set(String.valueOf(latitude));
        playStreamQualityReq.longitude.set(String.valueOf(longitude));
        playStreamQualityReq.uin.set((int) AccountSessionImpl.getInstance().getUid());
        // Brand B and model M give "B-M".
        playStreamQualityReq.device_desc.set(String.format("%s-%s", DeviceInfo.getBrand(), DeviceInfo.getModel()));
        playStreamQualityReq.app_version.set(DeviceInfo.getAppVersionName(AppContext.getContext()));
        playStreamQualityReq.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));
        playStreamQualityReq.lang.set(LocaleUtil.getLocaleTag());
        playStreamQualityReq.network_type.set(NetworkUtil.getNetworkGenerationName());
        playStreamQualityReq.screen_width.set(String.valueOf(DeviceInfo.getScreenWidth(AppContext.getContext())));
        playStreamQualityReq.screen_height.set(String.valueOf(DeviceInfo.getScreenHeight(AppContext.getContext())));
        playStreamQualityReq.play_type.set(playType);
        return sendRequest(playStreamQualityReq, 0xFF10, 5, tag, new ResponseCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onData(byte[] data) {
                PBStreamQuality.PlayStreamQualityRsp response = new PBStreamQuality.PlayStreamQualityRsp();
                try {
                    // A payload that fails to parse throws InvalidProtocolBufferMicroException,
                    // which is only printed below. In that case neither listener method runs and
                    // nothing is cached.
                    response.mergeFrom(data);
                    // A nonzero result is reported as the failure code with an empty message, and
                    // nothing is cached.
                    if (response.result.get() != 0) {
                        // 返回状态码不对
                        if (listener != null) {
                            listener.onRequestFailed(response.result.get(), "");
                        }
                        return;
                    }
                    // Starting from a fresh PlayConfig means fields the server leaves out keep
                    // their defaults. A reply carrying only connect_retry_count 5 yields false, 5,
                    // true, 3, 1.
                    PlayConfig playConfig = new PlayConfig();
                    if (response.enable_hardware_decode.has()) {
                        playConfig.setEnableHardwareDecode(response.enable_hardware_decode.get());
                    }
                    if (response.connect_retry_count.has()) {
                        playConfig.setConnectRetryCount(response.connect_retry_count.get());
                    }
                    if (response.auto_adjust_cache_time.has()) {
                        playConfig.setAutoAdjustCacheTime(response.auto_adjust_cache_time.get());
                    }
                    if (response.max_auto_adjust_cache_time.has()) {
                        playConfig.setMaxAutoAdjustCacheTime(response.max_auto_adjust_cache_time.get());
                    }
                    if (response.min_auto_adjust_cache_time.has()) {
                        playConfig.setMinAutoAdjustCacheTime(response.min_auto_adjust_cache_time.get());
                    }
                    String json = PlayConfigJson.toJson(playConfig).toString();

                    // Only play types 1 and 2 are cached. Any other type still reaches the
                    // listener, but getPlayConfig cannot return it.
                    if (playType == 1) {
                        StoreManager.putString("KEY_LIVE_PLAY_CONFIG", json);
                    } else if (playType == 2) {
                        StoreManager.putString("KEY_REPLAY_PLAY_CONFIG", json);
                    }

                    // The listener is called after the cache write.
                    if (listener != null) {
                        listener.onPlayConfig(playConfig);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                // Transport errors are forwarded with the error code and an empty message.
                if (listener != null) {
                    listener.onRequestFailed(errorCode, "");
                }
            }
        });
    }

    /**
     * Any play type other than 1 or 2 leaves jsonObject null, so the result is a PlayConfig with
     * its field defaults.
     */
    @Override
    public PlayConfig getPlayConfig(int playType) {
        JSONObject jsonObject = null;
        if (playType == 1) {
            String jsonString = StoreManager.getString("KEY_LIVE_PLAY_CONFIG", "");
            jsonObject = JsonUtil.parseJsonObject(jsonString);
        } else if (playType == 2) {
            String jsonString = StoreManager.getString("KEY_REPLAY_PLAY_CONFIG", "");
            jsonObject = JsonUtil.parseJsonObject(jsonString);
        }
        return PlayConfigJson.fromJson(jsonObject);
    }
}

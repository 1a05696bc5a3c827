/*
 * Fetches game push stream configurations from the server and keeps them in StoreManager.
 * requestRooms sends a description of the device and location. It stores the hardware codec and
 * server-config flags from the reply, and when server config is on it saves the item list as a
 * JSON array and hands it to the callback. getRoomList rebuilds configs from that saved JSON.
 * getRoom returns the one chosen by setRoom or else lazily the first saved entry, and isConnected
 * just reports the stored server-config flag.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.ibg.livemaster.pb.PBStreamQuality;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GamePushConfigManager extends TaggedRequestManager implements GameLiveProvider {

    /**
     * Selected config. Once set, by setRoom or by getRoom's fallback, it is kept even after
     * requestRooms saves a new list.
     */
    private PushStreamConfig cachedConfig;


    @Override
    public boolean isConnected() {
        // Reads the flag saved by the last successful requestRooms reply; it is false until one
        // has been stored.
        return StoreManager.getBoolean("GAME_USE_SERVER_CONFIG", false);
    }

    @Override
    public ArrayList<PushStreamConfig> getRoomList() {
        JSONArray array = JsonUtil.parseJsonArray(StoreManager.getString("GAME_RTMP_PUSH_CONFIG_LIST", ""));
        ArrayList<PushStreamConfig> configs = new ArrayList<>();
        if (array == null) return configs;
        // A JSONException stops the loop but keeps the configs already built, so a bad entry
        // truncates the list instead of failing the call.
        try {
            for (int i = 0; i < array.length(); i++) {
                configs.add(new PushStreamConfig(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configs;
    }

    @Override
    public void setRoom(PushStreamConfig config) {
        cachedConfig = config;
    }

    @Nullable
    @Override
    public PushStreamConfig getRoom() {
        // Falls back to the first stored config and caches it. With nothing stored it returns null
        // and stays unset, so a later call tries again.
        if (cachedConfig == null) {
            ArrayList<PushStreamConfig> configs = getRoomList();
            if (configs == null || configs.isEmpty()) {
                return null;
            } else {
                cachedConfig = configs.get(0);
            }
        }
        return cachedConfig;
    }

    @Override
    public String getRoomTitle() {
        // Returns an empty string when no config is selected or stored.
        return getRoom() == null ? "" : getRoom().getConfigName();
    }

    @Override
    public int requestRooms(RequestTag tag, double latitude, double longitude, final RoomListCallback callback) {
        PBStreamQuality.PushStreamQualityListReq req = new PBStreamQuality.PushStreamQualityListReq();
        req.client_type.set(401);
        req.os_version.set(DeviceInfo.getOsVersion());
        req.latitude.set(String.valueOf(latitude));
        req.longitude.set(String.valueOf(longitude));
        // The uid is narrowed from long to int with a cast, so only its low 32 bits are sent.
        req.uin.set((int) AccountSessionImpl.getInstance().getUid());
        req.device_desc.set(String.format("%s-%s", DeviceInfo.getBrand(), DeviceInfo.getModel()));

        req.app_version.set(DeviceInfo.getAppVersionName((Context) CustomApplication.getInstance()));
        req.device_id.set(DeviceIdUtil.getDeviceId(CustomApplication.getInstance()));
        req.lang.set(LocaleUtil.getLocaleTag());
        req.network_type.set(NetworkUtil.getNetworkGenerationName());
        req.screen_width.set(String.valueOf(DeviceInfo.getScreenWidth(CustomApplication.getInstance())));
        req.screen_height.set(String.valueOf(DeviceInfo.getScreenHeight(CustomApplication.getInstance())));
        req.ram_size.set(String.valueOf(DeviceInfo.getTotalMemory(CustomApplication.getInstance())));
        req.live_type.set("game");
        // Returns sendRequest's value directly. Results reach the caller only through the
        // RoomListCallback, and a null callback is allowed on every path.
        return sendRequest(req, 65296, 2,
                tag, new ResponseCallback() {

                    // Timeouts are reported through onRequestTimeOut, errors through onRequestFailed.
                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onRequestTimeOut();
                        }
                    }

                    @Override
                    public void onError(int msg) {
                        if (callback != null) {
                            callback.onRequestFailed(msg, "");
                        }
                    }

                    @Override
                    public void onData(byte[] content) {
                        PBStreamQuality.PushStreamQualityListRsp rsp = new PBStreamQuality.PushStreamQualityListRsp();
                        try {
                            rsp.mergeFrom(content);
                            int result = rsp.result.get();
                            // Any non-zero result code is passed to onRequestFailed as the error
                            // code, and nothing is stored.
                            if (result != 0) {
                                if (callback != null) {
                                    callback.onRequestFailed(rsp.result.get(), "");
                                }
                            } else {
                                // Both flags are saved on every successful reply, before the item
                                // list is looked at.
                                boolean enableHWCodec = rsp.enableHardwareCodec.get();
                                StoreManager.putBoolean("GAME_ENABLE_RTMP_HW_CODEC", enableHWCodec);

                                boolean useServerConfig = rsp.useServerVideoConfig.get();
                                StoreManager.putBoolean("GAME_USE_SERVER_CONFIG", useServerConfig);

                                ArrayList<PushStreamConfig> configs = new ArrayList<>();
                                // When useServerConfig is false or the reply has no items, the
                                // saved list stays as it was and none of the callback methods
                                // runs.
                                if (useServerConfig && rsp.item.has() && rsp.item.get() != null) {
                                    JSONArray jsonArray = new JSONArray();
                                    // Each item is stored as JSON and also kept as an object, so
                                    // getRoomList can later rebuild the same configs from
                                    // StoreManager.
                                    for (PBStreamQuality.PushStreamQualityListItem item : rsp.item.get()) {
                                        PushStreamConfig conf = new PushStreamConfig(item);
                                        jsonArray.put(conf.toJson());
                                        configs.add(conf);
                                    }
                                    StoreManager.putString("GAME_RTMP_PUSH_CONFIG_LIST", jsonArray.toString());
                                    if (callback != null) {
                                        callback.onRoomsLoaded(configs);
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // A malformed response is logged and reported as a failure.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onRequestFailed(-1, "");
                            }
                        }
                    }
                });
    }


}

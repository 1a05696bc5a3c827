/*
 * Serves push configuration from a local store that server replies fill. On success,
 * requestPushConfig writes the beauty, hardware codec, server-config and sticker flags, plus the
 * preset list as JSON. The flag getters and getPushConfigList read those stored values back, using
 * defaults until a reply arrives. The chosen preset lives only in the pushConfig field:
 * setPushConfig sets it, and getPushConfig falls back to the first stored preset.
 * requestMultiChannel queries an anchor's channel list, caches nothing and passes the result on.
 * Both requests log a monitor event with the list size on success.
 */
package com.tencent.ibg.voov.livecore.live.config;

import com.tencent.ibg.livemaster.pb.PBRoomVistorMultiChannel;
import com.tencent.ibg.livemaster.pb.PBStreamQuality;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushQualityServiceImpl extends TaggedRequestManager implements PushQualityService {

    /**
     * Held in memory only, so a new instance starts with null. Storing a new preset list does not
     * replace a value already held here.
     */
    private PushStreamConfig pushConfig;

    /**
     * Requires the stored flag (default true) and a non-x86 device; a stored true on an x86 device
     * still gives false.
     */
    @Override
    public boolean isBeautyEnabled() {
        return StoreManager.getBoolean("ENABLE_RTMP_BEAUTY", true) && !DeviceInfo.isX86(AppContext.getContext());
    }

    @Override
    public boolean isStickerEnabled() {
        return StoreManager.getBoolean("ENABLE_RTMP_STICKER", true);
    }

    @Override
    public boolean isHardwareCodecEnabled() {
        return StoreManager.getBoolean("ENABLE_RTMP_HW_CODEC", true);
    }

    /**
     * Stays false until a successful push config reply stores the server's value.
     */
    @Override
    public boolean isUseServerConfig() {
        return StoreManager.getBoolean("USE_SERVER_CONFIG", false);
    }

    /**
     * Decodes the stored JSON array one element at a time. If an element is not an object,
     * getJSONObject throws and the loop stops, keeping entries already added; a bad third element
     * leaves two presets. The result is never null, and it is empty when nothing is stored or
     * parsing yields null.
     */
    @Override
    public ArrayList<PushStreamConfig> getPushConfigList() {
        String jsonString = StoreManager.getString("RTMP_PUSH_CONFIG_LIST", "");

        JSONArray jsonArray = JsonUtil.parseJsonArray(jsonString);
        ArrayList<PushStreamConfig> result = new ArrayList<>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(new PushStreamConfig(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void setPushConfig(PushStreamConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    @Override
    public PushStreamConfig getPushConfig() {
        // Lazy selection: with nothing set, the first stored preset is taken. If the store is
        // empty, the field stays null and later calls read the store again.
        if (this.pushConfig == null) {
            ArrayList<PushStreamConfig> list = getPushConfigList();
            if (list != null && !list.isEmpty()) {
                this.pushConfig = list.get(0);
            }
        }
        return pushConfig;
    }

    @Override
    public String getPushConfigName() {
        // Returns an empty string when no preset exists; the second getPushConfig call returns the
        // field filled by the first.
        return getPushConfig() == null ? "" : getPushConfig().getConfigName();
    }

    @Override
    public int requestPushConfig(RequestTag requestTag, double latitude, double longitude,
                                 final PushConfigListener listener) {

        // Carries the same device, account, locale, network and location fields as the other
        // requests, plus screen size and total memory, with no play type.
        final PBStreamQuality.PushStreamQualityListReq pushStreamQualityListReq = new PBStreamQuality.PushStreamQualityListReq();
        pushStreamQualityListReq.client_type.set(401);
        pushStreamQualityListReq.os_version.set(DeviceInfo.getOsVersion());
        pushStreamQualityListReq.latitude.set(String.valueOf(latitude));
        pushStreamQualityListReq.longitude.set(String.valueOf(longitude));
        pushStreamQualityListReq.uin.set((int) AccountSessionImpl.getInstance().getUid());
        pushStreamQualityListReq.device_desc.set(String.format("%s-%s", DeviceInfo.getBrand(), DeviceInfo.getModel()));
        pushStreamQualityListReq.app_version.set(DeviceInfo.getAppVersionName(AppContext.getContext()));
        pushStreamQualityListReq.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));
        pushStreamQualityListReq.lang.set(LocaleUtil.getLocaleTag());
        pushStreamQualityListReq.network_type.set(NetworkUtil.getNetworkGenerationName());
        pushStreamQualityListReq.screen_width.set(String.valueOf(DeviceInfo.getScreenWidth(AppContext.getContext())));
        pushStreamQualityListReq.screen_height.set(String.valueOf(DeviceInfo.getScreenHeight(AppContext.getContext())));
        pushStreamQualityListReq.ram_size.set(String.valueOf(DeviceInfo.getTotalMemory(AppContext.getContext())));
        return sendRequest(pushStreamQualityListReq, 0xFF10, 2, requestTag, new ResponseCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onData(byte[] data) {
                PBStreamQuality.PushStreamQualityListRsp response = new PBStreamQuality.PushStreamQualityListRsp();
                try {
                    response.mergeFrom(data);
                    if (response.result.get() == 0) {

                        // The beauty, hardware codec and server-config flags are written on every
                        // successful reply. The sticker flag is written only when the field is
                        // present, so an older stored sticker value survives a reply without it.
                        final boolean enableBeauty = response.enableBeauty.get();
                        StoreManager.putBoolean("ENABLE_RTMP_BEAUTY", enableBeauty);

                        final boolean enableHardwareCodec = response.enableHardwareCodec.get();
                        StoreManager.putBoolean("ENABLE_RTMP_HW_CODEC", enableHardwareCodec);

                        boolean useServerVideoConfig = response.useServerVideoConfig.get();
                        StoreManager.putBoolean("USE_SERVER_CONFIG", useServerVideoConfig);

                        if (response.enableSticker.has()) {
                            boolean enableSticker = response.enableSticker.get();
                            StoreManager.putBoolean("ENABLE_RTMP_STICKER", enableSticker);
                        }
                        ArrayList<PushStreamConfig> pushConfigList = new ArrayList<>();
                        // The preset list is rebuilt only when the server config is on and the
                        // reply carries items. Otherwise the stored list keeps its earlier value
                        // and the listener gets no onRequestPushConfig call.
                        if (useServerVideoConfig && response.item.has() && response.item.get() != null) {
                            JSONArray jsonArray = new JSONArray();
                            for (PBStreamQuality.PushStreamQualityListItem item : response.item.get()) {
                                PushStreamConfig config = new PushStreamConfig(item);
                                // Each preset is stored in the PushStreamConfig JSON form that
                                // getPushConfigList reads back.
                                jsonArray.put(config.toJson());
                                pushConfigList.add(config);
                            }

                            // Replaces the whole stored list rather than adding to it.
                            StoreManager.putString("RTMP_PUSH_CONFIG_LIST", jsonArray.toString());

                            if (listener != null) {
                                listener.onRequestPushConfig(pushConfigList);
                            }
                        }
                        // Logged on every successful reply; the size is 0 when no list was built.
                        new MonitorEvent("host_multi_channel_choose")
                                .putAttr("anchor_id", AccountSessionImpl.getInstance().getUid())
                                .putAttr("network_type", NetworkUtil.getNetworkGenerationName())
                                .putAttr("multi_channel_size", pushConfigList.size())
                                .push();
                    } else {
                        // 返回状态码不对
                        if (listener != null) {
                            // A nonzero result reaches the listener as the failure code with an
                            // empty message; stored values are untouched.
                            listener.onRequestFailed(response.result.get(), "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A reply that fails to parse is only printed; no listener method runs and
                    // nothing is stored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    @Override
    public int requestMultiChannel(RequestTag requestTag, final int anchorId, double latitude,
                                   double longitude, final MultiChannelListener listener) {
        // Unlike the push list request, this adds the anchor id and leaves out screen size and
        // memory.
        final PBRoomVistorMultiChannel.GetMultiChannelReq req = new PBRoomVistorMultiChannel.GetMultiChannelReq();
        req.client_type.set(401);
        req.os_version.set(DeviceInfo.getOsVersion());
        req.latitude.set(String.valueOf(latitude));
        req.longitude.set(String.valueOf(longitude));
        req.uin.set((int) AccountSessionImpl.getInstance().getUid());
        req.anchor_id.set(anchorId);
        req.device_desc.set(String.format("%s-%s", DeviceInfo.getBrand(), DeviceInfo.getModel()));
        req.app_version.set(DeviceInfo.getAppVersionName(AppContext.getContext()));
        req.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));
        req.lang.set(LocaleUtil.getLocaleTag());
        req.network_type.set(NetworkUtil.getNetworkGenerationName());
        return sendRequest(req, 0xFF10, 3, requestTag, new ResponseCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onData(byte[] data) {
                PBRoomVistorMultiChannel.GetMultiChannelRsp response = new PBRoomVistorMultiChannel.GetMultiChannelRsp();
                try {
                    response.mergeFrom(data);
                    if (response.result.get() == 0) {
                        // The flag is passed to the listener as received. The list stays empty
                        // unless the flag is on and the reply carries quality entries, so the
                        // listener never gets null.
                        boolean useServerVideoConfig = response.useServerVideoConfig.get();
                        ArrayList<MultiChannelItem> lst = new ArrayList<>();
                        if (useServerVideoConfig && response.quality.has() && response.quality.get() != null) {
                            for (PBRoomVistorMultiChannel.GetMultiChannelItem item : response.quality.get()) {
                                lst.add(new MultiChannelItem(item));
                            }
                        }
                        // Uses the same event name as the push request, but anchor_id here is the
                        // requested anchor, not the current account.
                        new MonitorEvent("host_multi_channel_choose")
                                .putAttr("anchor_id", anchorId)
                                .putAttr("network_type", NetworkUtil.getNetworkGenerationName())
                                .putAttr("multi_channel_size", lst.size())
                                .push();

                        // Nothing from this reply is stored; the listener is its only consumer.
                        if (listener != null) {
                            listener.onMultiChannelResult(useServerVideoConfig, lst);
                        }
                    } else {
                        // 返回状态码不对
                        if (listener != null) {
                            listener.onRequestFailed(response.result.get(), "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                // Transport errors are forwarded with the code and an empty message.
                if (listener != null) {
                    listener.onRequestFailed(errorCode, "");
                }
            }
        });
    }
}

/*
 * Gets the anchor's room ID and checks whether this account and device may start a live broadcast.
 * startAuthCheck sends a bind request carrying the uid and a JSON device description from
 * buildDeviceInfo. Its response, error and completion handlers fill the shared RoomAuthConfig, set
 * mStatus and report through the AuthCallback. refreshAuth reuses the same request once a room ID
 * is held, only to pick up a new cover logo. setCallback must come first, since every handler
 * calls the callback without a null check.
 */
package com.tencent.livemaster.business.room.ui;

import android.content.Context;
import android.os.Build;

import com.tencent.ibg.livemaster.pb.PBLiveUserRoom;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.live.room.DeviceInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;
import com.tencent.livemaster.business.monitor.MonitorManager;
import com.tencent.ibg.tcbusiness.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * description : 房间授权检测
 */

public class AuthChecker {

    //主播开启直播前，需要提前获取房间ID，这里获取房间信息，并且进行设备授权验证
    public static class RoomAuthConfig{
        /**
         * Filled from the bind response when its result is 0. It is reset to 0 on a parse failure,
         * a server failure or completion. refreshAuth reads a value above 0 as a held room.
         */
        public long roomId = 0;
        public long coverLogo = 0;
        /**
         * Keeps the server's int unchanged. The three boolean flags below turn any non-zero
         * response value into true, so a beauty value of 2 becomes true.
         */
        public int canPlay = 1; //是否可以直播
        public boolean beautyEnabled = true; //美颜功能
        public boolean hardCodedEnabled = true; //硬解码
        public boolean forceUpdate = false; //是否强制更新
    }

    /**
     * Receives an error code together with the new status. Code 0 comes with AUTH_OK and
     * COVER_UPDATE; other codes are local values, or the server's own result for AUTH_FAIL.
     */
    public interface AuthCallback {
        void onAuthResult(int errCode,Status st);
    }

    //授权检测状态定义
    public enum Status{
        INIT,				// 初始
        AUTHING,			// 认证中
        NETWORK_FAIL,		// 网络不通
        AUTH_OK,			// 授权通过
        AUTH_FAIL,			// 授权失败
        CELL_CONFIRM_FAIL,	// 手机号未绑定
        ID_CARD_CONFIRM_FAIL,// 实名认证失败
        WEIBO_CONFIRM_FAIL,	// 微博未认证
        COVER_UPDATE,		// 封面更新
        APP_FORCEUPDATE,	// app强制更新
    }

    /**
     * Guards startAuthCheck against overlapping requests. Only AUTHING blocks a new request, and
     * the status leaves AUTHING only in a handler or in setCallback.
     */
    private Status mStatus = Status.INIT;
    private AuthCallback mAuthCallback = null;
    private RoomAuthConfig mRoomAuthConfig = new RoomAuthConfig();
    public void setCallback(AuthCallback callback){
        mAuthCallback = callback;
        // Resetting to INIT here lets the next startAuthCheck send a request even if an earlier
        // one is still pending.
        mStatus = Status.INIT;
    }

    /**
     * Returns the same object the handlers write into, so later responses change what callers
     * already hold.
     */
    public RoomAuthConfig getRoomConfig(){
       return mRoomAuthConfig;
    }

    public boolean startAuthCheck(){
        // A second call while a request is pending sends nothing, yet the method still returns
        // true below.
        if(mStatus != Status.AUTHING){
            mStatus = Status.AUTHING;

            PBLiveUserRoom.BindUserRoomIDReq req = new PBLiveUserRoom.BindUserRoomIDReq();
            req.uin.set(AccountSessionImpl.getInstance().getUid());
            req.info.set(buildDeviceInfo());
            MonitorManager.isCostNegative("monitor_pre_live","START_LIVE","query_info_cost","start auth check request!");

            new RequestBuilder()
                    .setCommand(0x4000)
                    .setSubCommand(1)
                    .setResponseCallback(new ResponseCallback() {
                        @Override
                        public void onResponse(byte[] rsp) {
                            PBLiveUserRoom.BindUserRoomIDRsp rspData = new PBLiveUserRoom.BindUserRoomIDRsp();
                            try {
                                // A body that cannot be parsed is treated as a network failure.
                                // The room ID is cleared, so refreshAuth will start a full check
                                // next time.
                                rspData.mergeFrom(rsp);
                            }catch (Exception e){

                                mStatus = Status.NETWORK_FAIL;
                                mRoomAuthConfig.roomId = 0;
                                mAuthCallback.onAuthResult(1000308,mStatus);
                                return;
                            }
                            int result = rspData.result.get();
                            int errCode = 0;
                            // Result 0 means the server answered the bind. Any other value leads
                            // to AUTH_FAIL, and that value is passed on as the error code.
                            if(result == 0){
                                mRoomAuthConfig.roomId = rspData.roomid.get();
                                mRoomAuthConfig.coverLogo = rspData.logo.get();
                                mRoomAuthConfig.canPlay = rspData.play.get();
                                mRoomAuthConfig.beautyEnabled = rspData.beauty.get() == 0 ? false : true;
                                mRoomAuthConfig.hardCodedEnabled = rspData.hard_coded.get() == 0 ? false : true;
                                mRoomAuthConfig.forceUpdate = rspData.app_forceupdate.get() == 0 ? false : true;

                                // Force update takes precedence over the auth field. The auth
                                // value is not read and no cost report is sent; the callback gets
                                // 2000000 with APP_FORCEUPDATE.
                                if(mRoomAuthConfig.forceUpdate){
                                    mStatus = Status.APP_FORCEUPDATE;
                                    errCode = 2000000;
                                    mAuthCallback.onAuthResult(errCode,mStatus);
                                }else {
                                    MonitorManager.reportCost("monitor_pre_live",
                                            "START_LIVE",
                                            "query_info_cost",
                                            String.format("handle auth check request success!canPlay:%d, canBeauty:%d, canHardcode:%d",rspData.play.get(),
                                                    rspData.beauty.get(),
                                                    rspData.hard_coded.get()));

                                    // Maps the server auth value to a status and a local error
                                    // code; for example, auth 2 gives WEIBO_CONFIRM_FAIL with
                                    // 1000307. Any value outside 0 to 3 keeps AUTHING and reports
                                    // errCode 0.
                                    switch (rspData.auth.get()){
                                        case 0: //整个认证通过
                                            mStatus = Status.AUTH_OK;
                                            break;
                                        case 1: //手机认证不通过
                                            mStatus = Status.CELL_CONFIRM_FAIL;
                                            errCode = 1000305;
                                            break;
                                        case 2: //微博认证不通过
                                            mStatus = Status.WEIBO_CONFIRM_FAIL;
                                            errCode = 1000307;
                                            break;
                                        case 3: //实名认证不通过
                                            mStatus = Status.ID_CARD_CONFIRM_FAIL;
                                            errCode = 1000306;
                                            break;
                                        default:
                                            break;
                                    }
                                    mAuthCallback.onAuthResult(errCode,mStatus);
                                }
                            }else {
                                MonitorManager.reportCost("monitor_pre_live",
                                        "START_LIVE",
                                        "query_info_cost",
                                        "handle auth check request failed! result = " + rspData.result.get());
                                // Clearing roomId makes a later refreshAuth run a full
                                // startAuthCheck instead of a cover refresh.
                                mStatus = Status.AUTH_FAIL;
                                mRoomAuthConfig.roomId = 0;
                                mAuthCallback.onAuthResult(result,mStatus);
                            }
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {
                        @Override
                        public void onError(int error) {
                            MonitorManager.reportCost("monitor_pre_live",
                                    "START_LIVE",
                                    "query_info_cost",
                                    "Auth check request failed!"+error);

                            // Unlike the parse-failure and completion paths, this path keeps
                            // roomId, so a room ID from an earlier success stays usable by
                            // refreshAuth.
                            mStatus = Status.NETWORK_FAIL;
                            mAuthCallback.onAuthResult(1000308,mStatus);
                        }
                    }).setCompletion(new CompletionCallback() {
                // 请求超时
                @Override
                public void onComplete() {
                    MonitorManager.reportCost("monitor_pre_live",
                            "START_LIVE",
                            "query_info_cost",
                            "Auth check request timeout!");
                    // Clears roomId along with setting NETWORK_FAIL, which sends the next
                    // refreshAuth into a full startAuthCheck.
                    mStatus = Status.NETWORK_FAIL;
                    mRoomAuthConfig.roomId = 0;
                    mAuthCallback.onAuthResult(1000308,mStatus);
                }
            })
                    .sendMessage(req);
        }
        return true;
    }

    /**
     * Builds the JSON string sent as the request's info field from Build properties, DeviceInfo
     * readings and the app version name. If a JSONException occurs, the empty string is sent
     * instead.
     */
    private String buildDeviceInfo(){
        String info = "";
        String phoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        int cpuCoreNum = DeviceInfo.getCpuCoreCount();
        long cpuFreq = DeviceInfo.getMaxCpuFrequency();
        long memSize = DeviceInfo.getTotalMemory();
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("model",phoneModel);
            deviceInfo.put("platform","android");
            deviceInfo.put("os_version",osVersion);
            deviceInfo.put("cpu_num",cpuCoreNum);
            deviceInfo.put("cpu_ferq",cpuFreq);
            deviceInfo.put("memory_size",memSize);
            deviceInfo.put("app_version", com.tencent.ibg.tcutils.util.DeviceInfo.getAppVersionName((Context) AppContext.get()));
            info = deviceInfo.toString();
            Logger.debug("LivePrepare", "info: " + info);
        }catch (JSONException e){
        }
        return info;
    }


    /**
     * With a room ID held, re-sends the bind request only to pick up a changed cover. mStatus and
     * the other config fields stay untouched, and errors and completion are ignored. With roomId
     * 0, at start or after a failure, it runs a full startAuthCheck instead.
     */
    public void refreshAuth(){
        if(mRoomAuthConfig.roomId > 0){
            PBLiveUserRoom.BindUserRoomIDReq req = new PBLiveUserRoom.BindUserRoomIDReq();
            req.uin.set(AccountSessionImpl.getInstance().getUid());
            req.info.set(buildDeviceInfo());
            new RequestBuilder()
                    .setCommand(0x4000)
                    .setSubCommand(1)
                    .setResponseCallback(new ResponseCallback() {
                        @Override
                        public void onResponse(byte[] rsp) {
                            PBLiveUserRoom.BindUserRoomIDRsp rspData = new PBLiveUserRoom.BindUserRoomIDRsp();
                            try {
                                rspData.mergeFrom(rsp);
                            }catch (Exception e){

                            }
                            int result = rspData.result.get();
                            if(result == 0){
                                // A logo of 0 counts as no cover. The callback fires with code 0
                                // and COVER_UPDATE only when the server returns a non-zero logo.
                                if(rspData.logo.get() != 0){
                                    mRoomAuthConfig.coverLogo = rspData.logo.get();
                                    mAuthCallback.onAuthResult(0,Status.COVER_UPDATE);
                                }
                            }
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {
                        @Override
                        public void onError(int error) {
                            
                        }
                    }).setCompletion(new CompletionCallback() {
                @Override
                public void onComplete() {

                }
            }).sendMessage(req);
        }else {
            startAuthCheck();
        }
    }
}

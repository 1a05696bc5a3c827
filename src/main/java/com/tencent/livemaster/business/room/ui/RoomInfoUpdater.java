/*
 * Sends the live title and location for the room obtained by AuthChecker, and turns the reply into
 * one code delivered through Callback2.onError. updateRoomInfo stores the config, then builds a
 * SetRoomInfoReq with a room key and four string attributes. onRoomInfoResponse parses the reply
 * and maps its result, with code 0 standing for success. setListener must be called first, because
 * every path calls the listener without a null check.
 */
package com.tencent.livemaster.business.room.ui;

import com.tencent.ibg.livemaster.pb.PBLiveForbid;
import com.tencent.ibg.livemaster.pb.PBRoomInfo;
import com.tencent.ibg.livemaster.pb.PBRoomProtocol;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.anchor.Lbs;
import com.tencent.livemaster.business.monitor.MonitorManager;
import com.tencent.mobileqq.pb.ByteStringMicro;

/**
 * <p/>
 * description : 房间信息更新器
 */

public class RoomInfoUpdater {
    public interface Callback2{
        void onError(int code);
    }
    private Callback2 listener = null;
    private AuthChecker.RoomAuthConfig authConfig = null;

    public void setListener(Callback2 callback) {
        this.listener = callback;
    }

    /**
     * roomConfig, liveTitle and addressInfo with its three name fields must be non-null, because
     * each is dereferenced while building the request.
     */
    public void updateRoomInfo(AuthChecker.RoomAuthConfig roomConfig, String liveTitle, Lbs.AddressInfo addressInfo){
        this.authConfig = roomConfig;

        PBRoomProtocol.SetRoomInfoReq req = new PBRoomProtocol.SetRoomInfoReq();
        PBLiveForbid.RoomKey key = new PBLiveForbid.RoomKey();
        // The room ID is narrowed to int to fit the key field, and 8 is the room type sent with
        // it.
        key.room_id.set((int)roomConfig.roomId);
        key.room_type.set(8);
        req.room.set(key);

        PBRoomInfo.Profile_attrInfo titleAttr = new PBRoomInfo.Profile_attrInfo();
        // Each attribute pairs a numeric tid with a string's bytes in the platform default
        // charset: 13 for the title, then 167, 168 and 169 for address text, city and district.
        titleAttr.tid.set(13);
        titleAttr.str_value.set(ByteStringMicro.copyFrom(liveTitle.getBytes()));
        req.room_attr_list.add(titleAttr);

        PBRoomInfo.Profile_attrInfo addressAttr = new PBRoomInfo.Profile_attrInfo();
        addressAttr.tid.set(167);
        addressAttr.str_value.set(ByteStringMicro.copyFrom(addressInfo.addressText.getBytes()));
        req.room_attr_list.add(addressAttr);

        PBRoomInfo.Profile_attrInfo cityAttr = new PBRoomInfo.Profile_attrInfo();
        cityAttr.tid.set(168);
        cityAttr.str_value.set(ByteStringMicro.copyFrom(addressInfo.cityName.getBytes()));
        req.room_attr_list.add(cityAttr);

        PBRoomInfo.Profile_attrInfo districtAttr = new PBRoomInfo.Profile_attrInfo();
        districtAttr.tid.set(169);
        districtAttr.str_value.set(ByteStringMicro.copyFrom(addressInfo.districtName.getBytes()));
        req.room_attr_list.add(districtAttr);

        MonitorManager.isCostNegative("monitor_pre_live","START_LIVE","update_info_cost","start request roomInfo request!");
        new RequestBuilder()
                .setCommand(0x0301)
                .setSubCommand(0x0039)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] rsp) {
                        // The room ID captured here, not the stored authConfig, is what the
                        // response handler logs.
                        onRoomInfoResponse(roomConfig.roomId,rsp);
                    }
                })
                .setCompletion(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        // Completion reports 1000310, while a transport error below reports
                        // 1000005; the monitor entry records which of the two happened.
                        listener.onError(1000310);
                        MonitorManager.reportCost("monitor_pre_live","START_LIVE","update_info_cost","request roomInfo timeout!");
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errCode) {
                        MonitorManager.reportCost("monitor_pre_live","START_LIVE","update_info_cost","request roomInfo failed!"+errCode);
                        listener.onError(1000005);
                    }
                })
                .sendMessage(req);
    }

    private void onRoomInfoResponse(long roomId, byte[] rsp){
        // Defaults to 0, so a reply without a result field counts as success.
        int result = 0;
        try {
            PBRoomProtocol.SetRoomInfoRsp rspData = new PBRoomProtocol.SetRoomInfoRsp();
            rspData.mergeFrom(rsp);
            if(rspData.result.has()){
                result = rspData.result.get();
            }
        }catch (Exception e){
            // A parse failure reports 1000001 and returns before the success cost report.
            e.printStackTrace();
            MonitorManager.reportCost("monitor_pre_live","START_LIVE","update_info_cost","handle roomInfo request exception "+e.getMessage());
            listener.onError(1000001);
            return;
        }

        MonitorManager.reportCost("monitor_pre_live","START_LIVE","update_info_cost",String.format("handle roomInfo request success! result=%d anchorUid=%d, roomId=%d",result,ServiceLocator.getLoginService().getUid(),roomId));

        int errCode = 0;
        // Result 0 with a stored config passes code 0 to the listener. For example, result 2 sends
        // 1000301 and is also logged below. Any unlisted result, or result 0 without a config,
        // sends 1000000.
        if(result == 0 && authConfig != null){
            listener.onError(0);
        }else if (result == 1) {
            listener.onError(1000006);
            errCode = 1000006;
        }else if(result == 2){
            listener.onError(1000301);
            errCode = 1000301;
        }else {
            listener.onError(1000000);
            errCode = 1000000;
        }

        // Only failures are logged here; the outcome was already recorded in the cost report
        // above.
        if(errCode != 0){
            Logger.e("START_LIVE",String.format("handle roomInfo request failed! errCode=%d anchorUid=%d, roomId=%d",errCode,ServiceLocator.getLoginService().getUid(),roomId));
        }
    }
}

/*
 * Implements RoomRequester on top of TaggedRequestManager: each method fills a protobuf request
 * and passes it, with a command and sub-command pair and the caller's tag, to the inherited
 * sendRequest, returning that call's int. Replies reach an anonymous ResponseCallback whose onData
 * decodes the bytes and whose onError and, in most methods, onTimeout map failures to codes. A
 * reply that fails to parse is reported as 1001. Other failures become 3001, 3003 or 3002 for full
 * user list, listen count and gift charm, while requestOnlineAnchors forwards the server's or
 * transport's own code.
 */
package com.tencent.ibg.voov.livecore.live.room.b.callback;

import com.tencent.ibg.livemaster.pb.PBAnchorFollow;
import com.tencent.ibg.livemaster.pb.PBAnchorOnline;
import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBGiftInfo;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.room.b.model.OnlineAnchor;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class RoomRequesterImpl extends TaggedRequestManager implements RoomRequester {


    @Override
    public int requestFullUserList(RequestTag tag, final FullUserListCallback listener, int maskBit, long... uids) {
        PBQueryUserInfo.BatchGetUserInfoByMaskReq pbRequest = new PBQueryUserInfo.BatchGetUserInfoByMaskReq();

        // Each uid is narrowed by an int cast that keeps its low 32 bits, so 3000000000L is sent
        // as -1294967296, the same bit pattern OnlineAnchor re-widens with a 0xFFFFFFFF mask.
        for(int i=0;i<uids.length;i++) {
            pbRequest.uid.add((int) uids[i]);
        }

        pbRequest.mask.set(maskBit);



        return sendRequest(pbRequest, 0xff02,33,tag,new ResponseCallback(){
            @Override
            public void onData(byte[] data) {

                // With a null listener the reply is dropped undecoded, so the request is then
                // fire-and-forget.
                if(listener!=null)
                {
                    PBQueryUserInfo.BatchGetUserInfoByMaskRsp rspBody = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();

                    try {

                        // mergeFrom throws InvalidProtocolBufferMicroException on malformed bytes,
                        // which the catch below turns into 1001.
                        rspBody.mergeFrom(data);

                        PBRetCommon.RetInfo retInfo = rspBody.ret_info.get();

                        ArrayList<UserFullInfo> fulluds = new ArrayList<>();

                        // Only err_code 0 counts as success; any other server code is replaced by
                        // 3001, so the caller never sees the server's value.
                        if(retInfo.err_code.get()==0)
                        {
                            List<PBFullUserInfo.user_info> infos = rspBody.user.get();
                            for(int i=0;i<infos.size();i++)
                            {
                                // Each UserFullInfo is built with the mask echoed in the response
                                // rather than the caller's maskBit.
                                UserFullInfo fullUserInfo = new UserFullInfo(infos.get(i),rspBody.mask.get());

                                fulluds.add(fullUserInfo);
                            }

                            // An empty user list still reaches the success callback, as an empty
                            // ArrayList.
                            listener.onRequestFullUserListSuccess(fulluds);
                        }
                        else {
                            listener.onRequestFailed(3001, "");
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        listener.onRequestFailed(1001, "");
                    }
                }
            }

            @Override
            public void onError(int i) {

                if(listener!=null) {
                    // Transport errors and, below, timeouts use the same 3001 as a server error,
                    // so the three cases look alike to the listener.
                    listener.onRequestFailed(3001, "");
                }
            }

            @Override
            public void onTimeout() {
                if(listener!=null) {
                    listener.onRequestFailed(3001, "");
                }
            }
        });
    }

    @Override
    public int requestOnlineAnchors(RequestTag tag, final OnlineAnchorListener listener, long... uins) {

        PBAnchorOnline.GetOnlineAnchorReq getOnlineAnchorReq = new PBAnchorOnline.GetOnlineAnchorReq();
        // The current session's uid is sent alongside the queried list, truncated to int like the
        // list entries.
        getOnlineAnchorReq.uin.set((int) AccountSessionImpl.getInstance().getUid());
        for(int i=0;i<uins.length;i++) {
            getOnlineAnchorReq.uinList.add((int) uins[i]);
        }

        return sendRequest(getOnlineAnchorReq, 0x3300, 1, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {

                if (listener != null) {
                    PBAnchorOnline.GetOnlineAnchorRsp getOnlineAnchorRsp = new PBAnchorOnline.GetOnlineAnchorRsp();

                    try {
                        getOnlineAnchorRsp.mergeFrom(data);

                        int retValue = getOnlineAnchorRsp.result.get();

                        // Any nonzero result is passed to onRequestFailed unchanged as the error
                        // code.
                        if (retValue == 0) // 请求接口成功
                        {
                            int anchorsNum = getOnlineAnchorRsp.anchorList.size();
                            ArrayList<OnlineAnchor> onlineAnchors = new ArrayList<>(anchorsNum);

                            for (int i = 0; i < anchorsNum; i++) {
                                PBAnchorOnline.AnchorInfo anchorInfo = getOnlineAnchorRsp.anchorList
                                        .get(i);
                                // Every anchor built here is marked hasVideo true; AnchorInfo is
                                // not consulted for that flag.
                                OnlineAnchor anchor = new OnlineAnchor(anchorInfo, true);
                                onlineAnchors.add(anchor);
                            }

                            listener.onRequestOnlineAnchorListSuccess(onlineAnchors);
                        }
                        else {
                            listener.onRequestFailed(retValue, "");
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        // Unlike the other 1001 paths, this one passes the exception message,
                        // which may be null.
                        listener.onRequestFailed(1001, e.getMessage());
                    }

                }
            }

            @Override
            public void onError(int i) {

                if (listener != null) {
                    // The transport's own error code is forwarded instead of a fixed value.
                    listener.onRequestFailed(i, "");
                }
            }

            @Override
            public void onTimeout() {

            }
        });
    }


    @Override
    public int requestListenCount(RequestTag tag, long uin, final ListenCountListener listener) {

        PBAnchorFollow.UserListenCountReq pbRequest = new PBAnchorFollow.UserListenCountReq();

        pbRequest.uin.set(uin);
        // LiveSdk.hasFlag() picks both halves of the command pair together: 0xff0e with 8 when it
        // is true, 0x218 with 0x16 otherwise.
        return sendRequest(pbRequest, LiveSdk.hasFlag() ? 0xff0e : 0x218,LiveSdk.hasFlag() ? 8 : 0x16,tag,new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // Decoding and the null-listener check are done in parseListenCountRsp.
                parseListenCountRsp(data, listener);
            }

            @Override
            public void onError(int i) {

                // Error and timeout both report 3003.
                if(listener!=null)
                    listener.onRequestFailed(3003, "");
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onRequestFailed(3003, "");
                }
            }
        });

    }

    @Override
    public int requestGiftCharm(RequestTag tag, long uin, final GiftCountListener listener) {

        final PBGiftInfo.UserGiftCharmReq charmReq = new PBGiftInfo.UserGiftCharmReq();
        charmReq.uin.set(uin);
        return sendRequest(charmReq, 0x4008, 0x25,tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // parseGiftCharmRsp does the decoding and the null check; onError and onTimeout
                // below both report 3002.
                parseGiftCharmRsp(data, listener);
            }

            @Override
            public void onError(int i) {
                if(listener!=null) {
                    listener.onRequestFailed(3002, "");
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onRequestFailed(3002, "");
                }
            }
        });
    }

    /**
     * Takes the broader RequestListener2 and casts it to GiftCountListener on success; its one
     * caller, requestGiftCharm, passes a GiftCountListener, so the cast holds.
     */
    private void parseGiftCharmRsp(byte[] data, RequestListener2 listener) {
        if (listener != null) {

            PBGiftInfo.UserGiftCharmRsp charmRsp = new PBGiftInfo.UserGiftCharmRsp();

            try {
                charmRsp.mergeFrom(data);
                // An absent field reads as 0, so a reply carrying only charm 50 yields
                // onRequestGiftCountSuccess(0, 50), and a missing value looks the same as a real
                // zero.
                int giftTotal = charmRsp.gift_total.has() ? charmRsp.gift_total.get() : 0;
                int charmValue =  charmRsp.charm.has() ? charmRsp.charm.get() : 0;
                ((GiftCountListener) listener).onRequestGiftCountSuccess(giftTotal, charmValue);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
                listener.onRequestFailed(1001, "");
            }
        }
    }



    /**
     * Same shape as parseGiftCharmRsp, casting to ListenCountListener; absent counts default to 0.
     */
    private void parseListenCountRsp(byte[] data, RequestListener2 listener) {
        if (listener != null) {
            PBAnchorFollow.UserListenCountRsp countRsp = new PBAnchorFollow.UserListenCountRsp();
            try {
                countRsp.mergeFrom(data);
                // The fields are read follow first, but the callback takes fans first, matching
                // its parameter order fans_count, follow_count.
                int followCount = countRsp.follow_count.has() ? countRsp.follow_count.get() : 0;
                int fansCount = countRsp.fans_count.has() ? countRsp.fans_count.get() : 0;
                ((ListenCountListener) listener).onRequestListenCountSuccess(fansCount, followCount);
            } catch (InvalidProtocolBufferMicroException e1) {
                listener.onRequestFailed(1001, "");
                e1.printStackTrace();
            }
        }
    }
}

/*
 * Builds protobuf rank requests, sends them through TaggedRequestManager.request with a command
 * and sub-command pair, and turns the replies into GiftRankItem lists. queryRank feeds
 * handleRankResp, which reports to a RankQueryCallback; both weekly VIP queries share
 * handleVipRankResp, which reports to a RankListListener. The int each public method returns is
 * whatever request returns for that call.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import android.support.annotation.Nullable;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBRankList;
import com.tencent.ibg.livemaster.pb.PBVipRank;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RankListListener;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class RankQueryApiImpl extends TaggedRequestManager implements RankQueryApi {

    @Override
    public int queryRank(RequestTag tag, int type, int subType, int maskType, final int operationType,
                         @Nullable int pageId, final RankQueryCallback callback) {
        PBRankList.QueryRankReq req = new PBRankList.QueryRankReq();

        req.type.set(type);
        req.subType.set(subType);
        // Any non-zero operationType is sent as 1 together with pageId; zero is sent as 0 and
        // pageId is left unset. For example, operationType 2 with pageId 7 sends operationType 1
        // and pageID 7.
        if (operationType == 0) {
            req.operationType.set(0);
        } else {
            req.operationType.set(1);
            req.pageID.set(pageId);
        }

        PBList.ListPageReqParam listPageReqParam = new PBList.ListPageReqParam();
        listPageReqParam.page_index.set(operationType);
        // The page size is fixed at 20 items per request, whatever the caller wants.
        listPageReqParam.page_size.set(20);
        req.listReqParam.set(listPageReqParam);
        req.maskType.set(maskType);

        // Transport errors map to onFailure and timeouts to onTimeout, so callers can tell them
        // apart; a null callback turns both into no-ops.
        return request(req, 0xFF02, 57, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleRankResp(data, callback);
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        });
    }

    private void handleRankResp(byte[] data, RankQueryCallback callback) {
        PBRankList.QueryRankResp rsp = new PBRankList.QueryRankResp();
        try {
            rsp.mergeFrom(data);
            // A non-zero result code is reported as onFailure, the same way as a transport error.
            if (rsp.result.get() == 0) {
                List<PBRankList.UserRankInfo> rankList = rsp.rankList.get();
                ArrayList<GiftRankItem> items = new ArrayList<>();
                for (PBRankList.UserRankInfo temp : rankList) {
                    // Each item takes maskType and type from the response, not from the request,
                    // and is tagged with the page key RANKLISTPAGE.
                    GiftRankItem item = new GiftRankItem(temp, rsp.maskType.get(), rsp.type.get(), true);
                    item.setPageKey("RANKLISTPAGE");
                    items.add(item);
                }
                if (callback != null) {
                    // noMoreData is true only when data_state equals 1; operationType and pageID
                    // are passed on as the server returned them, not as they were requested.
                    callback.onSuccess(rsp.operationType.get(), rsp.listReturnData.data_state.get() == 1,
                            rsp.pageID.get(), items);
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed here; no callback method runs for them.
            e.printStackTrace();
        }
    }

    /**
     * Differs from queryVipWeekRankAlt only in the command value (0x4007 here, 0x43F there); both
     * build the same request and share handleVipRankResp.
     */
    @Override
    public int queryVipWeekRank(RequestTag tag, long anchorUin, final RankListListener listener) {
        PBVipRank.QueryVIPRankWeekReq req = new PBVipRank.QueryVIPRankWeekReq();
        req.anchor_uin.set(anchorUin);

        return request(req, 0x4007, 7, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleVipRankResp(data, listener);
            }

            @Override
            public void onError(int errCode) {
                if (listener != null) {
                    listener.onRequestFailed(3004, "");
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onRequestFailed(3004, "");
                }
            }
        });
    }

    /**
     * Mirrors queryVipWeekRank, including the 3004 failure mapping, but uses command 0x43F.
     */
    @Override
    public int queryVipWeekRankAlt(RequestTag tag, long anchorUin, final RankListListener listener) {
        PBVipRank.QueryVIPRankWeekReq req = new PBVipRank.QueryVIPRankWeekReq();
        req.anchor_uin.set(anchorUin);

        return request(req, 0x43F, 7, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleVipRankResp(data, listener);
            }

            @Override
            public void onError(int errCode) {
                if (listener != null) {
                    listener.onRequestFailed(3004, "");
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onRequestFailed(3004, "");
                }
            }
        });
    }

    /**
     * If the listener is null, nothing is parsed. A non-zero result or a parse failure reports
     * 3004 with an empty message. A null list still reports success with an empty list, and items are
     * tagged "CONTRIBUTIONPAGE".
     */
    private void handleVipRankResp(byte[] data, final RankListListener listener) {
        if (listener != null) {
            PBVipRank.QueryVIPRankWeekRsp rsp = new PBVipRank.QueryVIPRankWeekRsp();

            try {
                rsp.mergeFrom(data);
                if (rsp.result.get() == 0) {
                    List<PBVipRank.UserILiveVipInfo> rankList = rsp.user_vip_infos.get();
                    ArrayList<GiftRankItem> items = new ArrayList<>();
                    if (rankList != null) {
                        for (PBVipRank.UserILiveVipInfo info : rankList) {
                            // Unlike the items built in queryRank, these use fixed constructor
                            // arguments rather than values taken from the response.
                            GiftRankItem item = new GiftRankItem(info, false, 1, false);
                            item.setPageKey("CONTRIBUTIONPAGE");
                            items.add(item);
                        }
                    }
                    listener.onRequestAllRankListSuccess(items);
                } else {
                    listener.onRequestFailed(3004, "");
                }
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
                listener.onRequestFailed(3004, "");
            }
        }
    }
}

/*
 * Builds protobuf requests for the channel operations, sends them through the inherited
 * sendRequest with fixed numeric codes and the caller's tag, and converts each reply into model
 * objects for the matching callback. Every data handler follows the same path: merge the bytes,
 * require ret == 0, convert list items, call success and return; a non-zero ret or a parse error
 * falls through to the failure callback. Transport errors report failure, while timeouts go to a
 * timeout or onOperateFailure method depending on the call. A successful subscribe also posts a
 * ChannelSubscribeEvent on the event bus.
 */
package com.tencent.livemaster.business.channel.request;

import com.tencent.ibg.livemaster.pb.PBChannel;
import com.tencent.ibg.livemaster.pb.PBChannelOperation;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.model.anchor.Channel;
import com.tencent.ibg.voov.livecore.live.model.anchor.ChannelAnchor;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.channel.event.ChannelSubscribeEvent;
import com.tencent.livemaster.business.channel.model.ChannelEntry;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道接口实现
 * <p>
 * <li> 请求频道自主房推荐列表
 * <li> 请求频道主播列表
 * <li> 订阅频道
 * <li> 请求订阅频道列表
 */
public class ChannelApiImpl extends TaggedRequestManager implements ChannelApi {

    /**
     * Created with the instance and never replaced, so getChannelListData and both channel-list
     * parsers share it.
     */
    private ChannelListData store = new ChannelListData();

    @Override
    public ChannelListData getChannelListData() {
        return store;
    }

    /**
     * The reply goes to handleChannelPageResponse; transport errors and timeouts both report empty
     * messages, but to separate methods.
     */
    @Override
    public int queryChannelPageInfo(RequestTag tag,int channelId, final ChannelPageCallback callback) {
        PBChannelOperation.GetChannelPageReq req = new PBChannelOperation.GetChannelPageReq();
        req.channel_id.set(channelId);

        return sendRequest(req, 0xff02, 18, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                handleChannelPageResponse(bytes, callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onQueryChannelPageInfoFailure("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onQueryChannelPageInfoTimeout("");
                }
            }
        });
    }

    /**
     * A non-zero ret reports failure with an empty message. A parse error is printed and also
     * reports failure with an empty message.
     */
    private void handleChannelPageResponse(byte[] bytes, ChannelPageCallback callback) {
        PBChannelOperation.GetChannelPageRsp rsp = new PBChannelOperation.GetChannelPageRsp();
        try {
            rsp.mergeFrom(bytes);
            if (rsp.ret.get() == 0) {
                PBChannel.ChannelInfo rspChannel = rsp.channel_info.get();
                // Each recommended anchor is wrapped in a RoomAnchor tagged CHANNELHOMEPAGE,
                // preserving server order.
                List<PBLiveInfo.RcmdAnchor> roomAnchorlist = rsp.live_list.get();
                ArrayList<PageKeyParams> roomList = new ArrayList<>();
                RoomAnchor roomAnchor;
                for (int i = 0; i < roomAnchorlist.size(); i++) {
                    roomAnchor = new RoomAnchor(roomAnchorlist.get(i));
                    roomAnchor.setPageKey("CHANNELHOMEPAGE");
                    roomList.add(roomAnchor);
                }
                // Defaults to online when the optional field is absent; when it is present, only 1
                // means online, so 0 or 2 give false.
                boolean isOnLine = true;
                if (rsp.isOnline.has()) {
                    isOnLine = rsp.isOnline.get() == 1;
                }
                if (callback != null) {
                    callback.onQueryChannelPageInfoSuccess(roomList, new Channel(rspChannel), isOnLine);
                }
            } else {
                if (callback != null) {
                    callback.onQueryChannelPageInfoFailure("");
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onQueryChannelPageInfoFailure("");
            }
        }
    }

    /**
     * offset is sent as a page index, not an item offset, and the page size is fixed.
     */
    @Override
    public int requestChannelList(RequestTag tag,final int offset, String location, final ChannelListCallback callback) {
        PBChannelOperation.GetChannelListReq req = new PBChannelOperation.GetChannelListReq();
        PBList.ListPageReqParam info = new PBList.ListPageReqParam();
        info.page_index.set(offset);
        info.page_size.set(20); // 频道列表固定一页回包20条数据
        req.page_info.set(info);
        // location is copied to the request as given.
        req.location.set(location);

        return sendRequest(req, 0xff02, 71, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                PBChannelOperation.GetChannelListRsp rsp = new PBChannelOperation.GetChannelListRsp();
                try {
                    rsp.mergeFrom(bytes);
                    if (rsp.ret.get() == 0) {
                        List<PBChannelOperation.ChannelItem> channelList = rsp.channel_list.get();
                        ArrayList<ChannelEntry> roomList = new ArrayList<>();
                        // The filter resource index restarts at 0 for every response, so the first
                        // item of page 2 passes the same index as the first item of page 1.
                        for (int i = 0; i < channelList.size(); i++) {
                            //PB对象转Entry
                            roomList.add(new ChannelEntry(channelList.get(i), store.getCoverFilterRes(i)));
                        }
                        // For example offset 0 gives 0 and offset 3 gives 1.
                        int type = offset == 0 ? 0 : 1;
                        if (callback != null) {
                            callback.onRequestChannelListSuccess(roomList, type, rsp.page_info.get());
                        }
                        // Returning here keeps the failure callback below from also running after
                        // success.
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Reached on a non-zero ret or a parse error, with a localized refresh-failed
                // message.
                if (callback != null) {
                    callback.onRequestChannelListFailure(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestChannelListFailure(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED));
                }
            }

            @Override
            public void onTimeout() {
                // Timeouts report through onOperateFailure with an empty message rather than the
                // list failure method.
                if (callback != null) {
                    callback.onOperateFailure("");
                }
            }
        });
    }


    @Override
    public int requestAnchorList(RequestTag tag,int channelId, final AnchorListCallback callback) {
        PBChannelOperation.GetChannelAnchorsReq req = new PBChannelOperation.GetChannelAnchorsReq();
        // The request user id comes from the login service, narrowed with an int cast, not from
        // the caller.
        req.user_id.set((int)ServiceLocator.getLoginService().getUid());
        req.channel_id.set(channelId);

        return sendRequest(req, 0xff02, 20, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                PBChannelOperation.GetChannelAnchorsRsp rsp = new PBChannelOperation.GetChannelAnchorsRsp();
                try {
                    rsp.mergeFrom(bytes);
                    if (rsp.ret.get() == 0) {

                        ArrayList<PBChannel.AnchorInfo> rspList = (ArrayList<PBChannel.AnchorInfo>) rsp.anchor_list.get();
                        ArrayList<ChannelAnchor> roomList = new ArrayList<>();
                        ChannelAnchor channelAnchor;
                        // Each anchor is wrapped and tagged CHANNELANCHORSPAGE in server order.
                        for (int i = 0; i < rspList.size(); i++) {
                            channelAnchor = new ChannelAnchor(rspList.get(i));
                            channelAnchor.setPageKey("CHANNELANCHORSPAGE");
                            roomList.add(channelAnchor);
                        }
                        if (callback != null) {
                            callback.onRequestAnchorListSuccess(roomList);
                        }
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Reached on a non-zero ret or a parse error.
                if (callback != null) {
                    callback.onRequestAnchorListFailure(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestAnchorListFailure(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED));
                }
            }

            @Override
            public void onTimeout() {
                // Timeouts report through onOperateFailure with an empty message.
                if (callback != null) {
                    callback.onOperateFailure("");
                }
            }
        });
    }

    /**
     * Here userId comes from the caller, unlike requestAnchorList, and subscribe is sent
     * unchanged.
     */
    @Override
    public int subscribeChannel(RequestTag tag,int userId, final int channelId, final int subscribe, final SubscribeChannelCallback callback) {
        PBChannelOperation.SubscribeChannelReq req = new PBChannelOperation.SubscribeChannelReq();
        req.user_id.set(userId);
        req.channel_id.set(channelId);
        req.is_subscribe.set(subscribe);

        return sendRequest(req, 0xff05, 10, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                PBChannelOperation.SubscribeChannelRsp rsp = new PBChannelOperation.SubscribeChannelRsp();
                try {
                    rsp.mergeFrom(bytes);
                    // Only ret == 0 counts as success; the event below is posted only on this
                    // path.
                    if (rsp.ret.get() == 0) {
                        if (callback != null) {
                            callback.onRequestSubscribeChannelSuccess(channelId, subscribe);
                        }
                        // The event is posted after the callback returns, whether or not a
                        // callback was given.
                        saveSubscribeEvent(channelId, subscribe);
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Every failure path of this call reports an empty message, unlike the list
                // requests.
                if (callback != null) {
                    callback.onRequestSubscribeChannelFailure("");
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestSubscribeChannelFailure("");
                }
            }

            @Override
            public void onTimeout() {
                // Timeouts use the same failure method as errors, so callers cannot tell them
                // apart.
                if (callback != null) {
                    callback.onRequestSubscribeChannelFailure("");
                }
            }
        });
    }

    /**
     * Posts a ChannelSubscribeEvent with type 0; subscribed is true only when subscribe is 1, so 0
     * or 2 give false.
     */
    private void saveSubscribeEvent(int channelId, int subscribe) {
        ChannelSubscribeEvent event = new ChannelSubscribeEvent();
        event.type = 0;
        event.channelId = channelId;
        event.subscribed = subscribe == 1;
        EventBus.getEventBus().post(event);
    }

    /**
     * operation selects a first load or a next page; itemId and itemTs matter only for the next
     * page.
     */
    @Override
    public int requestSubscribeChannelList(RequestTag tag,int userId, int operation, String itemId, int itemTs, final SubscribeChannelListCallback callback) {
        PBChannelOperation.GetSubscribeChannelListReq req = new PBChannelOperation.GetSubscribeChannelListReq();
        req.user_id.set(userId);

        PBList.ListOperationParam info = new PBList.ListOperationParam();
        // Only operation 1 attaches the previous page's tail; any other value sends no anchor, so
        // itemId and itemTs are ignored.
        if (operation == 1) { //分页加载
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(itemTs);
            info.last_page_info.set(pageInfo);
        }
        // The page size is fixed at 20 items.
        info.num.set(20);//拉列表，每页20
        info.operation.set(operation);

        req.page_info.set(info);

        return sendRequest(req, 0xff02, 22, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                PBChannelOperation.GetSubscribeChannelListRsp rsp = new PBChannelOperation.GetSubscribeChannelListRsp();
                try {
                    rsp.mergeFrom(bytes);
                    if (rsp.ret.get() == 0) {
                        // param collects the paging state that the callback receives as meta.
                        BaseListTimeStampParams param = new BaseListTimeStampParams();

                        List<PBChannel.ChannelInfo> channelList = rsp.channel_list.get();
                        ArrayList<Channel> roomList = new ArrayList<>();
                        Channel channel;
                        for (int i = 0; i < channelList.size(); i++) {
                            // As in requestChannelList, store.getCoverFilterRes is read by position within
                            // this response only.
                            channel = new Channel(channelList.get(i), store.getCoverFilterRes(i));//PB对象转Entry
                            channel.setPageKey("MYSUBSCRIBEPAGE");
                            roomList.add(channel);
                        }
                        PBList.ListReturnDataInfo returnInfo = rsp.page_info.get();
                        //返回列表为空，hasMore设为false
                        boolean hasMore = (returnInfo.data_state.get() != 1 || roomList.isEmpty()) ? false : true;
                        param.setDataEnd(!hasMore).setTotalNum(returnInfo.totalnum.get());

                        // The tail item id and timestamp are stored so the caller can pass them
                        // back as itemId and itemTs with operation 1.
                        PBList.ListPageInfo lastPageInfo = returnInfo.tail_page_info.get();
                        param.setItemId(lastPageInfo.item_id.get()).setItemTs(lastPageInfo.item_ts.get());

                        if (callback != null) {
                            // The operation passed on is the one in the reply, not the request
                            // argument.
                            callback.onRequestSubscribeChannelListSuccess(roomList, returnInfo.operation.get(), param);
                        }
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Reached on a non-zero ret or a parse error, with a localized refresh-failed
                // message.
                if (callback != null) {
                    callback.onRequestSubscribeChannelListFailure(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestSubscribeChannelListFailure(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED));
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    // Timeouts report through onOperateFailure with an empty message.
                    callback.onOperateFailure("");
                }
            }
        });

    }
}

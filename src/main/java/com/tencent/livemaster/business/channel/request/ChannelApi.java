/*
 * Declares the channel backend calls and one callback interface per call, through which results
 * arrive asynchronously. Each request method takes a RequestTag and returns the int produced by
 * the implementation's request sender; data never comes back through that return value.
 * getChannelListData exposes a shared store whose cover filter resources the implementation reads
 * while converting list items. Callbacks may be passed as null, because the implementation checks
 * for null before every call.
 */
package com.tencent.livemaster.business.channel.request;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.model.anchor.Channel;
import com.tencent.ibg.voov.livecore.live.model.anchor.ChannelAnchor;
import com.tencent.livemaster.business.channel.model.ChannelEntry;

import java.util.ArrayList;

/**
 * 频道后台接口
 * <li> 请求频道自主房推荐列表
 * <li> 请求频道主播列表
 * <li> 订阅频道
 * <li> 请求订阅频道列表
 */
public interface ChannelApi extends TaggedCanceller {

    /**
     * 频道信息回调
     */
    interface ChannelPageCallback {
        /**
         * In ChannelApiImpl the list holds RoomAnchor items tagged with page key CHANNELHOMEPAGE.
         * isOnline is true when the reply omits the flag.
         */
        void onQueryChannelPageInfoSuccess(ArrayList<PageKeyParams> list, Channel info, boolean isOnline);

        void onQueryChannelPageInfoFailure(String errMsg);

        /**
         * Called only when the transport times out, always with an empty message; parse and server
         * errors use the failure method instead.
         */
        void onQueryChannelPageInfoTimeout(String errMsg);
    }

    /**
     * 频道列表回调
     */
    interface ChannelListCallback {

        /**
         * operation is 0 when the request offset was 0 and 1 for any other offset; meta is the
         * server's page info, passed through unchanged.
         */
        void onRequestChannelListSuccess(ArrayList<ChannelEntry> list, int operation, PBList.ListPageReturnData meta);

        void onRequestChannelListFailure(String errMsg);

        /**
         * ChannelApiImpl uses this only on timeout, with an empty message.
         */
        void onOperateFailure(String errMsg);
    }

    /**
     * 频道主播列表回调
     */
    interface AnchorListCallback {
        /**
         * Each anchor carries the page key CHANNELANCHORSPAGE.
         */
        void onRequestAnchorListSuccess(ArrayList<ChannelAnchor> list);

        void onRequestAnchorListFailure(String errMsg);

        void onOperateFailure(String errMsg);
    }

    /**
     * 订阅频道回调
     */
    interface SubscribeChannelCallback {
        /**
         * Both arguments echo the request values rather than values read from the reply.
         */
        void onRequestSubscribeChannelSuccess(int channelId, int isSubscribe);

        void onRequestSubscribeChannelFailure(String errMsg);
    }

    /**
     * 订阅频道列表回调
     */
    interface SubscribeChannelListCallback {
        /**
         * meta holds dataEnd, the total count and the tail item id and timestamp to send back for
         * the next page; operation comes from the reply.
         */
        void onRequestSubscribeChannelListSuccess(ArrayList<Channel> list, int operation, BaseListTimeStampParams meta);

        void onRequestSubscribeChannelListFailure(String errMsg);

        /**
         * Called only on timeout, with an empty message.
         */
        void onOperateFailure(String errMsg);
    }

    /**
     * Returns the same instance every time; list entries take getCoverFilterRes at each
     * item's position.
     */
    ChannelListData getChannelListData();

    /**
     * 获取频道页面信息
     *
     * @param channelId 分類id
     * @param callback  回調
     */
    int queryChannelPageInfo(RequestTag tag, int channelId, ChannelPageCallback callback);

    /**
     * 频道列表获取
     *
     * @param callback 回调
     */
    int requestChannelList(RequestTag tag, int offset, String location, ChannelListCallback callback);

    /**
     * 频道主播列表获取
     *
     * @param callback 回调
     */
    int requestAnchorList(RequestTag tag, int channelId, AnchorListCallback callback);

    /**
     * 订阅频道
     *
     * @param callback 回调
     */
    int subscribeChannel(RequestTag tag, int userId, int channelId, int isSubscribe, SubscribeChannelCallback callback);

    /**
     * 刷新 订阅频道 列表
     *
     * @param callback 回调
     */
    int requestSubscribeChannelList(RequestTag tag, int userId, int operation, String itemId, int itemTs, SubscribeChannelListCallback callback);


}

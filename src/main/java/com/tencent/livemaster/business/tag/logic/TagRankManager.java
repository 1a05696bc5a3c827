/*
 * Fetches a tag's rank activities and paged short-video rank lists from the server, and keeps the
 * rank lists loaded so far in memory, one per rank id. Each request method builds a protobuf
 * request and sends it with the inherited sendRequest under the caller's RequestTag. An anonymous
 * ResponseCallback then parses the reply and reports to the caller's callback, which may be null.
 * Activities go to the callback directly. Rank list items go only into rankListCache, so callers
 * read them with getCachedRankList after a success callback, and clearRankCache drops every stored
 * list.
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagRankManager extends TaggedRequestManager implements TagRankService {

    /**
     * Maps a rank id to every item loaded so far for that rank, in rank order. The entry is
     * replaced on a fresh load and extended on a load more.
     */
    private Map<String, ArrayList<TagRankListItemInfo>> rankListCache = new HashMap<>();
    /**
     * Number of items asked for per rank list page.
     */
    private int pageSize = 20;

    /**
     * Requests all rank activities of a tag in the current locale. On success each activity is
     * wrapped and passed to the callback along with the server's rank_num. A non-zero err_code, an
     * unparsable reply, a transport error or a timeout all end in onRequestActivityListFail.
     */
    @Override
    public void requestActivityList(String tag, RequestTag requestTag, final TagActivityListCallback callback) {
        PBTag.GetTagAllRankActivityInfoReq req = new PBTag.GetTagAllRankActivityInfoReq();
        req.tag.set(tag);
        req.lang.set(LocaleUtil.getLocaleTag());
        sendRequest(req, 65290, 21, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBTag.GetTagAllRankActivityInfoRsp rsp = new PBTag.GetTagAllRankActivityInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.ret_info.err_code.get() == 0) {
                        ArrayList<TagRankActivityInfo> activityInfoList = new ArrayList<>();
                        int size = rsp.list.size();
                        for (int i = 0; i < size; i++) {
                            activityInfoList.add(new TagRankActivityInfo(rsp.list.get(i)));
                        }
                        if (callback != null)
                            callback.onRequestActivityListSuccess(activityInfoList, rsp.rank_num.get());

                        if (rsp.rank_num.get() > 0)
                            pageSize = 20;
                    } else {
                        Logger.debug(TagRankManager.class.getSimpleName(), "get activity list fail");
                        if (callback != null)
                            callback.onRequestActivityListFail();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onRequestActivityListFail();
                }
            }

            @Override
            public void onError(int error) {
                Logger.debug(TagRankManager.class.getSimpleName(), "get activity list fail");
                if (callback != null)
                    callback.onRequestActivityListFail();
            }

            @Override
            public void onTimeout() {
                Logger.debug(TagRankManager.class.getSimpleName(), "get activity list timeout");
                if (callback != null)
                    callback.onRequestActivityListFail();
            }
        });
    }

    /**
     * Requests one page of a rank's short video list. The cursor (timestampId, timeStamp) is
     * always sent, and operation 1 also sends pageId. The rank query carries the current time in
     * whole seconds, cast to int. The success callback carries only the paging params, the
     * operation and the server's page_id, so the caller must read the items from the cache.
     */
    @Override
    public void requestTagRankList(String tag, final String rankId, String timestampId, int timeStamp, final int operation, int pageId, RequestTag requestTag, final TagRankListCallback callback) {
        PBTag.GetTagShortVideoRankListReq req = new PBTag.GetTagShortVideoRankListReq();
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        pageParam.operation.set(operation);
        PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
        pageInfo.item_id.set(timestampId);
        pageInfo.item_ts.set(timeStamp);
        pageParam.last_page_info.set(pageInfo);
        pageParam.num.set(pageSize);
        req.page_param.set(pageParam);

        PBTag.RankQuery query = new PBTag.RankQuery();
        query.rank_id.set(rankId);
        query.timestamp.set((int) (System.currentTimeMillis() / 1000));
        req.rank_query.set(query);
        req.tag.set(tag);

        if (operation == 1) {
            req.page_id.set(pageId);
        }

        sendRequest(req, 65290, 22, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBTag.GetTagShortVideoRankListRsp rsp = new PBTag.GetTagShortVideoRankListRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.ret_info.err_code.get() == 0) {
                        ArrayList<TagRankListItemInfo> rankList = new ArrayList<>();
                        // pageNumber is the count of items already cached, and it offsets the
                        // ranks of the new items.
                        int pageNumber = 0;
                        ArrayList<TagRankListItemInfo> cachedList = null;
                        // loading more appends to the list already cached for this rank
                        if (operation == 1 && (cachedList = rankListCache.get(rankId)) != null) {
                            pageNumber = cachedList.size();
                            rankList.addAll(cachedList);
                        }

                        int size = rsp.video_list.size();

                        for (int i = 0; i < size; i++) {
                            TagRankListItemInfo item = new TagRankListItemInfo(rsp.video_list.get(i));
                            // Ranks continue from the cache: with 20 cached items and 5 new ones,
                            // the new items get ranks 21 to 25. For any operation other than 1, or
                            // when nothing is cached, ranks start at 1.
                            item.setRank(pageNumber + i + 1);
                            item.setRankId(rankId);
                            item.setPageKey("TAGRANKPAGE");
                            rankList.add(item);
                        }
                        // The merged list replaces the cache entry, so a request that is not a
                        // load more discards earlier pages of this rank. A failed request leaves
                        // the entry untouched.
                        rankListCache.put(rankId, rankList);

                        BaseListTimeStampParams params = new BaseListTimeStampParams(rsp.page_info.get());
                        if (callback != null)
                            callback.onRequestTagRankListSuccess(params, operation, rsp.page_id.get());
                    } else {
                        Logger.debug(TagRankManager.class.getSimpleName(), "get activity list fail");
                        if (callback != null)
                            callback.onRequestTagRankListFail();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onRequestTagRankListFail();
                }
            }

            @Override
            public void onError(int error) {
                Logger.debug(TagRankManager.class.getSimpleName(), "get activity list fail");
                if (callback != null)
                    callback.onRequestTagRankListFail();
            }

            @Override
            public void onTimeout() {
                Logger.debug(TagRankManager.class.getSimpleName(), "get activity list timeout");
                if (callback != null)
                    callback.onRequestTagRankListFail();
            }
        });
    }

    /**
     * Returns the accumulated list for the rank, or null if none was loaded or the cache was
     * cleared. The map's own list is returned, so changes made to it change the cache.
     */
    @Override
    public ArrayList<TagRankListItemInfo> getCachedRankList(String rankId) {
        return rankListCache.get(rankId);
    }

    /**
     * Drops the lists of every rank. A later load more for a rank then finds no cached list and
     * numbers its items from 1 again.
     */
    @Override
    public void clearRankCache() {
        rankListCache.clear();
    }
}

/*
 * Sends search queries to the server as protobuf messages and turns the replies into flat lists of
 * SearchItem rows for display. Each public method fills in one request message and passes it to
 * the inherited sendRequest with a command pair and the caller's RequestTag. The reply comes back
 * through an anonymous ResponseCallback. Network errors and timeouts report a localized failure
 * string. Reply bytes are parsed by buildSearchAllList for the combined search, by dispatchResult
 * for the SearchRequest-based calls, or by dispatchTextResult for the keyword-and-listener calls.
 * The last two switch on the same type codes, 1 to 6, which select the user, channel, live,
 * replay, short-video or music reply message.
 */
package com.tencent.livemaster.business.search.adapter;


import com.tencent.ibg.livemaster.pb.PBChannel;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBSearch;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.channel.request.ChannelListData;
import com.tencent.livemaster.business.search.model.BaseSearchRspParam;
import com.tencent.livemaster.business.search.model.SearchAnchorItem;
import com.tencent.livemaster.business.search.model.SearchChannelItem;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchMusicInfoItem;
import com.tencent.livemaster.business.search.model.SearchShortVideoItem;
import com.tencent.livemaster.business.search.model.SearchStatusItem;
import com.tencent.livemaster.business.search.model.SearchTitleItem;
import com.tencent.livemaster.business.search.model.SearchUserInfoItem;
import com.tencent.livemaster.business.search.model.SearchVideoRecordItem;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own: every call builds its request, its reply and its row list
 * locally. Concurrent searches therefore share only what TaggedRequestManager and the
 * ServiceLocator channel data hold. Each paged request asks the server for ten items.
 */
public class SearchRemoteSource extends TaggedRequestManager implements SearchService {

    /**
     * Runs the combined search over all sections for one keyword and delivers a single merged
     * list. A null request or null keyword fails at once through onOperateFailed and returns -1
     * without sending anything. Otherwise the value returned by sendRequest is passed back to the
     * caller. The failure callback receives the request argument as it came in, so it can be null
     * there.
     */
    @Override
    public int searchAll(final RequestTag requestTag, final SearchRequest request, final SearchAllCallback callback) {
        if (request == null || request.getKeyword() == null) {
            if (callback != null) {
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
            return -1;
        }
        Logger.debug("searchAllWithRequest", "req [keyword]" + request.getKeyword());
        // The combined request carries only the query word; unlike the per-section searches it has
        // no page size, offset, operation or token.
        PBSearch.SearchAllReq req = new PBSearch.SearchAllReq();
        req.queryWord.set(request.getKeyword());
        // The reply arrives as raw bytes in onData. The errorCode given to onError is not
        // forwarded, so the caller sees the same localized message for an error as for a timeout.
        return sendRequest(req, 65282, 25, requestTag, new ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onData(byte[] data) {
                PBSearch.SearchAllResp resp = new PBSearch.SearchAllResp();
                try {
                    resp.mergeFrom(data);
                    // A nonzero ret in the decoded reply goes to onAllRequestFailed. This is
                    // separate from onOperateFailed, which the transport error and timeout paths
                    // use, so a caller can tell a rejected reply apart from a failed send.
                    if (resp.ret.get() != 0) {
                        callback.onAllRequestFailed(request);
                    }else {
                        // The rows are built from the keyword of the request object captured when
                        // the call was made, not from anything in the reply.
                        ArrayList<SearchItem> searchItems = buildSearchAllList(resp,request.getKeyword());
                        callback.onAllRequestSucceeded(searchItems,request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one page of user results by sending a SearchUserReq on command 17. The offset
     * becomes pageFrom, the page becomes operation, and the session id is sent as token only when
     * the page is 1. The reply goes to dispatchResult, which picks the message to parse by
     * request.getType(), not by which request was sent here.
     */
    @Override
    public int searchInfo(final RequestTag requestTag, final SearchRequest request, final SearchInfoCallback callback) {
        if (request == null || request.getKeyword() == null) {
            if (callback != null) {
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
            return -1;
        }
        PBSearch.SearchUserReq req = new PBSearch.SearchUserReq();
        req.pageFrom.set(request.getOffset());
        req.pageSize.set(10);
        req.queryWord.set(request.getKeyword());
        req.operation.set(request.getPage());
        // Example: page 0 with offset 0 sends pageFrom 0, operation 0 and no token. Page 1 with
        // offset 10 sends pageFrom 10, operation 1 and the session id. Any page value other than 1
        // leaves the token field unset.
        if (request.getPage() == 1) {
            req.token.set(request.getSessionId());
        }
        return this.sendRequest(req, 65282, 17, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // Success, reply failure and parse failure are all handled inside dispatchResult;
                // this callback only forwards the bytes together with the captured request and
                // callback.
                dispatchResult(data,request,callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }
        });
    }
    /**
     * Sends a SearchLiveReq on command 23, with its fields filled in the same way as searchInfo.
     * The parameters are not declared final but are captured by the anonymous callback. This
     * compiles because they are never reassigned, which makes them effectively final.
     */
    @Override
    public int loadMoreInfo(RequestTag requestTag, SearchRequest request, SearchInfoCallback callback) {
        if (request == null || request.getKeyword() == null) {
            if (callback != null) {
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
            return -1;
        }

        PBSearch.SearchLiveReq req = new PBSearch.SearchLiveReq();
        req.pageFrom.set(request.getOffset());
        req.pageSize.set(10);
        req.queryWord.set(request.getKeyword());
        req.operation.set(request.getPage());
        if (request.getPage() == 1) {
            req.token.set(request.getSessionId());
        }
        return this.sendRequest(req, 65282, 23, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchResult(data,request,callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }
        });
    }

    /**
     * Builds exactly the same SearchLiveReq as loadMoreInfo and differs only in sending it on
     * command 24. Decoding again depends on request.getType().
     */
    @Override
    public int refreshInfo(RequestTag requestTag, final SearchRequest request, final SearchInfoCallback callback) {

        if (request == null || request.getKeyword() == null) {
            if (callback != null) {
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
            return -1;
        }
        PBSearch.SearchLiveReq req = new PBSearch.SearchLiveReq();
        req.pageFrom.set(request.getOffset());
        req.pageSize.set(10);
        req.queryWord.set(request.getKeyword());
        req.operation.set(request.getPage());
        if (request.getPage() == 1) {
            req.token.set(request.getSessionId());
        }
        return this.sendRequest(req, 65282, 24, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchResult(data,request,callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }
        });
    }

    /**
     * Builds the same SearchLiveReq as loadMoreInfo and refreshInfo but sends it on command 66.
     * The reply is decoded by dispatchResult according to the request's type.
     */
    @Override
    public int retryInfo(RequestTag requestTag, final SearchRequest request, final SearchInfoCallback callback) {
        if (request == null || request.getKeyword() == null) {
            if (callback != null) {
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
            return -1;
        }
        PBSearch.SearchLiveReq req = new PBSearch.SearchLiveReq();
        req.pageFrom.set(request.getOffset());
        req.pageSize.set(10);
        req.queryWord.set(request.getKeyword());
        req.operation.set(request.getPage());
        if (request.getPage() == 1) {
            req.token.set(request.getSessionId());
        }
        return this.sendRequest(req, 65282, 66, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchResult(data,request,callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }
        });
    }

    /**
     * Listener-based form of the user search. The caller passes keyword, operation, pageFrom and
     * token directly instead of a SearchRequest. SEARCH_TYPE 1 makes dispatchTextResult parse a
     * SearchUserResp. Transport failures call onOperateFailure with only the localized message,
     * because there is no request object to hand back.
     */
    @Override
    public int searchInfoWithFilter(RequestTag requestTag, final String keyword, final int operation,final int pageFrom,final String token,final SearchInfoListener listener) {
        final int SEARCH_TYPE = 1;
        PBSearch.SearchUserReq req = new PBSearch.SearchUserReq();
        req.pageFrom.set(pageFrom);
        req.pageSize.set(10);
        req.queryWord.set(keyword);
        req.operation.set(operation);
        // The token is sent only when operation is 1. This matches the SearchRequest methods,
        // where page 1 sends the session id in the same field.
        if (operation == 1) {
            req.token.set(token);
        }
        return this.sendRequest(req, 65282, 17, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchTextResult(data, SEARCH_TYPE,keyword,listener);
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }
        });
    }

    /**
     * Live search for the listener path: a SearchLiveReq on command 23. SEARCH_TYPE 3 makes
     * dispatchTextResult parse the reply as a SearchLiveResp.
     */
    @Override
    public int loadMoreInfoWithFilter(RequestTag requestTag, final String keyword, final int operation,final int pageFrom,final String token,final SearchInfoListener listener) {
        final int SEARCH_TYPE = 3;
        PBSearch.SearchLiveReq req = new PBSearch.SearchLiveReq();
        req.pageFrom.set(pageFrom);
        req.pageSize.set(10);
        req.queryWord.set(keyword);
        req.operation.set(operation);

        if (operation == 1) {
            req.token.set(token);
        }
        return this.sendRequest(req, 65282, 23, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchTextResult(data, SEARCH_TYPE,keyword,listener);
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }
        });
    }
    /**
     * Channel search for the listener path: a SearchChannelReq on command 24. SEARCH_TYPE 2 makes
     * dispatchTextResult parse a SearchChannelResp and attach cover filters from the shared
     * channel data.
     */
    @Override
    public int refreshInfoWithFilter(RequestTag requestTag, final String keyword, final int operation,final int pageFrom,final String token,final SearchInfoListener listener) {
        final int SEARCH_TYPE = 2;
        PBSearch.SearchChannelReq req = new PBSearch.SearchChannelReq();
        req.pageFrom.set(pageFrom);
        req.pageSize.set(10);
        req.queryWord.set(keyword);
        req.operation.set(operation);
        if (operation == 1) {
            req.token.set(token);
        }
        return this.sendRequest(req, 65282, 24, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchTextResult(data, SEARCH_TYPE,keyword,listener);
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }
        });
    }

    /**
     * Replay search for the listener path: a SearchVideoRecordReq on command 66. SEARCH_TYPE 4
     * makes dispatchTextResult parse a SearchVideoRecordResp.
     */
    @Override
    public int retryInfoWithFilter(RequestTag requestTag, final String keyword, final int operation,final int pageFrom,final String token,final SearchInfoListener listener) {
        final int SEARCH_TYPE = 4;
        PBSearch.SearchVideoRecordReq req = new PBSearch.SearchVideoRecordReq();
        req.operation.set(operation);
        req.pageFrom.set(pageFrom);
        req.pageSize.set(10);
        req.queryWord.set(keyword);
        if (operation == 1) {
            req.token.set(token);
        }
        return this.sendRequest(req, 65282, 66, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchTextResult(data, SEARCH_TYPE,keyword,listener);
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }
        });
    }

    /**
     * Short-video search for the listener path: a SearchShortVideoReq on command 85, with
     * mask_type set to 1 in addition to the usual paging fields. SEARCH_TYPE 5 selects the
     * short-video branch of dispatchTextResult.
     */
    @Override
    public int searchInfoSilentlyWithFilter(RequestTag requestTag, final String keyword, final int operation,final int pageFrom,final String token,final SearchInfoListener listener) {
        final int SEARCH_TYPE = 5;
        PBSearch.SearchShortVideoReq req = new PBSearch.SearchShortVideoReq();
        req.operation.set(operation);
        req.pageFrom.set(pageFrom);
        req.pageSize.set(10);
        req.queryWord.set(keyword);
        req.mask_type.set(1);
        if (operation == 1) {
            req.token.set(token);
        }
        return this.sendRequest(req, 65282, 85, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchTextResult(data, SEARCH_TYPE,keyword,listener);
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }
        });
    }

    /**
     * SearchRequest form of the short-video search. It uses the same message, the same mask_type
     * and the same command 85 as searchInfoSilentlyWithFilter. Page becomes operation, offset
     * becomes pageFrom, and on page 1 the session id becomes the token.
     */
    @Override
    public int searchInfoSilently(RequestTag requestTag, final SearchRequest request, final SearchInfoCallback callback) {
        if (request == null || request.getKeyword() == null) {
            if (callback != null) {
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
            return -1;
        }
        PBSearch.SearchShortVideoReq req = new PBSearch.SearchShortVideoReq();
        req.operation.set(request.getPage());
        req.pageFrom.set(request.getOffset());
        req.pageSize.set(10);
        req.queryWord.set(request.getKeyword());
        req.mask_type.set(1);
        if (request.getPage() == 1) {
            req.token.set(request.getSessionId());
        }
        return this.sendRequest(req, 65282, 85, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchResult(data,request,callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }
        });
    }

    /**
     * Decodes a reply for the listener-based searches. searchType is fixed by each calling method
     * and is not read from the data. Every case follows the same steps: parse, check the reply's
     * return code, build rows, then report the rows, the operation and the paging info. A
     * searchType outside 1 to 6 matches no case, so the listener is never called. Rows get the
     * page key "2ndSearchPage" in every case except music.
     */
    private void dispatchTextResult(byte[] data, int searchType, String keyword,SearchInfoListener listener){
        switch (searchType){
            case 1:
                PBSearch.SearchUserResp resp = new PBSearch.SearchUserResp();
                try {
                    resp.mergeFrom(data);
                    // A nonzero ret goes to onSearchInfoFailure. That is a different listener
                    // method from the onOperateFailure used for transport errors and timeouts.
                    if (resp.ret.get() != 0) {
                        listener.onSearchInfoFailure();
                    }else {
                        ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
                        List<PBSearch.voovSearchItem> userList = resp.userList.get();
                        int operation = resp.operation.get();
                        // A section heading is added only when the list is nonempty and the
                        // reply's operation is 0; other operation values get rows with no heading.
                        // Example: operation 0 with three users gives four items (heading plus
                        // three rows), and operation 1 with three users gives three. An empty list
                        // gives zero items, and success is still reported.
                        if (!userList.isEmpty()) {
                            if(operation == 0) {
                                searchItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_USER)));
                            }
                            for (int i = 0; i < userList.size(); i++) {
                                SearchUserInfoItem userInfoItem = new SearchUserInfoItem(userList.get(i), keyword);
                                userInfoItem.setPageKey("2ndSearchPage");
                                searchItems.add(userInfoItem);
                            }
                        }
                        // hasMore is true only when the field equals exactly 1; 0 or any other
                        // value gives false. The reply's token is stored alongside it. This is the
                        // same kind of string the request methods send as token when operation is
                        // 1.
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(resp.hasMore.get() == 1,resp.token.get());
                        // The operation reported is the one read from the reply, not the one the
                        // request was sent with.
                        listener.onSearchInfoSuccess(searchItems,resp.operation.get(),rspParam);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                PBSearch.SearchChannelResp channelResp = new PBSearch.SearchChannelResp();
                try {
                    channelResp.mergeFrom(data);
                    if (channelResp.ret.get() != 0) {
                        listener.onSearchInfoFailure();
                    }else {
                        ArrayList<SearchItem> channelItems = new ArrayList<SearchItem>();
                        List<PBChannel.ChannelInfo> channelList = channelResp.channelList.get();
                        // The cover-filter data comes from the channel service's shared
                        // ChannelListData. It is fetched on every successful channel reply, even
                        // when the channel list is empty.
                        ChannelListData channelListData = ServiceLocator.getChannelApi().getChannelListData();
                        if (!channelList.isEmpty()) {
                            if(channelResp.operation.get() == 0) {
                                channelItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_CHANNEL)));
                            }
                            for (int i = 0; i < channelList.size(); i++) {
                                // getCoverFilterRes is indexed by position within this reply, and
                                // that position restarts at 0 for every page. The first channel of
                                // each page therefore gets the filter resource for index 0, the
                                // second gets index 1, and so on.
                                SearchChannelItem item = new SearchChannelItem(channelList.get(i), keyword,channelListData.getCoverFilterRes(i));
                                item.setPageKey("2ndSearchPage");
                                channelItems.add(item);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(channelResp.hasMore.get() == 1,channelResp.token.get());
                        listener.onSearchInfoSuccess(channelItems,channelResp.operation.get(),rspParam);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                PBSearch.SearchLiveResp liveResp = new PBSearch.SearchLiveResp();
                try {
                    liveResp.mergeFrom(data);
                    if (liveResp.ret.get() != 0) {
                        listener.onSearchInfoFailure();
                    }else {
                        ArrayList<SearchItem> liveItems = new ArrayList<SearchItem>();
                        List<PBLiveInfo.RcmdAnchor> liveAnchorList = liveResp.liveList.get();
                        if (!liveAnchorList.isEmpty()) {
                            if(liveResp.operation.get() == 0) {
                                // The live heading uses its own drawable; the other sections here
                                // share icon_bar_me_sel.
                                liveItems.add(new SearchTitleItem(R.drawable.icon_list_close12px_nor, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_LIVE)));
                            }
                            for (int i = 0; i < liveAnchorList.size(); i++) {
                                SearchAnchorItem anchorItem = new SearchAnchorItem(liveAnchorList.get(i), keyword);
                                anchorItem.setPageKey("2ndSearchPage");
                                liveItems.add(anchorItem);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(liveResp.hasMore.get() == 1,liveResp.token.get());
                        listener.onSearchInfoSuccess(liveItems,liveResp.operation.get(),rspParam);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                PBSearch.SearchVideoRecordResp videoRecordResp = new PBSearch.SearchVideoRecordResp();
                try {
                    videoRecordResp.mergeFrom(data);
                    if (videoRecordResp.ret.get() != 0) {
                        listener.onSearchInfoFailure();
                    }else {
                        ArrayList<SearchItem> videoRecordItems = new ArrayList<SearchItem>();
                        List<PBVideoRecordElement.VideoRecordInfo> videoRecordList = videoRecordResp.videoRecordList.get();
                        if (!videoRecordList.isEmpty()) {
                            if(videoRecordResp.operation.get() == 0) {
                                videoRecordItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_REPLAY)));
                            }
                            for (int i = 0; i < videoRecordList.size(); i++) {
                                SearchVideoRecordItem videoRecordItem = new SearchVideoRecordItem(videoRecordList.get(i), keyword);
                                videoRecordItem.setPageKey("2ndSearchPage");
                                videoRecordItems.add(videoRecordItem);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(videoRecordResp.hasMore.get() == 1,videoRecordResp.token.get());
                        listener.onSearchInfoSuccess(videoRecordItems,videoRecordResp.operation.get(),rspParam);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                PBSearch.SearchShortVideoResp shortVideoResp = new PBSearch.SearchShortVideoResp();
                try {
                    shortVideoResp.mergeFrom(data);
                    if (shortVideoResp.ret.get() != 0) {
                        listener.onSearchInfoFailure();
                    }else {
                        ArrayList<SearchItem> shortVideoItems = new ArrayList<SearchItem>();
                        List<PBSearch.ShortVideoSearchItem> shortVideoList = shortVideoResp.shortVideoList.get();
                        if (!shortVideoList.isEmpty()) {
                            if(shortVideoResp.operation.get() == 0) {
                                shortVideoItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_SHORTVIDEO)));
                            }
                            for (int i = 0; i < shortVideoList.size(); i++) {
                                SearchShortVideoItem shortVideoItem = new SearchShortVideoItem(shortVideoList.get(i), keyword);
                                shortVideoItem.setPageKey("2ndSearchPage");
                                shortVideoItems.add(shortVideoItem);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(shortVideoResp.hasMore.get() == 1,shortVideoResp.token.get());
                        listener.onSearchInfoSuccess(shortVideoItems,shortVideoResp.operation.get(),rspParam);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // Music replies have a different layout from the other five types. Success is read
                // from ret_info.err_code, the operation sits inside page_info, and the rows are
                // built from MusicEntranceInfo entries.
                PBSearch.SearchMusicRsp musicResp = new PBSearch.SearchMusicRsp();
                try {
                    musicResp.mergeFrom(data);
                    if (musicResp.ret_info.err_code.get() != 0) {
                        listener.onSearchInfoFailure();
                    }else {
                        List<PBMusicBase.MusicEntranceInfo> musicList = musicResp.item_list.get();
                        ArrayList<SearchItem> searchMusicItems = new ArrayList<SearchItem>();
                        if (!musicList.isEmpty()) {
                            if(musicResp.page_info.operation.get() == 0) {
                                searchMusicItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_MUSIC)));
                            }
                            for (int i = 0; i < musicList.size(); i++) {
                                SearchMusicInfoItem musicInfoItem = new SearchMusicInfoItem(musicList.get(i), keyword);
                                searchMusicItems.add(musicInfoItem);
                            }
                        }
                        // BaseSearchRspParam is built here from the whole page_info message rather
                        // than from a hasMore flag and a token. Music paging state therefore
                        // travels in the list page-info format used by searchInfoWithSort.
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(musicResp.page_info.get());
                        listener.onSearchInfoSuccess(searchMusicItems,musicResp.page_info.operation.get(),rspParam);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Decodes replies for the SearchRequest-based methods and reports to a SearchInfoCallback with
     * the request attached. request.getType(), not the method that sent the request, decides which
     * reply message the bytes are parsed as. A type outside 1 to 6 matches no case and the
     * callback is not called. A nonzero return code goes to onInfoRequestFailed, and built rows go
     * to onInfoRequestSucceeded.
     */
    private void dispatchResult(byte[] data, SearchRequest request, SearchInfoCallback callback){
        // With a null request there is no type to switch on, so the method returns without
        // notifying the callback.
        if(request==null){
            return;
        }
        switch (request.getType()) {
            case 1:
                PBSearch.SearchUserResp resp = new PBSearch.SearchUserResp();
                try {
                    resp.mergeFrom(data);
                    if (resp.ret.get() != 0) {
                        callback.onInfoRequestFailed(request);
                    }else {
                        ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
                        List<PBSearch.voovSearchItem> userList = resp.userList.get();
                        int operation = resp.operation.get();
                        if (!userList.isEmpty()) {
                            // The heading rule matches dispatchTextResult: it is added only for a
                            // nonempty list whose reply operation is 0. Rows carry "2ndSearchPage"
                            // as their page key.
                            if(operation == 0) {
                                searchItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_USER)));
                            }
                            for (int i = 0; i < userList.size(); i++) {
                                SearchUserInfoItem userInfoItem = new SearchUserInfoItem(userList.get(i), request.getKeyword());
                                userInfoItem.setPageKey("2ndSearchPage");
                                searchItems.add(userInfoItem);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(resp.hasMore.get() == 1,resp.token.get());
                        callback.onInfoRequestSucceeded(searchItems,resp.operation.get(),rspParam,request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                PBSearch.SearchChannelResp channelResp = new PBSearch.SearchChannelResp();
                try {
                    channelResp.mergeFrom(data);
                    if (channelResp.ret.get() != 0) {
                        callback.onInfoRequestFailed(request);
                    }else {
                        ArrayList<SearchItem> channelItems = new ArrayList<SearchItem>();
                        List<PBChannel.ChannelInfo> channelList = channelResp.channelList.get();
                        // The shared channel data supplies one cover filter per position. As in
                        // the listener path, the index starts again at 0 for each reply.
                        ChannelListData channelListData = ServiceLocator.getChannelApi().getChannelListData();
                        if (!channelList.isEmpty()) {
                            if(channelResp.operation.get() == 0) {
                                channelItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_CHANNEL)));
                            }
                            for (int i = 0; i < channelList.size(); i++) {
                                // Each channel row receives the keyword from the captured request,
                                // so every row in one reply shares the same keyword.
                                SearchChannelItem item = new SearchChannelItem(channelList.get(i), request.getKeyword(),channelListData.getCoverFilterRes(i));
                                item.setPageKey("2ndSearchPage");
                                channelItems.add(item);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(channelResp.hasMore.get() == 1,channelResp.token.get());
                        callback.onInfoRequestSucceeded(channelItems,channelResp.operation.get(),rspParam,request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                PBSearch.SearchLiveResp liveResp = new PBSearch.SearchLiveResp();
                try {
                    liveResp.mergeFrom(data);
                    if (liveResp.ret.get() != 0) {
                        callback.onInfoRequestFailed(request);
                    }else {
                        ArrayList<SearchItem> liveItems = new ArrayList<SearchItem>();
                        List<PBLiveInfo.RcmdAnchor> liveAnchorList = liveResp.liveList.get();
                        if (!liveAnchorList.isEmpty()) {
                            if(liveResp.operation.get() == 0) {
                                liveItems.add(new SearchTitleItem(R.drawable.icon_com_live_nor, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_LIVE)));
                            }
                            for (int i = 0; i < liveAnchorList.size(); i++) {
                                SearchAnchorItem anchorItem = new SearchAnchorItem(liveAnchorList.get(i), request.getKeyword());
                                anchorItem.setPageKey("2ndSearchPage");
                                liveItems.add(anchorItem);
                            }
                        }
                        // hasMore becomes true only for a field value of exactly 1. The reply's
                        // token is kept with it for the caller's next request.
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(liveResp.hasMore.get() == 1,liveResp.token.get());
                        callback.onInfoRequestSucceeded(liveItems,liveResp.operation.get(),rspParam,request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                PBSearch.SearchVideoRecordResp videoRecordResp = new PBSearch.SearchVideoRecordResp();
                try {
                    videoRecordResp.mergeFrom(data);
                    if (videoRecordResp.ret.get() != 0) {
                        callback.onInfoRequestFailed(request);
                    }else {
                        ArrayList<SearchItem> videoRecordItems = new ArrayList<SearchItem>();
                        List<PBVideoRecordElement.VideoRecordInfo> videoRecordList = videoRecordResp.videoRecordList.get();
                        if (!videoRecordList.isEmpty()) {
                            if(videoRecordResp.operation.get() == 0) {
                                videoRecordItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_REPLAY)));
                            }
                            for (int i = 0; i < videoRecordList.size(); i++) {
                                SearchVideoRecordItem videoRecordItem = new SearchVideoRecordItem(videoRecordList.get(i), request.getKeyword());
                                videoRecordItems.add(videoRecordItem);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(videoRecordResp.hasMore.get() == 1,videoRecordResp.token.get());
                        callback.onInfoRequestSucceeded(videoRecordItems,videoRecordResp.operation.get(),rspParam,request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                PBSearch.SearchShortVideoResp shortVideoResp = new PBSearch.SearchShortVideoResp();
                try {
                    shortVideoResp.mergeFrom(data);
                    if (shortVideoResp.ret.get() != 0) {
                        callback.onInfoRequestFailed(request);
                    }else {
                        ArrayList<SearchItem> shortVideoItems = new ArrayList<SearchItem>();
                        List<PBSearch.ShortVideoSearchItem> shortVideoList = shortVideoResp.shortVideoList.get();
                        if (!shortVideoList.isEmpty()) {
                            if(shortVideoResp.operation.get() == 0) {
                                shortVideoItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_SHORTVIDEO)));
                            }
                            for (int i = 0; i < shortVideoList.size(); i++) {
                                SearchShortVideoItem shortVideoItem = new SearchShortVideoItem(shortVideoList.get(i), request.getKeyword());
                                shortVideoItems.add(shortVideoItem);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(shortVideoResp.hasMore.get() == 1,shortVideoResp.token.get());
                        callback.onInfoRequestSucceeded(shortVideoItems,shortVideoResp.operation.get(),rspParam,request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                PBSearch.SearchMusicRsp musicResp = new PBSearch.SearchMusicRsp();
                try {
                    musicResp.mergeFrom(data);
                    // Music success is read from ret_info.err_code rather than a top-level ret
                    // field.
                    if (musicResp.ret_info.err_code.get() != 0) {
                        callback.onInfoRequestFailed(request);
                    }else {
                        List<PBMusicBase.MusicEntranceInfo> musicList = musicResp.item_list.get();
                        ArrayList<SearchItem> searchMusicItems = new ArrayList<SearchItem>();
                        if (!musicList.isEmpty()) {
                            // The heading check here reads page_info.operation from the reply.
                            if(musicResp.page_info.operation.get() == 0) {
                                searchMusicItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_MUSIC)));
                            }
                            for (int i = 0; i < musicList.size(); i++) {
                                SearchMusicInfoItem musicInfoItem = new SearchMusicInfoItem(musicList.get(i), request.getKeyword());
                                musicInfoItem.setPageKey("2ndSearchPage");
                                searchMusicItems.add(musicInfoItem);
                            }
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(musicResp.page_info.get());
                        // The operation reported to the callback in this case is
                        // request.getPage(), taken from the request. The other cases report the
                        // reply's own operation value.
                        callback.onInfoRequestSucceeded(searchMusicItems,request.getPage(),rspParam,request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Music search for the listener path: a SearchMusicReq on command pair 65290, 52. Paging is
     * carried in a ListOperationParam instead of pageFrom and token. With operation 1, version
     * becomes last_page_info.item_id and itemTS becomes item_ts; with any other operation no
     * last_page_info is attached. SEARCH_TYPE 6 selects the music branch of dispatchTextResult.
     */
    @Override
    public int searchInfoWithSort(RequestTag requestTag, final String keyword, final int operation, String version, int itemTS, final SearchInfoListener listener) {
        final int SEARCH_TYPE = 6;
        PBSearch.SearchMusicReq req = new PBSearch.SearchMusicReq();
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        pageParam.operation.set(operation);
        pageParam.num.set(10);
        // Example: operation 0 sends only operation 0 and num 10. Operation 1 with itemTS 120 also
        // sends a ListPageInfo holding the given version string and the value 120.
        if (operation == 1) {
            PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
            lastPageInfo.item_id.set(version);
            lastPageInfo.item_ts.set(itemTS);
            pageParam.last_page_info.set(lastPageInfo);
        }
        req.input.set(keyword);
        // The page parameters are attached after the ListPageInfo has been filled in, so the
        // request carries the completed paging block.
        req.page_param.set(pageParam);
        return this.sendRequest(req, 65290, 52, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchTextResult(data, SEARCH_TYPE,keyword,listener);
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
                }
            }
        });
    }
    /**
     * SearchRequest form of the music search, on the same command pair as searchInfoWithSort. When
     * the page is 1, getExtra() supplies item_id and getFlags() supplies item_ts for
     * last_page_info. The reply goes through dispatchResult, so the request's type decides how it
     * is parsed; type 6 reads it as a SearchMusicRsp.
     */
    @Override
    public int prefetchInfo(RequestTag requestTag, final SearchRequest request, final SearchInfoCallback callback) {
        if (request == null || request.getKeyword() == null) {
            if (callback != null) {
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
            return -1;
        }
        PBSearch.SearchMusicReq req = new PBSearch.SearchMusicReq();
        req.input.set(request.getKeyword());
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        pageParam.operation.set(request.getPage());
        pageParam.num.set(10);
        if (request.getPage() == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(request.getExtra());
            pageInfo.item_ts.set(request.getFlags());
            pageParam.last_page_info.set(pageInfo);
        }
        req.page_param.set(pageParam);
        return this.sendRequest(req, 65290, 52, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                dispatchResult(data,request,callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
                }
            }
        });
    }



    /**
     * Flattens the combined reply into one list in a fixed section order: users, short videos,
     * music, live, replays, channels. A section appears only when its list is nonempty. It then
     * adds a heading, its rows tagged "1stSearchPage", and, when its hasMore flag is exactly 1, a
     * "find more" status row. An all-empty reply gives an empty list, which the caller still
     * receives as success.
     */
    private ArrayList<SearchItem> buildSearchAllList(PBSearch.SearchAllResp resp, String keyword) {
        ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
        List<PBSearch.voovSearchItem> userList = resp.userList.get();
        List<PBLiveInfo.RcmdAnchor> liveAnchorList = resp.liveList.get();
        List<PBChannel.ChannelInfo> channelList = resp.channelList.get();
        List<PBVideoRecordElement.VideoRecordInfo> videoRecordList = resp.videoRecordList.get();
        List<PBSearch.ShortVideoSearchItem> shortVideoList = resp.shortVideoList.get();
        // The combined reply carries music as MusicInfo entries, while the music search replies
        // carry MusicEntranceInfo. SearchMusicInfoItem is constructed from both.
        List<PBMusicBase.MusicInfo> musicList = resp.musicList.get();
        // Example: two users with hasMoreUser 1 and three songs with hasMoreMusic 0 give eight
        // rows in this order: user heading, two users, the user status row, music heading, three
        // songs.
        if (!userList.isEmpty()) {
            searchItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_USER)));
            for (int i = 0; i < userList.size(); i++) {
                SearchUserInfoItem userInfoItem = new SearchUserInfoItem(userList.get(i), keyword);
                userInfoItem.setPageKey("1stSearchPage");
                searchItems.add(userInfoItem);
            }
            if (resp.hasMoreUser.get() == 1) {
                // The number given to each status row is the type code the matching per-section
                // search uses: 1 user, 5 short video, 6 music, 3 live, 4 replay, 2 channel. These
                // are the same codes that dispatchTextResult and dispatchResult switch on.
                SearchStatusItem moreItem = new SearchStatusItem(LanguageHelper.getString(R.string.ID_SEARCH_FIND_MORE_USER), 1);
                // Each status row's page key names its section, such as "1stSearchPage-USER",
                // while the content rows above it carry the plain "1stSearchPage".
                moreItem.setPageKey("1stSearchPage-USER");
                searchItems.add(moreItem);
            }
        }

        if (!shortVideoList.isEmpty()) {
            searchItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_SHORTVIDEO)));
            for (int i = 0; i < shortVideoList.size(); i++) {
                SearchShortVideoItem shortVideoItem = new SearchShortVideoItem(shortVideoList.get(i), keyword);
                shortVideoItem.setPageKey("1stSearchPage");
                searchItems.add(shortVideoItem);
            }
            if (resp.hasMoreShortVideo.get() == 1) {
                SearchStatusItem moreItem = new SearchStatusItem(LanguageHelper.getString(R.string.ID_SEARCH_FIND_MORE_SHORTVIDEO), 5);
                moreItem.setPageKey("1stSearchPage-SHORTVIDEO");
                searchItems.add(moreItem);
            }
        }

        if (!musicList.isEmpty()) {
            searchItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_MUSIC)));
            for (int i = 0; i < musicList.size(); i++) {
                SearchMusicInfoItem musicInfoItem = new SearchMusicInfoItem(musicList.get(i), keyword);
                musicInfoItem.setPageKey("1stSearchPage");
                searchItems.add(musicInfoItem);
            }
            if (resp.hasMoreMusic.get() == 1) {
                SearchStatusItem moreItem = new SearchStatusItem(LanguageHelper.getString(R.string.ID_SEARCH_FIND_MORE_MUSIC), 6);
                moreItem.setPageKey("1stSearchPage-MUSIC");
                searchItems.add(moreItem);
            }
        }

        if (!liveAnchorList.isEmpty()) {
            // The live heading uses a different drawable from the other sections in this list.
            searchItems.add(new SearchTitleItem(R.drawable.icon_list_close12px_nor, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_LIVE)));
            for (int i = 0; i < liveAnchorList.size(); i++) {
                SearchAnchorItem anchorItem = new SearchAnchorItem(liveAnchorList.get(i), keyword);
                anchorItem.setPageKey("1stSearchPage");
                searchItems.add(anchorItem);
            }
            if (resp.hasMoreLive.get() == 1) {
                SearchStatusItem moreItem = new SearchStatusItem(LanguageHelper.getString(R.string.ID_SEARCH_FIND_MORE_LIVE), 3);
                moreItem.setPageKey("1stSearchPage-LIVE");
                searchItems.add(moreItem);
            }
        }
        if (!videoRecordList.isEmpty()) {
            searchItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_REPLAY)));
            for (int i = 0; i < videoRecordList.size(); i++) {
                SearchVideoRecordItem videoRecordItem = new SearchVideoRecordItem(videoRecordList.get(i), keyword);
                videoRecordItem.setPageKey("1stSearchPage");
                searchItems.add(videoRecordItem);
            }
            if (resp.hasMoreVideoRecord.get() == 1) {
                SearchStatusItem moreItem = new SearchStatusItem(LanguageHelper.getString(R.string.ID_SEARCH_FIND_MORE_REPLAY), 4);
                moreItem.setPageKey("1stSearchPage-REPLAY");
                searchItems.add(moreItem);
            }
        }
        if (!channelList.isEmpty()) {
            // Channel cover data is fetched only when this reply has channels. Each row takes the
            // filter at its position, starting at 0.
            ChannelListData channelListData = ServiceLocator.getChannelApi().getChannelListData();
            searchItems.add(new SearchTitleItem(R.drawable.icon_bar_me_sel, LanguageHelper.getString(R.string.ID_SEARCH_SECTION_CHANNEL)));
            for (int i = 0; i < channelList.size(); i++) {
                SearchChannelItem item = new SearchChannelItem(channelList.get(i), keyword,channelListData.getCoverFilterRes(i));
                item.setPageKey("1stSearchPage");
                searchItems.add(item);
            }
            if (resp.hasMoreChannel.get() == 1) {
                SearchStatusItem moreItem = new SearchStatusItem(LanguageHelper.getString(R.string.ID_SEARCH_FIND_MORE_CHANNEL), 2);
                moreItem.setPageKey("1stSearchPage-CHANNEL");
                searchItems.add(moreItem);
            }
        }
        // The list is newly built on each call and handed straight to onAllRequestSucceeded;
        // nothing here keeps a reference to it.
        return searchItems;
    }

}

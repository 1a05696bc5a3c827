/*
 * Searches music by keyword, 30 results per page, and turns each hit into a SearchMusicItem tagged
 * for the music search list. One entry point takes a keyword and cursor values and reports to a
 * SearchInfoListener. The other takes a SearchRequest and reports to a SearchInfoCallback, passing
 * the request back on each callback. Both send the same request and decode a SearchMusicRsp.
 * parseSearchResponse is always called with type 7, while parseSearchTaskResponse switches on the
 * request's own type and ignores any type other than 7.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBSearch;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.SearchRequest;
import com.tencent.livemaster.business.search.adapter.SearchService.SearchInfoCallback;
import com.tencent.livemaster.business.search.adapter.SearchService.SearchInfoListener;
import com.tencent.livemaster.business.search.model.BaseSearchRspParam;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchMusicItem;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchLogic extends TaggedRequestManager implements MusicSearchService {
    /**
     * Decodes a SearchMusicRsp and reports to the listener. The operation passed back is read from
     * the response's page_info, not from the request. Unparsable bytes only print a stack trace,
     * and the listener hears nothing.
     */
    private void parseSearchResponse(byte[] data, int type, String keyword, final SearchInfoListener listener) {
        switch (type) {
            case 7:
                PBSearch.SearchMusicRsp content = new PBSearch.SearchMusicRsp();
                try {
                    content.mergeFrom(data);
                    PBRetCommon.RetInfo ret = content.ret_info.get();
                    // A server error calls onSearchInfoFailure with no detail, apart from the
                    // onOperateFailure that transport errors use.
                    if (ret.err_code.get() != 0) {
                        listener.onSearchInfoFailure();
                    } else {
                        List<PBMusicBase.MusicEntranceInfo> musicList = content.item_list.get();
                        // An empty result list still reports success with an empty item list.
                        if (!musicList.isEmpty()) {
                            ArrayList<SearchItem> items = new ArrayList<>();
                            for (int i = 0; i < musicList.size(); i++) {
                                SearchMusicItem item = new SearchMusicItem(musicList.get(i), keyword);
                                item.setPageKey("MUSICSEARCHPAGE-SEARCHLIST");
                                items.add(item);
                            }
                            // The BaseSearchRspParam built from page_info carries the cursor for
                            // the next page.
                            BaseSearchRspParam rspParam = new BaseSearchRspParam(content.page_info.get());
                            listener.onSearchInfoSuccess(items, content.page_info.operation.get(), rspParam);
                        } else {
                            listener.onSearchInfoSuccess(new ArrayList<SearchItem>(),
                                    content.page_info.operation.get(),
                                    new BaseSearchRspParam(content.page_info.get()));
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A null request returns without any callback. Like parseSearchResponse, an empty item list
     * still reports success with an empty list. The page passed back is the request's own page,
     * not the server's operation.
     */
    private void parseSearchTaskResponse(byte[] data,
                                         final SearchRequest request, SearchInfoCallback callback) {
        if (request == null) {
            return;
        }

        // Any request type other than 7 calls no callback method.
        switch (request.getType()) {
            case 7:
                PBSearch.SearchMusicRsp content = new PBSearch.SearchMusicRsp();
                try {
                    content.mergeFrom(data);
                    PBRetCommon.RetInfo ret = content.ret_info.get();
                    // A server error reports onInfoRequestFailed with the request; unparsable
                    // bytes below call nothing.
                    if (ret.err_code.get() != 0) {
                        callback.onInfoRequestFailed(request);
                    } else {
                        List<PBMusicBase.MusicEntranceInfo> musicList = content.item_list.get();
                        ArrayList<SearchItem> items = new ArrayList<>();
                        // No empty-list branch is needed here: an empty item_list skips the loop
                        // and reports an empty list.
                        for (int i = 0; i < musicList.size(); i++) {
                            SearchMusicItem item = new SearchMusicItem(musicList.get(i), request.getKeyword());
                            item.setPageKey("MUSICSEARCHPAGE-SEARCHLIST");
                            items.add(item);
                        }
                        BaseSearchRspParam rspParam = new BaseSearchRspParam(content.page_info.get());
                        callback.onInfoRequestSucceeded(items, request.getPage(), rspParam, request);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Sends a keyword search and returns the value sendRequest gives back. Operation 1 sends
     * flipLabel and position as the last page's item_id and item_ts.
     */
    @Override
    public int searchMusic(RequestTag tag, final String keyword, int operation, String flipLabel, int position,
                           final SearchInfoListener listener) {
        PBSearch.SearchMusicReq req = new PBSearch.SearchMusicReq();
        PBList.ListOperationParam param = new PBList.ListOperationParam();
        param.operation.set(operation);
        param.num.set(30);
        if (operation == 1) {
            PBList.ListPageInfo info = new PBList.ListPageInfo();
            info.item_id.set(flipLabel);
            info.item_ts.set(position);
            param.last_page_info.set(info);
        }
        req.input.set(keyword);
        req.page_param.set(param);
        return sendRequest(req, 65290, 52, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // Type 7 is passed so that the parser's only case matches.
                parseSearchResponse(data, 7, keyword, listener);
            }

            @Override
            public void onError(int errorCode) {
                // Transport errors and timeouts report the same localized search-failure text.
                if (listener != null)
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
            }

            @Override
            public void onTimeout() {
                if (listener != null)
                    listener.onOperateFailure(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE));
            }
        });
    }

    /**
     * Sends a search described by a SearchRequest and returns the value sendRequest gives back.
     */
    @Override
    public int searchMusic(RequestTag tag, final SearchRequest request,
                               final SearchInfoCallback callback) {
        // A null request or null keyword fails at once through onOperateFailed and returns -1
        // without sending; the callback may then receive a null request.
        if (request == null || request.getKeyword() == null) {
            if (callback != null)
                callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            return -1;
        }

        PBSearch.SearchMusicReq req = new PBSearch.SearchMusicReq();
        req.input.set(request.getKeyword());
        PBList.ListOperationParam param = new PBList.ListOperationParam();
        // The request's page doubles as the list operation. Page 1 means flip, with extra as
        // item_id and flags as item_ts: page 1, extra "a" and flags 5 send the cursor ("a", 5).
        param.operation.set(request.getPage());
        param.num.set(30);
        if (request.getPage() == 1) {
            PBList.ListPageInfo info = new PBList.ListPageInfo();
            info.item_id.set(request.getExtra());
            info.item_ts.set(request.getFlags());
            param.last_page_info.set(info);
        }
        req.page_param.set(param);
        return sendRequest(req, 65290, 52, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                parseSearchTaskResponse(data, request, callback);
            }

            @Override
            public void onError(int errorCode) {
                // Errors and timeouts both report the localized search-failure text with the
                // request.
                if (callback != null)
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }

            @Override
            public void onTimeout() {
                if (callback != null)
                    callback.onOperateFailed(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE), request);
            }
        });
    }
}

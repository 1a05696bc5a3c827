/*
 * Sends a SearchRequest to the service method chosen by its type and routes the response to the
 * request's own listener. Only the latest submitted request is remembered, and a response is
 * passed on only when its key equals that request's key, so answers to superseded requests are
 * dropped. Every callback clears the loading flag, whether or not it matches. After each forwarded
 * result a SearchChangedEvent is posted, which SearchDebouncer uses to send its waiting request.
 */
package com.tencent.livemaster.business.search.adapter;

import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.search.model.BaseSearchRspParam;
import com.tencent.livemaster.business.search.model.SearchItem;

import java.util.List;

public class SearchResultHandler implements SearchService.SearchAllCallback,SearchService.SearchInfoCallback{
    /**
     * The latest submitted request, whose key responses are matched against; once reset clears it,
     * every later response is ignored.
     */
    private SearchRequest pendingRequest;
    private boolean loading;

    /**
     * Both conditions must hold. After reset or any response this is false, which lets
     * SearchDebouncer send the next request at once.
     */
    public boolean isLoading() {
        return pendingRequest != null && loading;
    }

    public void submit(SearchRequest request) {
        // Set before dispatch, so the key is in place however soon the response arrives.
        pendingRequest = request;
        dispatch(request);
    }

    public void reset() {
        pendingRequest = null;
        loading = false;
    }

    // 按请求类型调用对应的搜索接口
    private void dispatch(SearchRequest request){
        if(request == null)
            return;
        // Types 0 to 7 each map to a service method: 0 goes through the all-tab callback and 1 to
        // 6 through the info callback. Any other type sends nothing and leaves loading unchanged.
        switch (request.getType()) {
            case 0:
                ServiceLocator.getSearchService().searchAll(RequestTag.fromObject(this),request,this);
                loading = true;
                break;
            case 1:
                ServiceLocator.getSearchService().searchInfo(RequestTag.fromObject(this), request, this);
                loading = true;
                break;
            case 2:
                ServiceLocator.getSearchService().refreshInfo(RequestTag.fromObject(this), request, this);
                loading = true;
                break;
            case 3:
                ServiceLocator.getSearchService().loadMoreInfo(RequestTag.fromObject(this), request, this);
                loading = true;
                break;
            case 4:
                ServiceLocator.getSearchService().retryInfo(RequestTag.fromObject(this), request, this);
                loading = true;
                break;
            case 5:
                ServiceLocator.getSearchService().searchInfoSilently(RequestTag.fromObject(this), request, this);
                loading = true;
                break;
            case 6:
                ServiceLocator.getSearchService().prefetchInfo(RequestTag.fromObject(this), request, this);
                loading = true;
                break;
            case 7:
                ServiceLocator.getMusicSearchService().searchMusic(RequestTag.fromObject(this), request, this);
                loading = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllRequestSucceeded(List<SearchItem> items, SearchRequest request) {
        loading = false;
        // The key check drops responses to requests replaced by a later submit, such as a reply
        // for 0_1_ca arriving after 0_1_cat was submitted.
        if (request != null && pendingRequest != null && TextUtils.equals(pendingRequest.getKey(),request.getKey())) {
            if(request.getAllListener() != null) {
                request.getAllListener().onSearchAllSuccess(items);
                Logger.debug("searchAllWithRequest", "rsp [keyword]" + request.getKeyword());
                // The event is posted only when a listener actually received the result.
                EventBus.getInstance().post(new SearchChangedEvent());
            }
        }
    }

    @Override
    public void onAllRequestFailed(SearchRequest request) {
        loading = false;
        if (request != null && pendingRequest != null && TextUtils.equals(pendingRequest.getKey(),request.getKey())) {
            if(request.getAllListener() != null) {
                request.getAllListener().onSearchAllFailure();
                EventBus.getInstance().post(new SearchChangedEvent());
            }
        }
    }

    @Override
    public void onOperateFailed(String reason, SearchRequest request) {
        loading = false;
        // Type 0 reports through the all listener. Any other type, or type 0 without an all
        // listener, falls through to the info listener if one is set.
        if (request != null && pendingRequest != null && TextUtils.equals(pendingRequest.getKey(),request.getKey())) {
            if(request.getType() == 0 && request.getAllListener() != null) {
                request.getAllListener().onOperateFailure(reason);
                EventBus.getInstance().post(new SearchChangedEvent());
            }else if (request.getInfoListener() != null) {
                request.getInfoListener().onOperateFailure(reason);
                EventBus.getInstance().post(new SearchChangedEvent());
            }
        }
    }

    @Override
    public void onInfoRequestSucceeded(List<SearchItem> items, int total, BaseSearchRspParam searchRspParam, SearchRequest request) {
        loading = false;
        // Same key rule as the all-tab path, with the listener check folded into the one
        // condition.
        if (request != null && pendingRequest != null && TextUtils.equals(pendingRequest.getKey(),request.getKey()) && request.getInfoListener() != null) {
            request.getInfoListener().onSearchInfoSuccess(items, total, searchRspParam);
            EventBus.getInstance().post(new SearchChangedEvent());
        }
    }

    @Override
    public void onInfoRequestFailed(SearchRequest request) {
        loading = false;
        if (request != null && pendingRequest != null && TextUtils.equals(pendingRequest.getKey(),request.getKey())&& request.getInfoListener() != null) {
            request.getInfoListener().onSearchInfoFailure();
            EventBus.getInstance().post(new SearchChangedEvent());
        }
    }

    /**
     * Cancels requests made through the search service under this handler's tag; pendingRequest
     * and loading are left as they are.
     */
    public void cancelAll() {
        ServiceLocator.getSearchService().cancelByTag(RequestTag.fromObject(this));
    }
}

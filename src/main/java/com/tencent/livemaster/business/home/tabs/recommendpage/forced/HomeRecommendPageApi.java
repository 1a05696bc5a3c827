/*
 * Declares the home recommend and discovery page requests, the filter-config fetch and the
 * refresh-timing checks that HomeRecommendPageManager implements; results come back through the
 * two nested callback interfaces, and the type also extends TaggedCanceller.
 */
package com.tencent.livemaster.business.home.tabs.recommendpage.forced;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.PagingState;
import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.ArrayList;

/**
 * 主播端发现页管理器,用于获取网络端资源
 */
public interface HomeRecommendPageApi extends TaggedCanceller
{
    /**
     * 获取推荐页列表数据
     *
     * @param gender   筛选条件
     * @param location 筛选条件
     * @param callback 回调
     */
    int requestRecommendList(RequestTag tag, int start, String gender, String location, RecommendCallback callback);

    /**
     * HomeRecommendPageManager keeps the received or fallback filters inside itself, so nothing is
     * returned to the caller.
     */
    void requestFilterConfig();

    /**
     * The manager answers true once the configured interval has elapsed and restarts the timer at
     * that moment, so a second call right after returns false.
     */
    boolean shouldRefreshRecommend();

    boolean shouldRefreshDiscovery();

    /** Marks the pages as due, so the next check reloads them (e.g. after a login). */
    void refresh();

    /**
     * Returns the value it was given.
     */
    boolean setForceRefresh(boolean forceRefresh);

    /**
     * The int result is the manager's sendRequest result; only operation 1 sends item_id and
     * item_ts as the previous page's position.
     */
    int requestDiscoveryPage(RequestTag tag,
                             String regionCode,
                             int operation,//1 为加载更多
                             String item_id,
                             int item_ts,
                             DiscoveryCallback callback);


    interface RecommendCallback extends RequestListener2{
        void onRecommendLoaded(ArrayList<PageKeyParams> items, PagingState paging, BaseListTimeStampParams timeParam);
    }

    interface DiscoveryCallback
    {
        void onDiscoveryLoaded(ArrayList<PageKeyParams> list, int operation, BaseListTimeStampParams pageInfo);

        void onFailed(String msg);

        void onTimeout();
    }
}

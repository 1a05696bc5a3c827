/*
 * Loads one rank list, chosen by rankType and subRankType from the arguments, through the rank
 * query API and shows it with RankListAdapter. The base class starts the first refresh when its
 * views are set up. onRefresh starts from page 0, and onLoadMore sends the page index and cursor
 * stored by the last success. Replies replace or append items depending on the start index they
 * report. Requests are cancelled by tag when the view is destroyed.
 */
package com.tencent.livemaster.business.rank.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.gift.logic.RankQueryApi;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class AllRankFragment extends BaseRankFragment implements RankQueryApi.RankQueryCallback {

    private int rankType;
    private int subRankType;
    /**
     * Cursor from the last successful reply, sent back by onLoadMore.
     */
    private int nextCursor;
    /**
     * Count of successful replies since the last refresh, which onLoadMore sends as the page to
     * fetch.
     */
    private int pageIndex;

    /**
     * The fragment must be created here, because onCreateView calls getInt on getArguments()
     * without a null check.
     */
    public static AllRankFragment newInstance(int rankType, int subRankType) {
        AllRankFragment fragment = new AllRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rankType", rankType);
        bundle.putInt("subRankType", subRankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView, so both values are in place before the base view setup
        // runs.
        rankType = getArguments().getInt("rankType");
        subRankType = getArguments().getInt("subRankType");
        View view = super.onCreateView(inflater, container, savedInstanceState);


        return view;
    }

    @Override
    public void onRefresh() {
        // Resetting the count restarts paging, so this request asks for page 0 with cursor 0.
        pageIndex = 0;
        ServiceLocator.getRankQueryApi().queryRank(RequestTag.fromObject(this), rankType, subRankType, 35, 0,
                0, this);
    }

    @Override
    public void onLoadMore() {
        ServiceLocator.getRankQueryApi().queryRank(RequestTag.fromObject(this), rankType, subRankType, 35, pageIndex,
                nextCursor, this);
    }

    @Override
    public void onSuccess(int startIndex, boolean hasMore, int nextIndex, ArrayList<GiftRankItem> riList) {
        // The reply's start index, not pageIndex, decides whether items are replaced or appended.
        // After a refresh and one load-more, pageIndex is 2 and nextCursor holds the second
        // reply's nextIndex.
        if (startIndex == 0) {
            adapter.setItems(riList);
        } else {
            adapter.appendItems(riList);
        }

        pageIndex++;
        nextCursor = nextIndex;
        refreshLayout.completeLoadMore(hasMore);
    }

    @Override
    public void onFailure() {
        // Ends load-more with false and shows a refresh-failed toast; onTimeout does the same with
        // a timeout message.
        refreshLayout.completeLoadMore(false);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_TOAST_REFRESH_FAILED)).show();
    }

    @Override
    public void onTimeout() {
        refreshLayout.completeLoadMore(false);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
    }

    @Override
    public String getClassKey() {
        // Returns null for a rankType outside 1 to 3. Any subRankType other than 1 picks the
        // all-time key, so (2, 3) gives the send-gift all page.
        String pageName = null;
        // rankType: 1 received gifts, 2 sent gifts, 3 likes; subRankType 1 is the daily list
        switch (rankType) {
            case 1:
                pageName = subRankType == 1 ? "rank_list_receive_gift_daily_page"
                        : "rank_list_receive_gift_all_page";
                break;
            case 2:
                pageName = subRankType == 1 ? "rank_list_send_gift_daily_page"
                        : "rank_list_send_gift_all_page";
                break;
            case 3:
                pageName = subRankType == 1 ? "rank_list_like_gift_daily_page"
                        : "rank_list_like_gift_all_page";
                break;
        }
        return pageName;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new RankListAdapter(getActivity());
        return adapter;
    }

    @Override
    protected String getPageName() {
        // Only subRankType 3 maps to the all-time event names, and any other pair falls through to
        // the empty string. For example, (2, 2) returns it.
        switch (rankType) {
            case 1:
                if (subRankType == 1) {
                    return EventNames.RANK_GIFT_DAILY;
                } else if (subRankType == 3) {
                    return EventNames.RANK_GIFT_ALL;
                }
                break;
            case 2:
                if (subRankType == 1) {
                    return EventNames.RANK_COIN_DAILY;
                } else if (subRankType == 3) {
                    return EventNames.RANK_COIN_ALL;
                }
                break;
            case 3:
                if (subRankType == 1) {
                    return EventNames.RANK_LIKE_DAILY;
                } else if (subRankType == 3) {
                    return EventNames.RANK_LIKE_ALL;
                }
                break;
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels with the same tag that onRefresh and onLoadMore attach to their requests.
        ServiceLocator.getRankQueryApi().cancelByTag(RequestTag.fromObject(this));
    }
}

/*
 * Shows one fans contribution rank list for a single uin on top of the base rank fragment.
 * newInstance packs its settings into the argument bundle, and onCreateView reads them back before
 * the base view is built. onRefresh picks a rank query from subRankType and passes this fragment
 * in as the listener. A successful result replaces the adapter items, while a failure or timeout
 * only stops the refresh indicator and redraws. Every request carries a tag made from this
 * fragment, and the same tag is cancelled in onDestroyView.
 */
package com.tencent.livemaster.business.rank.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RankListListener;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.rank.model.RankModel;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;

import java.util.ArrayList;

public class FansRankFragment extends BaseRankFragment implements RankListListener {

    private long uin;
    // 1: current broadcast rank, 3: all-time rank
    private int subRankType;
    private String liveTypeString;
    private String emptyText;

    /**
     * The bundle keys written here must match the keys read in onCreateView, or the fragment falls
     * back to defaults.
     */
    public static FansRankFragment newInstance(long uin, int type, String liveTypeString, String emptyText) {
        FansRankFragment fragment = new FansRankFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        bundle.putInt("subRankType", type);
        bundle.putString("liveTypeString",liveTypeString);
        bundle.putString("emptyText", emptyText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are filled before super.onCreateView, so anything the base runs while
        // creating the view already sees them. A missing uin reads as 0, and a missing subRankType
        // reads as 0, which matches neither branch of onRefresh.
        uin = getArguments().getLong("uin", 0);
        subRankType = getArguments().getInt("subRankType");
        liveTypeString = getArguments().getString("liveTypeString");
        emptyText = getArguments().getString("emptyText");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // emptyView is an inherited field and has to be assigned here before onFailure uses it.
        emptyView = view.findViewById(R.id.empty_view);
        // This runs at every setup, not only after an error, so the empty view is wired to the
        // list before any data arrives.
        onFailure();
    }

    /**
     * Attaches the empty view to the list and sets its text. Only for an audience live room on
     * subRankType 1 does it add an action button, which first backs out of the host activity and
     * then posts a new RankModel on the event bus.
     */
    private void onFailure() {
        recyclerView.setEmptyView(emptyView);
        emptyView.setDescription(emptyText);
        // The constant is on the left, so a null liveTypeString just yields false.
        if (LiveType.TYPE_AUDIENCE_LIVE.toString().equals(liveTypeString) && subRankType == 1) {
            emptyView.setAction(true, LanguageHelper.getString(R.string.ID_CONTRIBUTELIST_ONCELIVE_SEND), new EmptyResultView.OnActionListener() {
                @Override
                public void onAction() {
                    getActivity().onBackPressed();
                    EventBus.getInstance().post(new RankModel());
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Only 3 and 1 send a request. Any other value sends nothing, so no listener callback
        // follows.
        if(subRankType == 3){
            ServiceLocator.getRankQueryApi().queryVipWeekRank(RequestTag.fromObject(this), uin, this);
        }else if(subRankType == 1){
            ServiceLocator.getRankQueryApi().queryVipWeekRankAlt(RequestTag.fromObject(this), uin, this);
        }
    }

    @Override
    public void onRequestAllRankListSuccess(ArrayList<GiftRankItem> list) {
        // The refresh indicator is stopped before the list is swapped for the new items.
        refreshLayout.setRefreshState(false);
        adapter.setItems(list);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // A failure keeps the items already shown and only redraws them.
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshState(false);
    }

    @Override
    public String getClassKey() {
        // Every value other than 1 falls to the second key, including 3 and a missing 0.
        if(subRankType == 1)
            return "this_broadcast_fans_rank_page";
        else
            return "contributes_page";
    }

    @Override
    public void onRequestTimeOut() {
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshState(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels by the same tag that onRefresh builds from this fragment.
        ServiceLocator.getRankQueryApi().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    protected String getPageName() {
        // A subRankType outside 1 and 3 returns this empty string.
        String pageName = "";
        switch (subRankType){
            case 1:
                pageName = EventNames.LIVE_RANK_CURRENT;
                break;
            case 3:
                pageName = EventNames.LIVE_RANK_ALL;
                break;
        }
        return pageName;
    }
}

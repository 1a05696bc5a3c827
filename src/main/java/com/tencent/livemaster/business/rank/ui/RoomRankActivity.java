/*
 * Opens a room contribution rank screen with two tabs, the current broadcast and all time.
 * jumpToActivity packs the room uin, a head key and the live type into the intent. onCreate reads
 * them, titles the toolbar, then builds one FansRankFragment per tab inside a ListPagerView. The
 * extras must be read before the pager is set up, because both fragments are built from roomUin
 * and liveType.
 */
package com.tencent.livemaster.business.rank.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.rank.ui.widget.ListPagerView;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;

import java.util.ArrayList;

/**
 * 房间贡献榜
 */

public class RoomRankActivity extends BaseAppActivity {
    private ListPagerView listPager;

    private long roomUin;
    private String headKey;
    private String liveType;

    /**
     * The live type travels as its toString value, which is what FansRankFragment compares
     * against. A null type throws here.
     */
    public static void jumpToActivity(Context context, long uin, String headKey, LiveType type) {
        Intent intent = new Intent(context, RoomRankActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("headKey", headKey);
        intent.putExtra("liveType", type.toString());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_rank_new);
        // Must come before initPager, which passes roomUin and liveType to the fragments.
        readIntentExtras();

        setupToolbar(LanguageHelper.getString(R.string.ID_CONTRIBUTELIST_TITLE));

        initPager();
    }

    private void readIntentExtras() {
        // If there is no intent, the fields keep their defaults of 0 and null.
        if (getIntent() != null) {
            // A missing uin becomes 0.
            this.roomUin = getIntent().getLongExtra("uin", 0);
            this.headKey = getIntent().getStringExtra("headKey");
            this.liveType = getIntent().getStringExtra("liveType");
        }
    }

    private void initPager() {
        listPager = findViewById(R.id.fans_rank_list_pager);
        setupFragments();
    }

    private void setupFragments() {
        // List order fixes tab order: index 0 is subRankType 1 and index 1 is subRankType 3. This
        // matches the title order passed to setTabTitles and the two tab indices in ListPagerView.
        FansRankFragment live = FansRankFragment.newInstance(roomUin, 1, liveType, LanguageHelper.getString(R.string.ID_CONTRIBUTELIST_ONCELIVE_NO_DATA));
        FansRankFragment week  = FansRankFragment.newInstance(roomUin, 3, liveType, LanguageHelper.getString(R.string.ID_CONTRIBUTELIST_NO_DATA));

        ArrayList<BaseRankFragment> fragments = new ArrayList<BaseRankFragment>();
        fragments.add(live);
        fragments.add(week);
        // false is passed to the pager's setPagingEnabled.
        listPager.setData(getSupportFragmentManager(), fragments, false);
        // Must follow setData, because setData inflates and finds the tab TextViews. Before that,
        // the tabs are null.
        listPager.setTabTitles(LanguageHelper.getString(R.string.ID_CONTRIBUTION_ONCELIVERANK), LanguageHelper.getString(R.string.ID_CONTRIBUTION_ALLRANK));
    }
}

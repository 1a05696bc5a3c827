/*
 * Opens a tag's user short video list inside a ViewPager that holds a single
 * TagUserShortVideoFragment, with the tab row hidden and the tag as the toolbar title.
 * jumpActivity packs the tag, background URL and tab index into the intent. onCreate reads them,
 * then builds the fragment and tab lists, then wires the pager, so readIntentExtras must run
 * before initData uses tag. A share icon in the toolbar opens the share dialog for the tag and the
 * logged-in user id.
 */
package com.tencent.livemaster.business.home.ui.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.share.ShareTagShortVideoPlatformDialog;

import java.util.ArrayList;
import java.util.List;

public class TagUserShortVideoActivity extends BaseAppActivity {

    /**
     * Values for the "tab_index" extra; TAG_TAB_LIVE is also the default when the extra is
     * missing.
     */
    public static final int TAG_TAB_SHORT_VIDEO = 0;
    public static final int TAG_TAB_LIVE = 1;

    private List<TabMenuItem> tabItems;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabMenuAdapter tabAdapter;

    private String tag;
    private String bgUrl;
    private int tabIndex = 1;

    /**
     * Switches the custom tab view between highlighted and dimmed. The casts rely on initViews
     * having set a TabItemView on each tab.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabItemView tabItemView = (TabItemView) tab.getCustomView();
            tabItemView.highlight();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TabItemView tabItemView = (TabItemView) tab.getCustomView();
            tabItemView.dim();

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * The extra keys here must match the ones readIntentExtras reads.
     */
    public static void jumpActivity(Context context, String tag, String bgUrl, int tabIndex) {
        Intent intent = new Intent(context, TagUserShortVideoActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("bg_url", bgUrl);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shortvideo_fragmentlist);
        readIntentExtras();
        initData();
        initViews();
    }

    /**
     * The tag gets a leading '#': "travel" becomes "#travel", while "#travel" stays as it is. A
     * null or empty tag is left unchanged.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            tag = getIntent().getStringExtra("tag");
            if (!TextUtils.isEmpty(tag) && !tag.startsWith("#")) {
                tag = String.format("#%s", tag);
            }
            bgUrl = getIntent().getStringExtra("bg_url");
            // A missing "tab_index" extra falls back to TAG_TAB_LIVE, which is 1.
            tabIndex = getIntent().getIntExtra("tab_index", TAG_TAB_LIVE);
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.TAG_UGC;
    }

    private void initData() {
        fragments = new ArrayList<>();
        // The fragment receives the '#'-prefixed tag, because readIntentExtras has already run.
        fragments.add(TagUserShortVideoFragment.newInstance(tag));
        tabItems = new ArrayList<>();
        tabItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_TAG_SHORTVIDEO_LIST_TITLE)));
    }

    private void initViews() {
        setupToolbar(tag);
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        // The tab row is hidden; with one fragment and one title it would show a single tab.
        tabLayout.setVisibility(View.GONE);
        tabAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabItems);
        viewPager.setAdapter(tabAdapter);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.createTabItemView(i));
                // The first tab is highlighted by hand because the selection listener is attached
                // only after the tabs are created.
                if (i == 0) {
                    TabItemView tabItemView = (TabItemView) tab.getCustomView();
                    tabItemView.highlight();
                }
            }
        }
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        // ViewPager clamps an index past the last page to the last page, so the default of 1 with
        // the single fragment shows page 0.
        viewPager.setCurrentItem(tabIndex);
        // Routes toolbar menu taps to onMenuItemClick below.
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An untitled item that shows only the share icon and always stays in the toolbar instead
        // of an overflow menu.
        menu.add("").setIcon(R.drawable.btn_party_share_nor).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item opens the share dialog. The uid from the login service is sent as a
        // string, together with the tag and the inherited shareImageUrl.
        long uid = ServiceLocator.getLoginService().getUid();
        ShareTagShortVideoPlatformDialog.newInstance(tag, String.valueOf(uid), shareImageUrl)
                .show(getSupportFragmentManager(), "share_dialog");
        return super.onMenuItemClick(item);
    }
}

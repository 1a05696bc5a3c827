/*
 * Shows a tag's detail page as two swipeable tabs, short videos and live or replay, under a
 * toolbar titled with the tag. onCreate reads the intent extras, then builds the fragment and
 * title lists, then wires the ViewPager, the TabLayout and the custom tab views, in that order,
 * because the later steps use the tag name and lists from the earlier ones. The tab listener moves
 * the highlight between the custom tab views, and the toolbar share item opens a share dialog for
 * the tag.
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

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.share.ShareTagShortVideoPlatformDialog;

import java.util.ArrayList;
import java.util.List;

public class TagDetailActivity extends BaseAppActivity {

    /**
     * Tab positions accepted by jumpActivity's tabIndex, matching the fragment order used when the
     * fragments are first built.
     */
    public static final int TAG_TAB_SHORT_VIDEO = 0;
    public static final int TAG_TAB_LIVE = 1;
    private String tagName;
    private String bgUrl;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabMenuAdapter tabMenuAdapter;
    private List<Fragment> fragments;
    private List<TabMenuItem> tabItems;
    /**
     * Page shown at start. readIntentParams overwrites it with the "tab_index" extra, which also
     * falls back to the live tab.
     */
    private int tabIndex = 1;

    /**
     * The tag name may be passed with or without a leading "#". readIntentParams adds one when it
     * is missing.
     */
    public static void jumpActivity(Context context, String tagName, String bgUrl, int tabIndex) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tag", tagName);
        intent.putExtra("bg_url", bgUrl);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toptab_fragmentlist);
        readIntentParams();
        initFragments(savedInstanceState);
        initViews();
    }

    private void readIntentParams(){
        if (getIntent() != null){
            tagName = getIntent().getStringExtra("tag");
            // Ensures a single leading "#". For example, "dance" becomes "#dance", "#dance" is
            // kept, and a null or empty name is left untouched.
            if (!TextUtils.isEmpty(tagName) && !tagName.startsWith("#")){
                tagName = String.format("#%s", tagName);
            }
            bgUrl = getIntent().getStringExtra("bg_url");
            tabIndex = getIntent().getIntExtra("tab_index", TAG_TAB_LIVE);
        }
    }

    /**
     * Fills the two parallel lists that the TabMenuAdapter pairs by index: page fragments and tab
     * titles.
     */
    private void initFragments(Bundle savedInstanceState){
        fragments = new ArrayList<>();
        List<Fragment> oldFragments = getSupportFragmentManager().getFragments();

        //恢复状态时复用已有的 Fragment
        if (savedInstanceState != null && oldFragments != null
                && oldFragments.size() > 0){
            // Only fragments of the two tag page types are taken from the manager, in the order
            // the manager returns them. Any other fragment it holds is skipped.
            for (int i = 0; i < oldFragments.size(); i++){
                if (oldFragments.get(i) instanceof TagShortVideoFragment){
                    fragments.add(oldFragments.get(i));
                }else if (oldFragments.get(i) instanceof TagLiveFragment){
                    fragments.add(oldFragments.get(i));
                }
            }
        }else {
            // A fresh start creates both pages for the normalised tag name, short videos at index
            // 0 and live at index 1.
            fragments.add(TagShortVideoFragment.newInstance(tagName));
            fragments.add(TagLiveFragment.newInstance(tagName));
        }
        // The titles are always rebuilt, short videos first, then the live and replay title.
        tabItems = new ArrayList<>();
        tabItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_TAG_SHORTVIDEO_LIST_TITLE)));
        tabItems.add(new TabMenuItem(LanguageHelper.getString(R.string.ID_TAG_LIVE_REPLAY_LIST_TITLE)));
    }

    private void initViews(){
        setupToolbar(tagName);
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // The adapter uses the fragment list and the title list together, so both lists must be
        // complete before this call.
        tabMenuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabItems);
        viewPager.setAdapter(tabMenuAdapter);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setOnMenuItemClickListener(this);
        // Each tab gets its custom view from the adapter. Tab 0 is highlighted by hand because no
        // selection event has fired yet when the views are attached.
        for (int i = 0; i < tabLayout.getTabCount(); i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null){
                tab.setCustomView(tabMenuAdapter.createTabItemView(i));
                if (i == 0){
                    ((TabItemView)tab.getCustomView()).highlight();
                }
            }
        }
        // The listener is registered before setCurrentItem, so moving to a non-zero tabIndex dims
        // tab 0 and highlights the target. With tabIndex 0 nothing changes and the manual
        // highlight stays.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.setCurrentItem(tabIndex);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The cast relies on every tab having received a TabItemView in initViews.
            TabItemView tabView = (TabItemView) tab.getCustomView();
            tabView.highlight();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TabItemView tabView = (TabItemView) tab.getCustomView();
            tabView.dim();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one untitled share icon that always shows on the toolbar. Its clicks reach
        // onMenuItemClick through the toolbar listener set in initViews.
        menu.add("").setIcon(R.drawable.btn_party_share_nor).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The share dialog receives the "#"-prefixed tag name and the logged-in user's id as a
        // string, for example uid 12345 gives "12345".
        long accountId = ServiceLocator.getLoginService().getUid();
        ShareTagShortVideoPlatformDialog.newInstance(tagName, String.valueOf(accountId), shareImageUrl).show(getSupportFragmentManager(), "share_dialog");
        return super.onMenuItemClick(menuItem);
    }
}

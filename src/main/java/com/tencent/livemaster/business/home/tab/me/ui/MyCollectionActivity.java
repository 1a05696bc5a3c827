/*
 * Hosts two tabs, album favourites and music favourites, in a pager with custom tab views. The
 * fragments and tabItems lists are filled index for index. Each tab view carries its index as a
 * tag, which the tab listener uses to update currentTab and to call onStop on the fragment being
 * left; for the music tab this stops the preview on a tab switch. A back press stops and releases
 * the shared music preview if it is playing, then leaves; the back button just finishes.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.messagepage.ui.MessageTabView;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.livemaster.business.messagepage.ui.MsgSessionItem;
import com.tencent.livemaster.business.shortvideo.music.ui.widget.MusicPreviewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页
 */
public class MyCollectionActivity extends BaseAppActivity implements View.OnClickListener {

    private TabViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Indexes into this list match tabItems and tab positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<MsgSessionItem> tabItems = new ArrayList<>();
    /**
     * Index of the selected tab. It starts at 0, the album tab.
     */
    private int currentTab = 0;

    private ImageView backButton;
    private TextView titleView;

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collection);
        initViews();
        setupListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        fragments.add(AlbumCollectionFragment.newInstance());
        fragments.add(MusicCollectionFragment.newInstance());

        // Only indexes 0 and 1 get an item, so adding a fragment needs a matching case here.
        for (int i = 0; i < fragments.size(); i++) {
            MsgSessionItem item = null;
            switch (i) {
                case 0:
                    item = new MsgSessionItem(LanguageHelper.getString(R.string.ID_VIDEOALBUM_MYCOLLECTION_ALBUM_TAB), ServiceLocator.getChatTabListener().getMessageBadge());
                    break;
                case 1:
                    item = new MsgSessionItem(LanguageHelper.getString(R.string.ID_VIDEOALBUM_MYCOLLECTION_MUSIC_TAB), ServiceLocator.getTaskRedDotListener().getMessageBadge());
                    break;
            }
            tabItems.add(item);
        }

        // Hands out the fragments built above rather than creating new ones per position.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabItems.get(position).getTitle();
            }
        };

        viewPager = findViewById(R.id.collection_tab_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab, false);
        // With two pages, a limit of 2 keeps both fragments attached while either one is shown.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = findViewById(R.id.collection_tab_btn_layout);
        // setupWithViewPager creates the tabs from the adapter. Custom views are set afterwards,
        // one per tab, each tagged with its index.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(tabItems.get(i), i));
            }
        }

        /*表头信息*/
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.album_title);
        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.ID_VIDEOALBUM_MYCOLLECTION_TITLE));
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            MessageTabView view = (MessageTabView) tab.getCustomView();
            // The tag was set in createTabView as an Integer, so it unboxes back to the tab index.
            int index = (int) view.getTag();
            // The style and currentTab change only when a different tab is picked.
            if (index != currentTab) {
                view.setSelectedStyle(true);
                currentTab = index;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            MessageTabView view = (MessageTabView) tab.getCustomView();
            int index = (int) view.getTag();
            view.setSelectedStyle(false);
            // Calls the leaving fragment's onStop directly. For the music tab this clears and
            // stops the preview.
            fragments.get(index).onStop();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private MessageTabView createTabView(MsgSessionItem model, int pos) {
        MessageTabView view = (MessageTabView) LayoutInflater.from(this).inflate(R.layout.view_msg_tab, null);
        // Each tab view is half the screen width, so the two tabs fill the row.
        int screenW = DeviceInfo.getScreenWidth(this);
        view.setName(model.getTitle());
        view.setSelectedStyle(pos == currentTab);
        view.setTag(pos);
        view.setLayoutParams(new RelativeLayout.LayoutParams(screenW / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void setupListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The preview is stopped before super finishes the activity.
        stopMusicPreview();
        super.onBackPressed();
    }
    private void stopMusicPreview() {
        // stop and release are called only while the preview is playing.
        if (MusicPreviewManager.getInstance().isPlaying()) {
            MusicPreviewManager.getInstance().stop();
            MusicPreviewManager.getInstance().release();
        }
    }
}

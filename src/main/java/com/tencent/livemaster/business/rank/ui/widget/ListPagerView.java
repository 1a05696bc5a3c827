/*
 * A two-tab pager with two text tabs above a TabViewPager of rank fragments. setData must be
 * called first: it inflates the layout, finds the tabs and installs the adapter, and setTabTitles
 * depends on those steps. A tab click jumps the pager straight to index 0 or 1. A page change
 * updates currentIndex and swaps the selected and unselected styles. The tabs only handle indices
 * 0 and 1, while the adapter pages through the whole fragment list.
 */
package com.tencent.livemaster.business.rank.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.rank.ui.BaseRankFragment;

import java.util.ArrayList;

public class ListPagerView extends RelativeLayout implements View.OnClickListener {

    private TabViewPager pagerView;
    private TextView dailyTab;
    private TextView allTab;

    private ArrayList<BaseRankFragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Set by tab clicks, by page selection and by setupAdapter. Read through getCurrentIndex.
     */
    private int currentIndex;
    private boolean pagingEnabled;

    public ListPagerView(Context context) {
        super(context);
    }

    public ListPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the manager, list and paging flag, then builds the view, so it must run before
     * setTabTitles.
     */
    public void setData(FragmentManager manager, ArrayList<BaseRankFragment> fragments, boolean pagingEnabled) {
        this.fragmentManager = manager;
        this.fragments = fragments;
        this.pagingEnabled = pagingEnabled;
        initView();
    }

    /**
     * Throws if setData has not yet run, because the tabs are still null.
     */
    public void setTabTitles(String titleOne, String titleTwo) {
        dailyTab.setText(titleOne);
        allTab.setText(titleTwo);
    }

    private void initView() {
        // The inflated views are attached to this layout, so findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_list_pager, this, true);
        pagerView = findViewById(R.id.list_pager);
        dailyTab = findViewById(R.id.list_pager_daily);
        allTab = findViewById(R.id.list_pager_all);
        dailyTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter hands out the fragment instances from the list by position, so list order is
        // page order.
        pagerView.setAdapter(new FragmentPagerAdapter(this.fragmentManager) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        pagerView.addOnPageChangeListener(new PageChangeListener());

        pagerView.setPagingEnabled(pagingEnabled);

        // The first tab starts selected because currentIndex starts at 0.
        updateTabStyle(dailyTab, true);
        updateTabStyle(allTab, false);

        currentIndex = 0;
        // The first fragment gets a visible hint here directly, because the pager does not report
        // its starting page as a selection. An empty list throws at this get.
        fragments.get(currentIndex).setUserVisibleHint(true);
    }

    /**
     * Selected tabs get the white color and the B size, others the light gray color and the M
     * size. Sizes are applied as raw pixel values.
     */
    private void updateTabStyle(TextView tab, boolean isSelect) {
        if (isSelect) {
            tab.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_B));
        } else {
            tab.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_pager_daily: {
                currentIndex = 0;
                // smoothScroll is false, so the page switches without animation. The tab restyling
                // then comes from onPageSelected, not from here.
                pagerView.setCurrentItem(currentIndex, false);
            }
            break;
            case R.id.list_pager_all: {
                currentIndex = 1;
                pagerView.setCurrentItem(currentIndex, false);
            }
            break;
            default:
                break;
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A position above 1 still updates currentIndex but leaves both tab styles unchanged.
            currentIndex = position;
            switch (position) {
                case 0: {
                    updateTabStyle(dailyTab, true);
                    updateTabStyle(allTab, false);
                }
                break;
                case 1: {
                    updateTabStyle(dailyTab, false);
                    updateTabStyle(allTab, true);
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the list passed to setData itself, so changes to it affect the adapter.
     */
    public ArrayList<BaseRankFragment> getFragmentContainer() {
        return fragments;
    }
}

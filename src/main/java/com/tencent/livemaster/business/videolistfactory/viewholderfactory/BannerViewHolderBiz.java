/*
 * Shows a paging banner row whose pages come from a BannerArea. On bind, resetView sizes the pager
 * from the screen width and installs a new BannerPageAdapter. It then attaches the circle
 * indicator and turns auto-scroll, swiping and the indicator on or off based on the banner count.
 * The adapter reuses page views from a recycle list, loads each banner image and, on tap, reports
 * the tap and runs the banner's action. A page listener reports an exposure event when a new page
 * is selected. mBannerArea holds the last bound data and is read by the adapter, the listener and
 * the click handlers.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.banner.AutoScrollViewPager;
import com.tencent.ibg.uilibrary.banner.BannerArea;
import com.tencent.ibg.uilibrary.banner.BannerData;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;

import java.util.LinkedList;

import me.relex.circleindicator.CircleIndicator;

public class BannerViewHolderBiz extends BaseViewHolder<PageKeyParams> {
    /**
     * Divisor applied to the screen width in resetBannerAreaHeight to get the pager height.
     */
    public static final float RATIO = 2.1551723F;
    /**
     * Protected and non-final, so a subclass can change it before resetView passes it to
     * setInterval.
     */
    protected int DEFAULT_SCROLL_INTERVAL = 3000;
    private AutoScrollViewPager mViewPager;
    private CircleIndicator mCircleIndicator;
    /**
     * Last page index reported in onPageSelected, used so the same page is not reported twice in a
     * row.
     */
    private int mCurrentPosition;
    private BannerArea mBannerArea;

    public BannerViewHolderBiz(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);

        mViewPager = itemView.findViewById(R.id.banner_viewpager);
        mCircleIndicator = itemView.findViewById(R.id.banner_pager_indicator);
    }

    public BannerViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_banner_layout);
    }

    @Override
    public void bindTo(PageKeyParams pageKeyParams, int pos) {
        resetView(pageKeyParams);
    }

    /**
     * Inputs that are not a BannerArea are ignored, and the pager keeps its previous adapter.
     */
    public void resetView(PageKeyParams pageKey) {
        if (pageKey instanceof BannerArea) {
            mBannerArea = (BannerArea) pageKey;
            resetBannerAreaHeight(RATIO);
            BannerPageAdapter bannerPageAdapter = new BannerPageAdapter();
            mViewPager.setAdapter(bannerPageAdapter);
            // The indicator is attached after setAdapter so it reads the new page count.
            // Registering its observer lets the notifyDataSetChanged below redraw the dots.
            mCircleIndicator.setViewPager(mViewPager);
            bannerPageAdapter.registerDataSetObserver(mCircleIndicator.getDataSetObserver());
            bannerPageAdapter.notifyDataSetChanged();
            // Jumps to the first page without animation, so a recycled row starts again from the
            // first banner.
            mViewPager.setCurrentItem(0, false);
            mViewPager.setInterval(DEFAULT_SCROLL_INTERVAL);
            // Only exactly one banner disables auto-scroll, swiping and the indicator. Any other
            // count takes the else branch.
            if (mBannerArea.getBanners().size() == 1) {
                stopAutoScroll();
                mViewPager.setScrollabled(false);
                mCircleIndicator.setVisibility(View.GONE);
            } else {
                startAutoScroll();
                mViewPager.setScrollabled(true);
                mCircleIndicator.setVisibility(View.VISIBLE);
            }

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Skips the report when there are no banners, when the page was already
                    // reported last, or when the pager is not visible.
                    if (mBannerArea.getBanners().size() == 0 || mCurrentPosition == position || mViewPager.getVisibility() != View.VISIBLE) {
                        return;
                    }

                    mCurrentPosition = position;
                    // The modulo keeps the index inside the list. With 3 banners, position 2 maps
                    // to index 2.
                    BannerData item = mBannerArea.getBanners().get(position % mBannerArea.getBanners().size());
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.DISCOVER_BANNER_EXPOSURE)
                            .setBannerId(item.getBannerId())
                            .report();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * Null check on the pager before delegating. The same pattern is used in stopAutoScroll.
     */
    public void startAutoScroll() {
        if (mViewPager != null) {
            mViewPager.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }


    // The banner height follows the screen width divided by the ratio; a ratio of 0 falls back to 3.
    protected void resetBannerAreaHeight(double ratio) {
        if (ratio == 0) {
            ratio = 3d;
        }

        // The new height is written into the pager's existing layout params in place. For example,
        // a 1080 px screen divided by RATIO gives (int) 501.1 = 501 px.
        mViewPager.getLayoutParams().height = (int) (DeviceInfo.getScreenWidth(itemView.getContext()) / ratio);
    }



    /**
     * Builds one page per banner and keeps removed page views in recycledViews for reuse.
     */
    protected class BannerPageAdapter extends PagerAdapter {
        // Pages removed in destroyItem, reused by instantiateItem.
        private LinkedList<View> recycledViews = new LinkedList<>();

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public int getCount() {

            // Reports 0 pages when the banner list is null.
            return mBannerArea.getBanners() == null ? 0 : mBannerArea.getBanners().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            BannerItemHolder holder;
            View convertView;

            // Inflates a new page only when the recycle list is empty. Otherwise it reuses a
            // removed page, whose holder is stored in its tag.
            if (recycledViews.isEmpty()) {
                // Inflated without a parent; it is attached by container.addView further down.
                convertView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_view_home_banner_item, null);
                holder = new BannerItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                convertView = recycledViews.removeFirst();
                holder = (BannerItemHolder) convertView.getTag();
            }

            // With an empty banner list, the view is returned without being added to the
            // container.
            if (mBannerArea.getBanners().size() != 0) {
                final BannerData item = mBannerArea.getBanners().get(position % mBannerArea.getBanners().size());
                // The 640 here matches the width passed to buildOpsUrl for the image URL.
                holder.image.setThumbSize(640, 296);
                if (mBannerArea.isRoundCorner()) {
                    holder.image.setCornerRadius(LanguageHelper.getDimension(R.dimen.common_radius));
                } else {
                    holder.image.setCornerRadius(0);
                }
                holder.image.loadImage(UrlTemplates.buildOpsUrl(item.getImageUrl(), 640), R.drawable.default_ic_big);
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is looked up by position at tap time and passed as JSON to
                        // ActionProcessor.
                        String url = mBannerArea.getBanners().get(position % mBannerArea.getBanners().size()).getAction();
                        EventReporter.create("click_event").setEventKey(EventNames.DISCOVER_BANNER_TAP)
                                .setBannerId(item.getBannerId())
                                .report();
                        ActionProcessor.executeFromJson(itemView.getContext(), url);
                    }
                });

                container.addView(convertView);
            }

            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View convertView = (View) object;
            container.removeView(convertView);
            // The removed page goes back to the pool for the next instantiateItem call.
            recycledViews.add(convertView);
        }
    }

    /**
     * Stored as the page view's tag, so a recycled page still gives access to its image view.
     */
    public static class BannerItemHolder {
        public NetworkBaseImageView image;
        public View view;

        public BannerItemHolder(View view) {
            this.view = view;
            this.image = view.findViewById(R.id.home_page_activity_image_view);
        }
    }
}

/*
 * A base fragment that delays inflating its real layout until it becomes visible to the user.
 * onCreateView first inflates a placeholder holding a ViewStub and a loading view. The first
 * setUserVisibleHint(true) then loads getLayoutId into the stub, and onInflate runs
 * initContentView and initContent, then fades the loading view out. If visibility arrives before
 * any view exists, pendingInflate makes onCreateView inflate the real layout directly.
 * contentInflated records that the content exists and drives page-view reporting and the
 * visibility forwarding.
 */
package com.tencent.livemaster.business.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.util.FragmentVisibility;

import java.util.List;

public abstract class BaseLazyLoadFragment extends BaseAppFragment implements ViewStub.OnInflateListener {
    /**
     * Stays null until onCreateView takes the placeholder branch; setUserVisibleHint uses null to
     * mean no view has been created yet.
     */
    ViewStub viewStub;

    /**
     * Called from the default initContentView with the inflated content; list subclasses override
     * it to bind their views.
     */
    @Deprecated
    protected void setupViews(View view) {

    }

    /**
     * Passed with each visibility change to FragmentVisibility.setFragmentsVisible, null by
     * default.
     */
    protected ViewPager getViewPager() {
        return null;
    }

    protected List<Fragment> getFragmentList() {
        return null;
    }

    protected void initContentView(View contentView, Bundle savedIntanceState) {
        setupViews(contentView);
    }

    protected abstract void initContent();

    protected abstract int getLayoutId();

    protected LinearLayout loadingView;

    private Bundle savedState;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for onInflate, which may run long after onCreateView returns.
        savedState = savedInstanceState;
        rootView = null;
        // Visibility came before the view existed, so the real layout is inflated at once without
        // a stub. viewStub stays null in this branch.
        if (pendingInflate) {
            rootView = inflater.inflate(getLayoutId(), null);
            initContentView(rootView, savedState);
            initContent();
            contentInflated = true;
            logPageView();
        } else {
            rootView = inflater.inflate(R.layout.framgent_lazyload_base, null);
            viewStub = rootView.findViewById(R.id.base_view_stub);
            loadingView = rootView.findViewById(R.id.base_loading_view);
            viewStub.setOnInflateListener(this);
            // The view was rebuilt after content had been inflated once, so the flag is reset and
            // the new stub is filled only if the fragment is visible now. Otherwise it waits for
            // the next setUserVisibleHint(true).
            if (contentInflated) {
                // The view was recreated, so the new stub still needs its content.
                contentInflated = false;
                if (getUserVisibleHint()) {
                    contentInflated = true;
                    viewStub.setLayoutResource(getLayoutId());
                    viewStub.inflate();
                }
            }
        }
        return rootView;
    }

    public String getClassKey() {
        // Looks up a localized string whose resource name is this class's simple name.
        return LanguageHelper.getStringByName(this.getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("setUserVisibleHint", getClass().getSimpleName() + ": " + isVisibleToUser + ",origin : " + getUserVisibleHint());
        // Runs before super, so it sees the old hint and the contentInflated value from before
        // this call.
        FragmentVisibility.setFragmentsVisible(contentInflated, isVisibleToUser, getViewPager(), getFragmentList());
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // No view has been created yet, so the flag hands inflation over to onCreateView.
            if (viewStub == null) {
                pendingInflate = true;
            } else if (!contentInflated) {
                // Set before inflating, so a repeated visible hint cannot inflate again; a
                // ViewStub can be inflated only once.
                contentInflated = true;
                viewStub.setLayoutResource(getLayoutId());
                viewStub.inflate();
            }
            ServiceLocator.getPopupQueueManager().setMatchQueueName(getQueueName());
        }
        //已填充且当前可见时上报页面浏览
        if (contentInflated && isVisibleToUser) {
            // Reports on each show once content exists, but never for the still-empty placeholder.
            logPageView();
        }
    }

    public boolean contentInflated = false;
    protected boolean pendingInflate = false;

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // The loading view covers the content while it is initialized, then fades to alpha 0 over
        // 500 ms and is set GONE.
        loadingView.setVisibility(View.VISIBLE);
        initContentView(inflated, savedState);
        initContent();
        ViewCompat.animate(loadingView).alpha(0f).setDuration(500L).withEndAction(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    public void setPendingInflate(boolean pendingInflate) {
        this.pendingInflate = pendingInflate;
    }

    private void logPageView() {
        // Nothing is reported while getPageName returns the default empty string.
        if(!StringUtil.isEmpty(getPageName())){
            EventReporter.create("page_view").setEventKey(getPageName()).report();
        }
    }

    protected String getPageName() {
        return "";
    }

    @Override
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the dimension is missing, and the height is then 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setShareImageUrl(String shareImageUrl) {
        // Only a BaseAppActivity host is updated, and only while its URL is empty, so the first
        // value set wins.
        if (getActivity() instanceof BaseAppActivity) {
            if (StringUtil.isEmpty(((BaseAppActivity) getActivity()).getmShareImageUrl())) {
                ((BaseAppActivity) getActivity()).setmShareImageUrl(shareImageUrl);
            }
        }
    }
}

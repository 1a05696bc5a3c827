/*
 * Presenter holding a dynamic cover view, a static fallback URI and entry data; the view calls
 * showStaticCover when its dynamic image fails, and the presenter pushes the static URI back
 * through the view interface.
 */
package com.tencent.livemaster.business.videolistfactory.view.dynamiccover.presenter;

import android.net.Uri;

import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.videolistfactory.view.dynamiccover.view.DynamicCoverView;

public class DynamicCoverPresenterImpl implements DynamicCoverPresenter {
    private static final String TAG = DynamicCoverPresenterImpl.class.getSimpleName();
    private boolean autoPlay = true;
    private VOOVShortVideoEntranceInfo entranceInfo;
    private DynamicCoverView view;
    private int staticCoverShownCount = 0;
    private Uri staticCoverUri;

    public DynamicCoverPresenterImpl(DynamicCoverView view){
        this.view = view;
        // The auto-play flag is taken from the common config's dynamic cover setting at
        // construction.
        autoPlay = ServiceLocator.getCommonConfigProvider().getDynamicCover().isEnabled();
    }

    @Override
    public void showStaticCover() {
        // the static cover is applied at most once
        if (staticCoverShownCount < 1 && staticCoverUri != null && view != null){
            // Both the URI and the view must be non-null; the counter is bumped before the view
            // call, so the cover is not applied a second time.
            staticCoverShownCount++;
            view.setStaticCoverUri(staticCoverUri);
        }
    }



    @Override
    public VOOVShortVideoEntranceInfo getEntranceInfo() {
        return entranceInfo;
    }

    @Override
    public void release() {
    }
}

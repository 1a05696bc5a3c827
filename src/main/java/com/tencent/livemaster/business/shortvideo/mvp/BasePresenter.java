package com.tencent.livemaster.business.shortvideo.mvp;

import com.tencent.ibg.voov.livecore.base.view.DataView;
import com.tencent.ibg.voov.livecore.base.view.ViewData;

/**
 * Presenter half of the short-video MVP screens. MvpBaseActivity attaches its view after creating
 * the presenter and detaches it when the activity is destroyed; getView is null outside that span.
 */
public abstract class BasePresenter<V extends ViewData> implements DataView<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * @param isDestroyed true when the host is being destroyed for good
     */
    public void detachView(boolean isDestroyed) {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * The presenter keeps no loading state of its own.
     */
    @Override
    public void setLoading(boolean isFirstPage) {
    }

    /**
     * Hands the presenter the view it drives, as attachView does.
     */
    @Override
    public void setData(V value) {
        attachView(value);
    }
}

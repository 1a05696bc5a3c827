package com.tencent.livemaster.business.shortvideo.mvp;

import android.os.Bundle;

import com.tencent.ibg.voov.livecore.base.view.DataView;
import com.tencent.ibg.voov.livecore.base.view.ViewData;
import com.tencent.livemaster.business.base.BaseAppActivity;

/**
 * Activity half of the short-video MVP screens. It creates its presenter in onCreate, attaches
 * itself as the presenter's view when it is one, and detaches in onDestroy.
 */
public abstract class MvpBaseActivity extends BaseAppActivity {
    protected DataView presenter;

    protected abstract DataView createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter instanceof BasePresenter && this instanceof ViewData) {
            ((BasePresenter) presenter).attachView((ViewData) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView(true);
        }
        super.onDestroy();
    }
}

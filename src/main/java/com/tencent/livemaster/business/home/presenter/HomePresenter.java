/*
 * Presenter that binds the home view to the repository singleton it takes at construction.
 * loadLocal asks the repository for the cached config. On success it shows the config, selects its
 * default tab, and may show a red dot. loadData stores an empty string through the repository.
 */
package com.tencent.livemaster.business.home.presenter;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.base.callback.Callback2;
import com.tencent.livemaster.business.home.data.HomeDataSource;
import com.tencent.livemaster.business.home.data.HomeRepository;
import com.tencent.livemaster.business.home.view.HomeContract;
import com.tencent.livemaster.homepageconfig.HomePageConfig;

/**
 * Description :基于契约中的功能对应关系实现<br>
 */
public class HomePresenter implements HomeContract.Presenter {

    private static final String TAG = HomePresenter.class.getSimpleName();
    private HomeContract.View2 view;
    private HomeDataSource repository;

    public HomePresenter(HomeContract.View2 view) {
        this.view = view;
        repository = HomeRepository.getInstance();
    }

    @Override
    public void loadData() {
        repository.saveLocalData("");
    }

    @Override
    public void loadLocal() {
        repository.loadLocalData(new Callback2<HomePageConfig>() {
            @Override
            public void onSuccess(HomePageConfig config) {
                // The info is shown before the tab is set, so the view already holds the config
                // when selectTab runs.
                view.showInfo(config);
                view.selectTab(config.getDefaultTabId());
                // The red dot call, with type 1003, runs only when the config enables the fake red
                // dot.
                if (config.isFakeRedDotEnabled()) {
                    view.showRedDot(1003);
                }
            }

            @Override
            public void onError(String msg) {
                // Failure only logs; the view is left as it was.
                Logger.e(TAG, msg);
            }

            @Override
            public void onFinish() {
                // Logged at error level with a fixed message; the view is not touched.
                Logger.e(TAG, "load local file timeout! can't be true! OMG");
            }
        });

    }
}

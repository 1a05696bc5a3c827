/*
 * Groups the presenter and view interfaces of the home screen. Through the interfaces it extends,
 * the view also receives clicks, app state, rank list and home tab callbacks.
 */
package com.tencent.livemaster.business.home.view;

import android.view.View;

import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.livemaster.commonconfig.RankListListener;
import com.tencent.livemaster.homepageconfig.HomePageConfig;
import com.tencent.livemaster.homepageconfig.HomePageTabListener;

/**
 * Description : 首页数据控制器
 */
public class HomeContract {
    public interface Presenter {
        void loadData();

        void loadLocal();
    }

    public interface View2 extends View.OnClickListener, AppStateListener, RankListListener, HomePageTabListener {
        void showInfo(HomePageConfig info);

        void selectTab(int tabId);

        void showRedDot(int type);
    }
}

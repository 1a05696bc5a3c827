package com.tencent.livemaster.business.home.tab.shortvideo.logic;

import com.tencent.livemaster.business.account.ServiceLocator;

/**
 * init creates the tab's page repository, which from then on follows app state and login to keep
 * the recommendation session id, so the session starts with the home screen rather than with the
 * first list request.
 */
public class ShortVideoTabServiceImpl implements ShortVideoTabService {
    @Override
    public void init() {
        ServiceLocator.getShortVideoPageService();
    }
}

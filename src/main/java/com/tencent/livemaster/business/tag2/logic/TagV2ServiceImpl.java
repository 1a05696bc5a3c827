package com.tencent.livemaster.business.tag2.logic;

import com.tencent.livemaster.business.tag2.presenter.TagPresenterImpl;

/**
 * The TagV2Service that ServiceLocator hands out; the requests are TagPresenterImpl's.
 */
public class TagV2ServiceImpl extends TagPresenterImpl implements TagV2Service {
}

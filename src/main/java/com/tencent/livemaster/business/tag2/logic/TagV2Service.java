package com.tencent.livemaster.business.tag2.logic;

import com.tencent.livemaster.business.tag2.presenter.TagPresenter;

/**
 * The short-video tag service: feature list, search, add, and the tag chosen for the next publish.
 */
public interface TagV2Service extends TagPresenter {
}

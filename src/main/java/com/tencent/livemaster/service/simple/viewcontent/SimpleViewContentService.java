package com.tencent.livemaster.service.simple.viewcontent;

/**
 * Channel view statistics module; HomeActivity initialises it with the other managers.
 */
public interface SimpleViewContentService {
    void init();
}

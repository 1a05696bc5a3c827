package com.tencent.livemaster.business.shortvideo.common.resource;

/**
 * The resources short video editing needs, made ready ahead of use.
 */
public interface ShortVideoResourceService {

    /** Starts loading the resources in the background. */
    void init();
}

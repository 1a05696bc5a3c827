package com.tencent.livemaster.business.shortvideo.tag.ops.logic;

import com.tencent.livemaster.business.shortvideo.tag.ops.request.VideoTagManager;

/**
 * The TagOpsApi service that ServiceLocator hands out; the requests are VideoTagManager's.
 */
public class TagOpsApiImpl extends VideoTagManager {
}

package com.tencent.livemaster.business.tips.logic;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Manager behind ServiceLocator.getPlayInfoApi.
 */
public class PlayInfoApiImpl extends RequestManager implements PlayInfoApi {
}

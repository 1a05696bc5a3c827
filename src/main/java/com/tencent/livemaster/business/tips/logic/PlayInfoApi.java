package com.tencent.livemaster.business.tips.logic;

/**
 * Play-info request surface, looked up through ServiceLocator.getPlayInfoApi; declares no requests
 * of its own.
 */
public interface PlayInfoApi {
}

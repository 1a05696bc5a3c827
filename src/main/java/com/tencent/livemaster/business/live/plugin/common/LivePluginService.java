package com.tencent.livemaster.business.live.plugin.common;

/**
 * The live room plugins' shared service. ServiceLocator hands it out; nothing in the app calls a member of it yet.
 */
public interface LivePluginService {
}

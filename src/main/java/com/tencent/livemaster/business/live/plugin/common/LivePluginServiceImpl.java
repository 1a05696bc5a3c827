/*
 * Empty implementation of LivePluginService with no fields or behaviour.
 */
package com.tencent.livemaster.business.live.plugin.common;

public class LivePluginServiceImpl implements LivePluginService {
}

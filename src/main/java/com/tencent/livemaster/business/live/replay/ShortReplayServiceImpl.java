/*
 * Empty implementation of ShortReplayService with no fields or behaviour.
 */
package com.tencent.livemaster.business.live.replay;

public class ShortReplayServiceImpl implements ShortReplayService {
}

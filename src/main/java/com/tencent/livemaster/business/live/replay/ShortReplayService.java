package com.tencent.livemaster.business.live.replay;

/**
 * Short replays of live broadcasts. ServiceLocator hands it out; nothing in the app calls a member of it yet.
 */
public interface ShortReplayService {
}

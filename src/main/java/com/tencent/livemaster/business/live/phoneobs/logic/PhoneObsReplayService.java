package com.tencent.livemaster.business.live.phoneobs.logic;

/**
 * Replays of phone (OBS) broadcasts. ServiceLocator hands it out; nothing in the app calls a member of it yet.
 */
public interface PhoneObsReplayService {
}

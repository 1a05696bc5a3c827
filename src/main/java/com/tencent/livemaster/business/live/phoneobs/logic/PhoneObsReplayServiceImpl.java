/*
 * Empty implementation of PhoneObsReplayService with no fields or behaviour.
 */
package com.tencent.livemaster.business.live.phoneobs.logic;

public class PhoneObsReplayServiceImpl implements PhoneObsReplayService {
}

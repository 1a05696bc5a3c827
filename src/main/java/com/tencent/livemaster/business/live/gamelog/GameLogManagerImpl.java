/*
 * Empty implementation of GameLogManager with no fields or behaviour.
 */
package com.tencent.livemaster.business.live.gamelog;

public class GameLogManagerImpl implements GameLogManager {
}

package com.tencent.livemaster.business.live.gamelog;

/**
 * The game broadcast's log service. ServiceLocator hands it out; nothing in the app calls a member of it yet.
 */
public interface GameLogManager {
}

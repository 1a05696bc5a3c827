/*
 * Holds process-wide live-session state: the current room's PlayerEventListener, the current
 * UserFullInfo and the time the room was entered. A single shared instance is reached through
 * getInstance. Setters replace the stored objects, getters return them as they are, and reset
 * stamps the start time.
 */
package com.tencent.ibg.voov.livecore.live.debug;

import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.playerevents.PlayerEventListener;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

public class LiveManager {


    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, and the JVM runs that
         * initialisation once, even across threads.
         */
        private static final LiveManager INSTANCE = new LiveManager();
    }


    private PlayerEventListener roomInfo;
    private UserFullInfo userInfo;

    /**
     * Stays 0 until reset is first called.
     */
    private long startTime;

    public long getStartTime(){return startTime;}

    public LiveManager(){

        LiveServiceLocator.getGiftResourceLoader();

        // Placeholder user until setUserInfo supplies the real one.
        userInfo = new UserFullInfo(0);
    }

    /**
     * Marks the entry into a new room: getStartTime reports this moment from now on.
     */
    public void reset() {
        startTime = System.currentTimeMillis();
    }

    public static LiveManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void setRoomInfo(PlayerEventListener roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setUserInfo(UserFullInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserFullInfo getUserInfo() {
        return userInfo;
    }

    public PlayerEventListener getRoomInfo() {
        return roomInfo;
    }
}

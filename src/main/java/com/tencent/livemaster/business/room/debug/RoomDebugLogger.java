package com.tencent.livemaster.business.room.debug;

/**
 * Holds whether the room debug log is on. The toolkit switches it; the application sets it at
 * start from the stored flag.
 */
public class RoomDebugLogger {

    private static final RoomDebugLogger INSTANCE = new RoomDebugLogger();

    private volatile boolean enabled;

    public static RoomDebugLogger getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Mutable record of a server session's type, id, host, token and status. isInvalid tests the
 * status against a fixed upper bound.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

public class ServerInfo
{
    public static int MAX_STATUS;
    private int sessionType;
    private int sessionId;
    private String host;
    private String token;
    private int status;

    public void setSessionType(final int sessionType) {
        this.sessionType = sessionType;
    }

    public void setSessionId(final int sessionId) {
        this.sessionId = sessionId;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    /**
     * Valid statuses run from 0 to MAX_STATUS minus one. A negative status, or any status at or
     * above the bound, is invalid; the default status 0 counts as valid.
     */
    public boolean isInvalid() {
        return this.status < 0 || this.status >= ServerInfo.MAX_STATUS;
    }

    static {
        ServerInfo.MAX_STATUS = 912345678;
    }
}

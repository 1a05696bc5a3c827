/*
 * A value object for the result of one traceroute hop. Everything except the host name is fixed at
 * construction, and setHostname can replace the host name later.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

/**
 * One traceroute hop: the host name, its IP, the delay in milliseconds and whether it answered.
 */
public class TracerouteContainer {
    /**
     * Not final, unlike the other fields, so setHostname can replace it after construction.
     */
    private String hostname;
    private final String ip;
    private final float ms;
    private final boolean isSuccessful;

    public TracerouteContainer(String hostname, String ip, float ms, boolean isSuccessful) {
        this.hostname = hostname;
        this.ip = ip;
        this.ms = ms;
        this.isSuccessful = isSuccessful;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getIp() {
        return ip;
    }

    public float getMs() {
        return ms;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    @Override
    public String toString() {
        // Joins all four fields into one line, for example "... Milliseconds = 12.5 isSuccessful =
        // true", with ms printed as a float.
        return "Traceroute : HostName = " + hostname + " ip = " + ip + " Milliseconds = " + ms
                + " isSuccessful = " + isSuccessful;
    }
}

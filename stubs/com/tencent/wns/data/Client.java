package com.tencent.wns.data;

/**
 * Stand-in for the WNS SDK's client description (shrunk setters kept): app id, release, version
 * name, build and type are only kept.
 */
public class Client {
    public int appId;
    public String release;
    public String qua;
    public String version;
    public int build;

    public void a(int appId) { this.appId = appId; }
    public void c(String release) { this.release = release; }
    public void d(String qua) { this.qua = qua; }
    public void b(String version) { this.version = version; }
    public void b(int build) { this.build = build; }
}

/*
 * Holds a host ip and port. The JSON constructor accepts null and then leaves ip null and port 0;
 * a missing "ip" key gives an empty string.
 */
package com.tencent.ibg.voov.livecore.env;

import org.json.JSONObject;

public class Endpoint {
    public String ip;
    public int port;

    public Endpoint(){}
    public Endpoint(JSONObject jsonObject) {
        if (jsonObject != null) {
            ip = jsonObject.optString("ip", "");
            port = jsonObject.optInt("port");
        }
    }

    public Endpoint(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}

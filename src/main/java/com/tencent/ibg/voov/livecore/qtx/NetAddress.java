/*
 * Holds a serializable IP string and port pair, filled either by the constructor or by parsing a
 * host:port string.
 */
package com.tencent.ibg.voov.livecore.qtx;

import java.io.Serializable;

public class NetAddress implements Serializable {

    public String ip;
    public int port;

    public NetAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public NetAddress() {

    }

    public boolean parseIPString(String IPString) {
        boolean isSuccess = true;

        if (IPString.contains(":")) {
            String[] ipArr = IPString.split(":");
            if (ipArr == null || ipArr.length != 2) {
                isSuccess = false;
            } else {
                ip = ipArr[0];
                try {
                    port = Integer.parseInt(ipArr[1]);
                } catch (NumberFormatException e) {
                    port = 8080;
                    e.printStackTrace();
                }
            }
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    @Override
    public String toString() {
        return "NetAddress{" + "ip='" + ip + '\'' + ", port=" + port + '}';
    }
}

/*
 * Declares the network reachability states as an enum; there is no logic here.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

public class Reachabilility {
    public enum NetworkStatus {
        NotReachable,
        ReachableViaWiFi,
        NetworkStatus,
        ReachableViaWWAN
    }
}

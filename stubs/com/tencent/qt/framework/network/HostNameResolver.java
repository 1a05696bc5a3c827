package com.tencent.qt.framework.network;

/**
 * Stand-in for the QT framework's URL host resolver. Hosts are left to the system resolver, so
 * the URL comes back as given.
 */
public class HostNameResolver {

    public static String resovleURL(String url) {
        return url;
    }
}

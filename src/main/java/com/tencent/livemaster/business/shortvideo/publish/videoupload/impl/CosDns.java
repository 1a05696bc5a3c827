/*
 * Resolves host names for OkHttp connections, preferring addresses from the shared host cache and
 * falling back to the system resolver.
 */
package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class CosDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<String> ips = CosHostCache.getInstance().getHosts(hostname);
        // A null or empty cache entry goes to the system lookup. Each cached string can expand to
        // several addresses, and all of them are kept in cache order.
        if (ips != null && ips.size() != 0) {
            List<InetAddress> addresses = new ArrayList<>();
            for (String ip : ips) {
                List<InetAddress> addrs = Arrays.asList(InetAddress.getAllByName(ip));
                addresses.addAll(addrs);
            }
            return addresses;
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}

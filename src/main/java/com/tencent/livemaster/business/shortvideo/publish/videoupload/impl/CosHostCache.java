package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers the addresses of the COS upload hosts for a while, so that the parts of an upload do
 * not each wait for a DNS lookup, and keeps the upload signature fetched ahead of an upload.
 */
public class CosHostCache {

    private static final long HOSTS_TTL_MS = 10 * 60 * 1000;

    private static CosHostCache instance;

    private final Map<String, List<String>> hosts = new HashMap<>();
    private final Map<String, Long> resolvedAt = new HashMap<>();
    private String signature;

    public static synchronized CosHostCache getInstance() {
        if (instance == null) {
            instance = new CosHostCache();
        }
        return instance;
    }

    /**
     * The IP addresses of hostname, looked up again once they are older than ten minutes. Null
     * when the lookup fails.
     */
    public synchronized List<String> getHosts(String hostname) {
        Long time = resolvedAt.get(hostname);
        if (time == null || System.currentTimeMillis() - time > HOSTS_TTL_MS) {
            try {
                List<String> ips = new ArrayList<>();
                for (InetAddress address : InetAddress.getAllByName(hostname)) {
                    ips.add(address.getHostAddress());
                }
                hosts.put(hostname, ips);
                resolvedAt.put(hostname, System.currentTimeMillis());
            } catch (UnknownHostException e) {
                return null;
            }
        }
        return hosts.get(hostname);
    }

    public synchronized boolean hasSignature() {
        return signature != null && signature.length() > 0;
    }

    public synchronized void setSignature(String signature) {
        this.signature = signature;
    }
}

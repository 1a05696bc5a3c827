package com.tencent.msdk.dns;

import java.net.InetAddress;

/**
 * Stand-in for the MSDK HTTP DNS client (shrunk names kept): {@code a()} is the instance,
 * {@code a(context, appKey, dnsId, dnsKey, debug, timeout)} its set-up and {@code b(openId)} the
 * user, both ignored; {@code a(domain)} resolves through the system resolver, giving the
 * addresses joined by ';', or null when the name does not resolve.
 */
public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(android.content.Context context, String appKey, String dnsId, String dnsKey, boolean debug, int timeoutMs) {
    }

    public void b(String openId) {
    }

    public String a(String domain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(address.getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

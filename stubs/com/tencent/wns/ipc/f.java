package com.tencent.wns.ipc;

/**
 * Stand-in for the WNS SDK's transfer argument holders (shrunk names kept): {@code n} a request,
 * {@code o} its result.
 */
public class f {

    public static class n {
        private String cmd;
        private byte[] data;
        private int timeout;
        private String uid;
        private Object tag;

        public void a(String cmd) { this.cmd = cmd; }
        public void a(byte[] data) { this.data = data; }
        public void a(int timeout) { this.timeout = timeout; }
        public void b(String uid) { this.uid = uid; }
        public void a(Object tag) { this.tag = tag; }
        public Object a() { return tag; }
        public String d() { return cmd; }
        public byte[] e() { return data; }
        public int f() { return timeout; }
        public String g() { return uid; }
    }

    public static class o {
        private final int wnsCode;
        private final int bizCode;
        private final byte[] data;

        public o(int wnsCode, int bizCode, byte[] data) {
            this.wnsCode = wnsCode;
            this.bizCode = bizCode;
            this.data = data;
        }

        /** Transport code, 0 when the server answered. */
        public int c() { return wnsCode; }
        /** Business code, 0 on success. */
        public int d() { return bizCode; }
        public byte[] f() { return data; }
    }
}

package com.tencent.wns.client;

/**
 * Stand-in for the WNS SDK's service host types: the start listener and its result.
 */
public class WnsServiceHost {

    public enum ServiceStartResult { Success }

    public interface c {
        void a(ServiceStartResult result);
    }
}

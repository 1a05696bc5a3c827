package com.tencent.ibg.mobileanalytics.library.network;

/**
 * the request id generator
 */
public class RequestIdGenerator {

    /**
     * Pre-incremented before use, so the first id returned is 3. Ids stay in 1..10000, e.g.
     * counter 9999 gives 10000 and counter 10000 wraps to 1.
     */
    private static int counter = 1;
    private static int maxId = 10000;

    /**
     * get the next id
     */
    public static int nextId() {
        return (++counter % maxId + 1);
    }

}

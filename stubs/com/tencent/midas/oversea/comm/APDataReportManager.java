package com.tencent.midas.oversea.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Midas overseas payment SDK (not published): collects report entries; nothing is sent anywhere.
 */
public class APDataReportManager {
    private static final APDataReportManager INSTANCE = new APDataReportManager();

    private final List<String> entries = new ArrayList<String>();

    public static APDataReportManager instance() {
        return INSTANCE;
    }

    public synchronized void insertData(String key, String value) {
        entries.add(key + "=" + value);
    }
}

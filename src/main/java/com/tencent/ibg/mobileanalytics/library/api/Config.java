/*
 * Static defaults shared across the analytics library: version and platform labels, report
 * endpoint, local storage names and log count limits.
 */
package com.tencent.ibg.mobileanalytics.library.api;

public class Config {

    public static String VERSION = "0.0.1";

    public static String PLATFORM = "Android";


    public static String reportUrl = "http://analytics.example/v2_3/cgi-bin/data_report/update";

    public static String dataDir = "data";

    public static String dbName = ".TCMobileAnalytics.db";

    public static int maxLogNum = 1000;

    public static int batchSize = 100;
}

package com.tencent.midas.oversea.comm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Stand-in for the Midas overseas payment SDK (not published): small helpers.
 */
public class APTools {
    /**
     * Splits "a=1&b=2" into a map.
     */
    public static HashMap<String, String> kv2Map(String kv) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String pair : kv.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    /**
     * URL-encodes the value the given number of times.
     */
    public static String urlEncode(String value, int times) {
        String out = value;
        try {
            for (int i = 0; i < times; i++) {
                out = URLEncoder.encode(out, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            return value;
        }
        return out;
    }

    public static boolean isTestEnv() {
        return "test".equals(GlobalData.singleton().env);
    }
}

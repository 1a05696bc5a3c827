// Stand-in for the string helpers of Tencent Cloud's COS XML SDK (com.tencent.cos.xml), which is not
// published.
package com.tencent.cos.xml.utils;

public class StringUtils {

    /** Lower-case hex of the bytes, two digits each. */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

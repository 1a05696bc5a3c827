/*
 * Decides from the build's manufacturer, model and API level whether the device counts as having
 * poor compatibility. The checks run in a fixed order and return true at the first hit. Only a
 * device with both strings present, on none of the lists, and on API level M or later returns
 * false.
 */
package com.tencent.ibg.voov.shortvideo.util;

import android.os.Build;

public class DeviceCompat {

    /**
     * 在这里添加兼容的黑名单，如果遇到兼容性问题添加到这里
     * @return true 兼容性不好的机型 false 兼容性好的机型
     */
    public static boolean isProblematicDevice() {

        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // Missing build strings count as problematic.
        if (manufacturer == null || model == null)
            return true;

        if (model.equals("OPPO A77")) {
            return true;
        }

        // The compareTo(...) == 0 entries need an exact, case-sensitive model match. The indexOf
        // entries match anywhere in the model, so "7100" also matches models such as "GT-N7100".
        if( model.compareTo("SM-G3812")   ==  0 ||
                model.compareTo("SM-G3818")   ==  0 ||
                model.compareTo("Coolpad 8750") == 0 ||
                model.compareTo("Galaxy Tab 3 Lite") == 0 ||
                model.compareTo("GT-T9168") == 0 ||
                model.compareTo("Droid4X-WIN") ==0 ||
                model.compareTo("Galaxy Trend 3") ==0||
                model.compareTo("GT-S7278U") ==0 ||
                model.compareTo("GT-I9118") ==0||
                model.compareTo("GT-S7898") ==0||
                model.compareTo("Lenovo A828t") ==0 ||
                model.compareTo("Galaxy Mega 5.8") ==0||
                model.compareTo("Coolpad 8295C") ==0 ||
                model.compareTo("Coolpad8198T") ==0 ||
                model.compareTo("i8268") ==0||
                model.compareTo("SM-T110") ==0 ||
                model.compareTo("Coolpad 7060") ==0 ||
                model.indexOf("X909") != -1||
                model.indexOf("U809") != -1||
                model.indexOf("SM-G9250") != -1||
                model.indexOf("8720Q") != -1||
                model.indexOf("GT-I8268") != -1||
                model.indexOf("GT-N7100") != -1||
                model.indexOf("GRAND Neo+") != -1||
                model.indexOf("Galaxy Win") != -1||
                model.indexOf("GT-I9168") != -1||
                model.indexOf("Xplay") != -1||
                model.indexOf("NX40X") != -1||
                model.indexOf("I9502") != -1||
                model.indexOf("NX403A") != -1||
                model.indexOf("K900") != -1||
                model.indexOf("N1T") != -1||
                model.indexOf("7102") != -1||
                model.indexOf("GT-I9158") != -1||
                model.indexOf("7100") != -1)
            return true;

        // Any HUAWEI device matches, with case ignored. The samsung and Xiaomi checks are
        // case-sensitive. For Xiaomi, any model containing "SC" or "sc" matches, but mixed case
        // such as "Sc" does not.
        if( manufacturer.equalsIgnoreCase("HUAWEI")
                || (manufacturer.compareTo("samsung")==0&&model.compareTo("GT-S7898I") == 0)
                || (manufacturer.compareTo("samsung")==0&&model.compareTo("GT-N7108") == 0)
                || (manufacturer.compareTo("Xiaomi")==0&&model.compareTo("HM NOTE 1TD") == 0)
                || (manufacturer.compareTo("Xiaomi")==0&&model.compareTo("MI 2") == 0)
                || (manufacturer.compareTo("Xiaomi")==0&&model.indexOf("SC") != -1)
                 || (manufacturer.compareTo("Xiaomi")==0&&model.indexOf("sc") != -1)  ) {
            return true;
        }

        // Anything older than Android M is flagged even when it is on none of the lists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        return false;
    }

}

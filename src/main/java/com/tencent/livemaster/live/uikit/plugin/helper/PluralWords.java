/*
 * Formats a string resource with a count and switches to a plural variant when the count exceeds
 * 1. The variant is found by reflection over R.string: the singular field name loses its last four
 * characters and gains "_P1" or "_P1_P2", and the matching field's id is used. Results are cached
 * per singular id, including the case where no variant exists. Reflection therefore repeats only
 * for ids with no R.string field or for a failed field read.
 */
package com.tencent.livemaster.live.uikit.plugin.helper;

import android.annotation.SuppressLint;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.livemaster.live.uikit.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 复数词辅助类
 * 依赖-参数大于1时，判断复数资源id并使用对应文本返回
 */
public class PluralWords {

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Integer> pluralCache = new HashMap<Integer, Integer>();

    public static String pluralize(int id, int count) {
        // A count of 1 or less keeps the singular id; String.format then puts the count into the
        // resource text in either case.
        id = (count > 1) ? getPluralResId(id) : id;
        return String.format(LanguageHelper.getString(id), count);
    }

    private static int getPluralResId(int id) {
        int value = 0;
        // A cached value is either the plural id, or the id itself when no plural exists.
        if (pluralCache.containsKey(id)){
            value = pluralCache.get(id);
        } else {
            String name = findResourceName(id);
            // When the id has no R.string field, the method returns 0 and nothing is cached.
            if (name != null && name.length() > 0) {
                value = registerPlural(id, name);
            }
        }
        return value;
    }

    private static String findResourceName(int id) {
        if (R.string.class.getName().contains("string")){
            Field fields[] = R.string.class.getFields();
            Object lf = new Object();
            for ( int i = 0; i < fields.length; i++){
                try {
                    // For a static field, the object passed to getInt is ignored, so any
                    // placeholder object works.
                    if (fields[i].getInt(lf) == id) {
                        return fields[i].getName();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static int registerPlural(int id, String name) {
        int value = 0;
        if (R.string.class.getName().contains("string")){
            Field fields[] = R.string.class.getFields();
            for ( int i = 0; i < fields.length; i++){
                String item = fields[i].getName();
                // Example: a field named GIFT_NUM_TXT is cut to GIFT_NUM, so GIFT_NUM_P1 or
                // GIFT_NUM_P1_P2 matches, and whichever of them getFields lists first is used. The
                // name must be at least four characters long.
                if (item.contentEquals(name.substring(0, name.length() - 4) + "_P1") ||
                        item.contentEquals(name.substring(0, name.length() - 4) + "_P1_P2")) {
                    Object lf = new Object();
                    try {
                        value = fields[i].getInt(lf);
                        pluralCache.put(id, value);
                        return value;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return value;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return value;
                    }
                }
            }
            // Caching the id to itself lets later calls skip the search and fall back to the
            // singular text.
            pluralCache.put(id, id);
            Logger.log("WordsUtil", "no plural world");
            return id;
        }
        return value;
    }
}

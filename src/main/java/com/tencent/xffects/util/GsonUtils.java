package com.tencent.xffects.util;

import com.google.gson.JsonSyntaxException;
import com.google.gson.h;
import com.google.gson.k;
import com.google.gson.m;

import com.tencent.xffects.base.Logger;

/**
 * Gson util functions.
 */

public class GsonUtils {
    private static final String TAG = GsonUtils.class.getName();
    private static com.google.gson.e gson = new com.google.gson.f().a();

    /**
     * Returns null on malformed JSON; other exceptions are passed to the caller.
     */
    public static <T> T fromJson(com.google.gson.e gson, String json, Class<T> clz) {
        T ret = null;
        try {
            ret = gson.a(json, clz);
        } catch (JsonSyntaxException e) {
            Logger.logException(TAG, e);
        }
        return ret;
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        return fromJson(gson, json, clz);
    }

    // Replaces a member that is not an array with an array holding it
    public static void wrapInArray(m jsonObj, String attr) {
        // Does nothing when either argument is null or the member is missing.
        if (jsonObj != null && attr != null) {
            k src = jsonObj.b(attr);
            if (src != null && !src.h()) {
                h array = new h();
                array.a(src);
                // The member is removed before the array is added under the same name.
                jsonObj.a(attr);
                jsonObj.a(attr, array);
            }
        }
    }
}

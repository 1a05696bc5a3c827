/*
 * Wraps Gson parsing so malformed JSON is logged and yields null, and normalizes JSON members that
 * may hold one value or a list.
 */
package com.tencent.xffects.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import com.tencent.xffects.base.Logger;

/**
 * Gson util functions.
 */

public class GsonUtils {
    private static final String TAG = GsonUtils.class.getName();
    private static Gson gson = new GsonBuilder().create();

    /**
     * Only JsonSyntaxException is caught; other Gson failures propagate. A null or empty json
     * string yields null from Gson itself.
     */
    public static <T> T fromJson(Gson gson, String json, Class<T> clz) {
        T ret = null;
        try {
            ret = gson.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            Logger.logException(TAG, e);
        }
        return ret;
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        return fromJson(gson, json, clz);
    }

    // Replaces a member that is not an array with an array holding it
    public static void normalizeField(JsonObject jsonObj, String attr) {
        // Example: {"a":1} becomes {"a":[1]}; an absent member or one already an array is left
        // alone. Removing then adding moves the member to the end of the object.
        if (jsonObj != null && attr != null) {
            JsonElement src = jsonObj.get(attr);
            if (src != null && !src.isJsonArray()) {
                JsonArray array = new JsonArray();
                array.add(src);
                jsonObj.remove(attr);
                jsonObj.add(attr, array);
            }
        }
    }
}

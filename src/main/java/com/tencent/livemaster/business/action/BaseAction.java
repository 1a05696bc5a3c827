/*
 * Common base for action performers. The framework-facing perform checks canHandle and then calls
 * the four-argument perform with a null callback, which each subclass implements. The helpers read
 * typed values from params that may be a Map, a JSONObject or null, each with its own fallback.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionPerformer;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAction implements ActionPerformer {

    @Override
    public boolean perform(String action, Object params, Context context) {
        // The default canHandle only requires a non-null context; some subclasses override it to
        // also demand a "uid" key.
        if (canHandle(action, params, context)) {
            return perform(action, params, context, null);
        }
        return false;
    }

    protected long getUid(Object params) {
        // Example: a Map with "uid"→"42" gives 42, while "abc" or a missing key gives 0
        // (parseLong(null) throws NumberFormatException). A JSONObject uses optLong with 0 as the
        // fallback, and any other type gives 0.
        long uid = 0;
        if (params != null) {
            if (params instanceof Map) {
                try {
                    uid = Long.parseLong((String) ((Map) params).get("uid"));
                } catch (NumberFormatException e) {
                    uid = 0;
                }
            } else if (params instanceof JSONObject) {
                uid = ((JSONObject) params).optLong("uid", 0);
            }
        }
        return uid;
    }

    protected String getBgUrl(Object params) {
        if (params == null) {
            return "";
        } else if (params instanceof Map) {
            return (String) ((Map) params).get("bg_url");
        } else if (params instanceof JSONObject) {
            return ((JSONObject) params).optString("bg_url");
        }
        return "";
    }

    protected String getString(Object params, String name) {
        if (params == null) {
            return "";
        } else if (params instanceof Map) {
            // Map values are cast straight to String, and a missing key returns null. A JSONObject
            // without the key returns "" from optString. Callers therefore see either null or ""
            // depending on the params type.
            return (String) ((Map) params).get(name);
        } else if (params instanceof JSONObject) {
            return ((JSONObject) params).optString(name);
        }
        return "";
    }

    protected int getInt(Object params, String name) {
        // Only JSONObject params are read; a Map, null or a missing key all yield -1.
        int result = -1;
        if (params == null) {
            return result;
        } else if (params instanceof JSONObject) {
            return ((JSONObject) params).optInt(name, -1);
        } else {
            return result;
        }
    }

    protected boolean getBoolean(Object params, String name) {
        // Only JSONObject params are read; a Map, null or a missing key all yield false.
        boolean result = false;
        if (params == null) {
            return result;
        } else if (params instanceof JSONObject) {
            return ((JSONObject) params).optBoolean(name, false);
        } else {
            return result;
        }
    }


    public boolean canHandle(String action, Object params, Context context) {
        return context != null;
    }
}

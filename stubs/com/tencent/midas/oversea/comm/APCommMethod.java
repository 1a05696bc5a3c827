package com.tencent.midas.oversea.comm;

import android.content.Context;

/**
 * Stand-in for the Midas overseas payment SDK (not published): looks up a string resource by name, falling back to the name.
 */
public class APCommMethod {
    public static String getStringId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}

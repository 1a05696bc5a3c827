/*
 * Wraps a Context and, with no overrides, forwards every call to the base context.
 */
package com.tencent.ibg.mobileanalytics.library.database;

import android.content.Context;
import android.content.ContextWrapper;

public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

}

/*
 * Keeps a process-wide static list of contexts: register wraps the given context in a Registrar,
 * whose register call appends it only when non-null, so a null is ignored and a context registered
 * twice appears twice.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ContextRegistry {
    // Holds strong references to every registered context
    public static List<Context> contexts = new ArrayList<>();

    public static void register(Context context) {
        new Registrar(context).register();
    }

    private static class Registrar {
        public Context context;
        public Registrar(Context context) {
            this.context = context;
        }

        public void register() {
            if (context != null) {
                contexts.add(context);
            }
        }
    }

}

/*
 * Declares an empty nested listener interface and a log tag taken from the class's simple name.
 */
package com.tencent.xffects.decoder;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EffectConfig {

    private static final String TAG = EffectConfig.class.getSimpleName();

    public interface Listener {
    }

}

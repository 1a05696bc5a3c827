/*
 * Declares an empty nested callback interface, marked for Android API level 18.
 */
package com.tencent.xffects.decoder;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CallbackHolder {

    public interface Callback2 {
    }

}

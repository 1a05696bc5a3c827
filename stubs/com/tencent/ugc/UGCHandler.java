// Stand-in for the handler base of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published: an android.os.Handler on the given looper.
package com.tencent.ugc;

import android.os.Handler;
import android.os.Looper;

public class UGCHandler extends Handler {
    public UGCHandler(Looper looper) {
        super(looper);
    }
}

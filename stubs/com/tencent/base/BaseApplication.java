// Stand-in for the maker's base Application class (com.tencent.base): it only makes the running
// Application reachable through IntentLauncher.
package com.tencent.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        IntentLauncher.application = this;
    }
}

/*
 * Registers the new activity with ContextRegistry during onCreate, then finishes it at once, so it
 * never stays on screen.
 */
package com.tencent.livemaster.business.setting.ui;

import android.os.Bundle;

import com.tencent.livemaster.business.base.BaseAppActivity;

public class LeakTestActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextRegistry.register(this);
        finish();
    }
}

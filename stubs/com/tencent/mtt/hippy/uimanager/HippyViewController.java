package com.tencent.mtt.hippy.uimanager;

import android.view.View;

/**
 * Stand-in for the Hippy script engine SDK (not published): base of native view controllers.
 */
public abstract class HippyViewController<T extends View> {
}

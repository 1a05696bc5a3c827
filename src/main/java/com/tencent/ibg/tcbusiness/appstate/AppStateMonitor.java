package com.tencent.ibg.tcbusiness.appstate;

/**
 * Another name under which callers reach {@link AppStateManager}.
 */
public class AppStateMonitor extends AppStateManager {
}

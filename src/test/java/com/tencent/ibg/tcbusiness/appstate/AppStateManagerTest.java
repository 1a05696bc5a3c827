/*
 * Drives the AppStateManager singleton through one foreground and background cycle and records
 * every state passed to a listener. Robolectric's ActivityManager shadow sets the importance of
 * the app's own process for each phase. A listener should hear one event per real change. Repeated
 * onEnterForeground or refreshState calls with unchanged state add nothing, and a listener that
 * has been removed hears nothing.
 */
package com.tencent.ibg.tcbusiness.appstate;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.ibg.tcutils.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Activities call onEnterForeground when shown and refreshState when stopped; the manager tells
 * its listeners of each change of state, once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateManagerTest {

    /**
     * Holds every isForeground value the listener receives, in arrival order.
     */
    private final List<Boolean> events = new ArrayList<>();
    private final AppStateListener listener = new AppStateListener() {
        @Override
        public void onAppStateChange(boolean isForeground) {
            events.add(isForeground);
        }
    };

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Makes this package the only running process, at the given importance. Each phase of the test
     * sets it before calling refreshState.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void listenersHearForegroundAndBackgroundOnce() {
        AppStateManager manager = AppStateManager.getInstance();
        manager.addListener(listener);
        try {
            setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            // Two onEnterForeground calls and a refresh while still in the foreground must add
            // just one true.
            manager.onEnterForeground();
            manager.onEnterForeground();
            manager.refreshState();
            assertTrue(AppStateManager.isForeground());

            setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
            // Two refreshes at cached importance must add just one false.
            manager.refreshState();
            manager.refreshState();
            assertFalse(AppStateManager.isForeground());
            // checkForeground must agree with the state isForeground reports.
            assertFalse(AppStateManager.checkForeground());

            manager.removeListener(listener);
            // After removal, entering the foreground again is not recorded, so events holds
            // exactly true then false.
            manager.onEnterForeground();
            assertEquals(java.util.Arrays.asList(true, false), events);
        } finally {
            // The singleton outlives this test, so the listener is removed here as well in case an
            // assertion fails first.
            manager.removeListener(listener);
        }
    }
}

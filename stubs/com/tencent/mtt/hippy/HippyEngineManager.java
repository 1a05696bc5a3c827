package com.tencent.mtt.hippy;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hippy script engine SDK (not published): there is no script engine here, so start-up always ends unsuccessfully and no page is loaded.
 */
public class HippyEngineManager {
    private final boolean supportDev;
    private final List<HippyEngineEventListener> listeners = new ArrayList<HippyEngineEventListener>();
    private final HippyEngineContext engineContext = new HippyEngineContext();

    HippyEngineManager(boolean supportDev) {
        this.supportDev = supportDev;
    }

    public void addEngineEventListener(HippyEngineEventListener listener) {
        listeners.add(listener);
    }

    public void removeEngineEventListener(HippyEngineEventListener listener) {
        listeners.remove(listener);
    }

    public void initEngineInBackground() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (HippyEngineEventListener listener : new ArrayList<HippyEngineEventListener>(listeners)) {
                    listener.onEngineInitialized(false);
                }
            }
        });
    }

    public boolean getSupportDev() {
        return supportDev;
    }

    public HippyEngineContext getCurrentEngineContext() {
        return engineContext;
    }

    public HippyRootView loadInstance(HippyRootViewParams params) {
        return new HippyRootView(params.getActivity());
    }

    /**
     * Does nothing in this stub, unlike Hippy, which destroys the page instance behind the root
     * view.
     */
    public void destroyInstance(HippyRootView rootView) {
    }

    /**
     * Empty here, while Hippy forwards resume and pause to its pages.
     */
    public void onEngineResume() {
    }

    public void onEnginePause() {
    }

    public void destroyEngine() {
        listeners.clear();
    }
}

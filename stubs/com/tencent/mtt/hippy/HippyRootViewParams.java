package com.tencent.mtt.hippy;

import android.app.Activity;

import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.common.HippyMap;

/**
 * Stand-in for the Hippy script engine SDK (not published): what a script page is loaded with.
 */
public class HippyRootViewParams {
    private final Activity activity;

    private HippyRootViewParams(Builder builder) {
        activity = builder.activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class Builder {
        private Activity activity;
        private String name;
        private HippyMap launchParams;
        private HippyBundleLoader bundleLoader;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLaunchParams(HippyMap launchParams) {
            this.launchParams = launchParams;
            return this;
        }

        public Builder setBundleLoader(HippyBundleLoader bundleLoader) {
            this.bundleLoader = bundleLoader;
            return this;
        }

        /**
         * Only the activity is kept here, and name, launch params and bundle loader are dropped,
         * unlike Hippy, whose params carry them.
         */
        public HippyRootViewParams build() {
            return new HippyRootViewParams(this);
        }
    }
}

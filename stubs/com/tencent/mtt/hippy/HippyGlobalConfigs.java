package com.tencent.mtt.hippy;

import android.app.Application;

import com.tencent.mtt.hippy.adapter.image.HippyImageLoaderAdapter;
import com.tencent.mtt.hippy.utils.ContextHolder;

/**
 * Stand-in for the Hippy script engine SDK (not published): engine-wide settings.
 */
public class HippyGlobalConfigs {
    private final HippyImageLoaderAdapter imageLoaderAdapter;

    private HippyGlobalConfigs(Builder builder) {
        imageLoaderAdapter = builder.imageLoaderAdapter;
    }

    public HippyImageLoaderAdapter getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }

    public static class Builder {
        private Application application;
        private HippyImageLoaderAdapter imageLoaderAdapter;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setImageLoaderAdapter(HippyImageLoaderAdapter adapter) {
            this.imageLoaderAdapter = adapter;
            return this;
        }

        /**
         * The application only seeds ContextHolder here, and the configs keep no context, unlike
         * Hippy's, which return it from getContext().
         */
        public HippyGlobalConfigs build() {
            if (application != null) {
                ContextHolder.initAppContext(application);
            }
            return new HippyGlobalConfigs(this);
        }
    }
}

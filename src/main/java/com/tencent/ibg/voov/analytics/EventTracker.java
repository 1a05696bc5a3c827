package com.tencent.ibg.voov.analytics;

/**
 * AppsFlyerHelper under another name: trackEvent sends an install-attribution event.
 */
public class EventTracker extends AppsFlyerHelper {
}

/*
 * Lets callers read the current BeautyConfig and register the provider.
 */
package com.tencent.livemaster.business.beauty.config;

public interface BeautyConfigProvider {

    BeautyConfig getBeautyConfig();

    void register();
}

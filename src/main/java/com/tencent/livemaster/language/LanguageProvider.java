/*
 * Contract for config modules that resolve a localized string by key.
 */
package com.tencent.livemaster.language;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

public interface LanguageProvider extends ConfigCenter {

    String getString(String key);

}

/*
 * Config module contract exposing the parsed "me" page settings.
 */
package com.tencent.livemaster.mepage;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface MePageProvider extends JsonConfig {

    MePageConfig getConfig();

}

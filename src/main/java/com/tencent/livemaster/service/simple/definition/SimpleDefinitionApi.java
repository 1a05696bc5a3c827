package com.tencent.livemaster.service.simple.definition;

/**
 * Definition (video quality) api. ServiceLocator exposes it; callers use no member of it yet.
 */
public interface SimpleDefinitionApi {
}

package com.tencent.livemaster.service.simple.tag;

/**
 * Tag service. ServiceLocator exposes it; callers use no member of it yet.
 */
public interface SimpleTagService {
}

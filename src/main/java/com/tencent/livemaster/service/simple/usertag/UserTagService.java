package com.tencent.livemaster.service.simple.usertag;

/**
 * User-tag service. ServiceLocator exposes it; callers use no member of it yet.
 */
public interface UserTagService {
}

package com.tencent.livemaster.service.simple.userinfo;

/**
 * User-info service. ServiceLocator exposes it; callers use no member of it yet.
 */
public interface SimpleUserInfoService {
}

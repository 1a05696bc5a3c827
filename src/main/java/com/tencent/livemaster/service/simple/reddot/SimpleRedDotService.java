package com.tencent.livemaster.service.simple.reddot;

/**
 * Red-dot module touched at login. ServiceLocator exposes it; callers use no member of it yet.
 */
public interface SimpleRedDotService {
}

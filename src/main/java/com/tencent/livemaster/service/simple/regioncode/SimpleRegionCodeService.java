package com.tencent.livemaster.service.simple.regioncode;

/**
 * Region-code service. ServiceLocator exposes it; callers use no member of it yet.
 */
public interface SimpleRegionCodeService {
}

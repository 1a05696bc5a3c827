package com.tencent.livemaster.kernel.location;

/**
 * The LocationService under the name the service locator asks for.
 */
public class LocationProviderImpl extends LocationService {
}

package com.tencent.livemaster.kernel.location;

import android.location.Location;

/**
 * In LocationService, timeout is in milliseconds and also bounds cached-fix age.
 */
public interface LocationProvider {

    public void requestLocation(long timeout, LocationCallback callback);

    public void removeCallback(LocationCallback callback);

    public Location getLocation();

    /**
     * Starts locating without a callback; a recent cached fix is kept as is.
     */
    public void requestFreshLocation(long timeout);
}

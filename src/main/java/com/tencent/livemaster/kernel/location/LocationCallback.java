/*
 * Notified by LocationService with a fix, or through onLocationFailed when none is obtained.
 */
package com.tencent.livemaster.kernel.location;

import android.location.Location;

public interface LocationCallback {

    public void onLocationReceived(Location location);

    public void onLocationFailed();

}

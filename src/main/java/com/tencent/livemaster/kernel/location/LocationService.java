/*
 * Supplies a device location to registered LocationCallbacks, using a cached fix when it is recent
 * enough and otherwise starting live updates. requestFreshLocation first calls
 * getLastKnownLocation, which picks the best cached fix among enabled providers through
 * isBetterLocation. A fix no older than the timeout is dispatched at once; otherwise
 * startLocationUpdates registers network and GPS listeners and timeoutTask is scheduled. The first
 * fix from either listener stops both and is dispatched, and if none arrives timeoutTask stops
 * them and reports failure. locationUpdatesStarted ties these steps together, and each non-null
 * fix found or dispatched is saved to StoreManager as float longitude and latitude.
 */
package com.tencent.livemaster.kernel.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.live.anchor.Lbs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationService implements LocationProvider {
    /**
     * getSystemService can return null, which is why the public entry points check locationManager
     * before use.
     */
    public LocationService() {
        locationManager = (LocationManager) CustomApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True from the moment startLocationUpdates registers listeners until the first fix, the
     * timeout or a permission failure clears it. requestFreshLocation reads it so the timeout is
     * scheduled only once per run.
     */
    private boolean locationUpdatesStarted;

    /**
     * Entries are not removed after notification, so every later fix or failure reaches all of
     * them again until removeCallback is called. A callback added twice is notified twice.
     */
    private ArrayList<LocationCallback> callbacks = new ArrayList<LocationCallback>();

    private ProviderListener networkListener = new ProviderListener(LocationManager.NETWORK_PROVIDER);

    private ProviderListener gpsListener = new ProviderListener(LocationManager.GPS_PROVIDER);

    private LocationManager locationManager;

    /**
     * Runs only if no fix arrived in time; it does what stopLocationUpdates does, minus the
     * cancel, and also reports failure to every callback.
     */
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            Logger.wtf("LBS_MODULE", "requestLocationUpdates timeout");
            locationManager.removeUpdates(networkListener);
            locationManager.removeUpdates(gpsListener);
            locationUpdatesStarted = false;
            notifyLocationFailed();
        }
    };

    /**
     * addCallback ignores a null callback, so passing null just triggers the lookup.
     */
    @Override
    public void requestLocation(long timeout, LocationCallback callback) {
        addCallback(callback);
        requestFreshLocation(timeout);
    }

    /**
     * timeout has two roles: the maximum age in ms for a cached fix, and the delay before
     * timeoutTask gives up. Example with timeout 30000: a cached fix 20000 ms old is dispatched at
     * once, while one 45000 ms old starts live updates with a 30000 ms timeout.
     */
    public void requestFreshLocation(long timeout) {

        if (locationManager == null) {
            Logger.wtf("LBS_MODULE", "LocationManager == null");
            notifyLocationFailed();
            return;
        }

        Location location;
        long currentTs = System.currentTimeMillis();

        location = getLastKnownLocation();

        if (location != null && isRecentLocation(currentTs, timeout, location)) {
            Logger.info("LBS_MODULE", "currentTs = " + currentTs + " ," + "lastKnownLocationTs = "
                    + location.getTime() + " ," + "diff = " + (currentTs - location.getTime()));
            Logger.info("LBS_MODULE", "use lastKnownLocation");
            dispatchLocation(location);
        } else {
            Logger.info("LBS_MODULE", "use newLocation");
            Logger.info("LBS_MODULE", "currentTs = " + currentTs);
            // 开始拉取位置信息
            if (Lbs.isLocationEnabled()) {
                // Captured before the call because startLocationUpdates flips the flag, so the
                // timeout is posted only on a change from false to true. If updates were already
                // running, startLocationUpdates resets the timeout to 60000 ms itself. If it hit a
                // permission failure, the flag stays false and nothing is posted.
                boolean alreadyStarted = locationUpdatesStarted;
                startLocationUpdates();
                if (!alreadyStarted && locationUpdatesStarted) {
                    TaskExecutor.getInstance().postDelayed(timeoutTask, timeout);
                }
            } else {
                Logger.info("LBS_MODULE", "LBS unAvailable");
                notifyLocationFailed();
            }
        }

    }

    public void addCallback(LocationCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a callback added twice needs
     * two calls.
     */
    @Override
    public void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Returns the same pick as getLastKnownLocation, including its saving of the fix to
     * StoreManager, without registering listeners or notifying callbacks.
     */
    @Override
    public Location getLocation() {
        Location location;

        if (locationManager == null) {
            Logger.wtf("LBS_MODULE", "LocationManager == null");
            return null;
        }

        location = getLastKnownLocation();

        return location;
    }

    /**
     * Returns null when there is no manager, no enabled provider with a cached fix, or no location
     * permission.
     */
    @Nullable
    private Location getLastKnownLocation() {

        if (locationManager == null) {
            Logger.wtf("LBS_MODULE", "LocationManager == null");
            return null;
        }
        Location ret = null;

        try {
            String currentBestProvider = null;

            // Every provider the manager reports is checked, not only network and GPS; disabled
            // ones and ones with no cached fix are skipped.
            List<String> providers = locationManager.getAllProviders();
            Iterator<String> iterator = providers.iterator();
            String provider;
            Location location;

            boolean isSameProvider;
            // 通过最后一次的地理位置来获取手机当
            while (iterator.hasNext()) {
                provider = iterator.next();
                Logger.verbose("LBS_MODULE", "per Provider = " + provider);
                // Skips a provider equal to the one that already supplied the best fix; because
                // currentBestProvider starts null, the first non-null provider name is never
                // skipped.
                isSameProvider = isSameProvider(currentBestProvider, provider);
                if (!isSameProvider) {
                    if (locationManager.isProviderEnabled(provider)) {
                        location = locationManager.getLastKnownLocation(provider);
                        // 获得坐标，经度， 纬度
                        if (location == null) {
                            Logger.warn("LBS_MODULE", provider + " Location = null");
                            continue;
                        }
                        // While ret is still null, isBetterLocation returns true, so the first
                        // available fix is taken and later fixes must beat it.
                        if (isBetterLocation(location, ret)) {
                            ret = location;
                            currentBestProvider = provider;
                            Logger.info("LBS_MODULE", "isBetterLocation currentBestProvider = " + currentBestProvider);
                        }
                    } else {
                        Logger.warn("LBS_MODULE", provider + "unEnabled");
                    }

                }
            }

            Logger.verbose("LBS_MODULE", "getLastKnownLocationInternal "
                    + (ret != null ? "lbs = " + ret.getLongitude() + "+" + ret.getLatitude()
                            + " ，timeDiff = " + (System.currentTimeMillis() - ret.getTime()) : "null"));

            // 存储位置信息
            if (ret != null) {
                // Saves only when a fix was found, so earlier stored values stay in place
                // otherwise.
                StoreManager.putFloat("LBS_LOCAL_SAVE_LONGITUDE", (float) ret.getLongitude());
                StoreManager.putFloat("LBS_LOCAL_SAVE_LATITUDE", (float) ret.getLatitude());
            }

        } catch (SecurityException e) {
            // A permission failure during the scan discards any fix found so far.
            Logger.wtf("LBS_MODULE", "getLastKnownLocation no permission");
            ret = null;
        }

        return ret;
    }

    private void notifyLocationFailed() {

        if (callbacks != null) {
            // Iterates from the end, so a callback that removes itself during its call does not
            // shift the indexes still to be visited.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                Logger.info("LBS_MODULE", "callRequestLocationFailed " + i);
                callbacks.get(i).onLocationFailed();
            }
        }
    }

    private void dispatchLocation(Location location) {

        if (location != null) {
            // 保存数据
            StoreManager.putFloat("LBS_LOCAL_SAVE_LONGITUDE", (float) location.getLongitude());
            StoreManager.putFloat("LBS_LOCAL_SAVE_LATITUDE", (float) location.getLatitude());
        }

        if (callbacks != null) {

            // Same reverse order as notifyLocationFailed, for the same reason.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                Logger.info("LBS_MODULE", "callRequestLocationSucc " + i);
                callbacks.get(i).onLocationReceived(location);
            }
        }
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     * @param location The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     * @return 新的数据比老的好
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        // Worked cases: a new fix 3 min newer wins outright, and one 3 min older loses. A fix 30 s
        // newer with accuracy 40 against 60 wins as more accurate. A fix 30 s newer with accuracy
        // 300 against 60 gives a delta of 240, which is significantly less accurate, so it loses.
        Boolean ret = true;
        if (currentBestLocation != null) {

            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // Both thresholds are two minutes, 120000 ms, one in each direction.
            boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000;
            boolean isSignificantlyOlder = timeDelta < -(2 * 60 * 1000);
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer) {
                // If it's been more than two minutes since the current location, use the new location
                // because the user has likely moved
                ret = true;
            } else if (isSignificantlyOlder) {
                // If the new location is more than two minutes older, it must be worse
                ret = false;
            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                // The int cast truncates, so accuracies that differ by less than 1 count as equal
                // and only recency decides.
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(),
                        currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                ret = isMoreAccurate
                        || isNewer && !isLessAccurate
                        || isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
            }
        }

        return ret;
    }

    /**
     * Null-safe comparison: two nulls match, and a null never matches a name.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * 判断上次获取的时间和本次请求是否在指定时间范围内
     */
    private boolean isRecentLocation(long currentTs, long range, Location location) {

        // A fix stamped in the future gives a negative age and counts as recent for any
        // non-negative range.
        if (location != null) {
            return ((currentTs - location.getTime()) <= range);
        }
        return false;
    }

    // 开始拉取位置信息
    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() throws SecurityException {

        Logger.info("LBS_MODULE", "startRequestLocationRacingTask isRequestLocationUpdatesStarted "
                + locationUpdatesStarted);
        // 已经在持续更新，不用高频率更新了
        if (locationUpdatesStarted) {
            // 修改超时为一分钟
            TaskExecutor.getInstance().cancel(timeoutTask);
            // Extends an active run by replacing the pending timeout with a fixed 60000 ms one,
            // whatever timeout the caller passed.
            TaskExecutor.getInstance().postDelayed(timeoutTask, 60000);

        } else {
            // Set before registering, so if neither provider is enabled the flag still reads true,
            // no listener fires, and timeoutTask later reports the failure.
            locationUpdatesStarted = true;
            try {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Logger.info("LBS_MODULE", "requestLocationUpdates provider network");
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
                }
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Logger.info("LBS_MODULE", "requestLocationUpdates provider gps");
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
                }

            } catch (SecurityException e) {
                // Clearing the flag keeps requestFreshLocation from scheduling a timeout for a run
                // that did not start; callbacks learn of the failure right away.
                locationUpdatesStarted = false;
                Logger.wtf("LBS_MODULE", "requestLocation no permission");
                notifyLocationFailed();
            }
        }
    }

    /**
     * Called on the first fix; cancelling the pending timeout stops it from reporting failure
     * after a success.
     */
    private void stopLocationUpdates() {
        TaskExecutor.getInstance().cancel(timeoutTask);
        locationManager.removeUpdates(networkListener);
        locationManager.removeUpdates(gpsListener);
        locationUpdatesStarted = false;
    }

    /**
     * One class serves both providers; providerName is used only in the log line.
     */
    private class ProviderListener implements LocationListener {

        public ProviderListener(String providerName) {
            this.providerName = providerName;
        }

        private String providerName;

        @Override
        public void onLocationChanged(Location location) {

            Logger.info("LBS_MODULE", "onLocationChanged time = " + location.getTime()
                    + " ," + "provider = " + providerName);
            // Stops both providers, not just this one, so a run ends at its first fix from either
            // source, which is then dispatched and saved.
            stopLocationUpdates();

            dispatchLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        /**
         * Only logs; if the provider goes away and no fix arrives, the run ends through
         * timeoutTask.
         */
        @Override
        public void onProviderDisabled(String provider) {
            Logger.wtf("LBS_MODULE", "onProviderDisabled " + provider);
        }
    }
}

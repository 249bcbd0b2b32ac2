/*
 * Stand-in for Google Play services location, which can't run here: the members that
 * LocationUpdatesService calls, under the short names it calls them by, doing the work on
 * Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.LocationManager;

/**
 * How often and how exactly to locate: z the interval, y the fastest interval (LocationManager
 * takes one interval, so only z's is used), A the priority.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval;
    int priority;

    public LocationRequest z(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest y(long fastestInterval) {
        return this;
    }

    public LocationRequest A(int priority) {
        this.priority = priority;
        return this;
    }

    String provider() {
        return priority == PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}

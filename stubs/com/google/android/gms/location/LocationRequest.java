/*
 * Stand-in for Google Play services location, which can't run here: the members that
 * LocationUpdatesService calls, doing the work on Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.LocationManager;

/**
 * How often and how exactly to locate. LocationManager takes one interval, so the fastest
 * interval is not used.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval;
    int priority;

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    String provider() {
        return priority == PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}

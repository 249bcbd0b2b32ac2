/*
 * Stand-in for Google Play services location, which can't run here: the members that
 * LocationUpdatesService calls, doing the work on Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

/** One delivery of locations. */
public final class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}

/*
 * Stand-in for Google Play services location, which can't run here: the members that
 * LocationUpdatesService calls, under the short names it calls them by, doing the work on
 * Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

/** One delivery of locations; d() the newest. */
public final class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location d() {
        return location;
    }
}

/*
 * Stand-in for Google Play services location, which can't run here: the members that
 * LocationUpdatesService calls, doing the work on Android's LocationManager.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}

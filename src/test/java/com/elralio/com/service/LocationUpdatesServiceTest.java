/*
 * Checks how the location service is bound, stores a location and stops itself. The first test
 * registers the created service's binder with the shadow application so the dashboard's bind call
 * can connect. It then plays through the permission request and a simulated GPS location, and
 * checks session preferences, the removed GPS requests and the self-stop. The second checks that a
 * start carrying the notification extra stops the service.
 */
package com.elralio.com.service;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.elralio.com.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDashboardBindsOnceGrantedAndStoresTheFirstFixAndStopsUpdates() {
        ServiceController<LocationUpdatesService> controller = Robolectric.buildService(LocationUpdatesService.class).create();
        // Without this registration Robolectric has no binder to hand the dashboard when it binds
        // to LocationUpdatesService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationUpdatesService.class), controller.get().onBind(new Intent()));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Nothing is bound before the permission is granted.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The results array gives the first requested permission as granted and a second entry as
        // denied; only the first permission name is asserted.
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Idling the main looper runs the binding and update-request work queued by the permission
        // result.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences session = app.getSharedPreferences("session", Context.MODE_PRIVATE);
        // The coordinates are stored as strings, and lat_lng joins them with a comma: 12.5 and
        // 77.25 give "12.5,77.25".
        assertEquals("12.5,77.25", session.getString("lat_lng", ""));
        assertEquals("12.5", session.getString("latitude", ""));
        assertEquals("77.25", session.getString("longitude", ""));
        // No GPS requests remain after the first location, and the service has stopped itself.
        assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void aStartFromTheNotificationStopsTheService() {
        Intent intent = new Intent(app, LocationUpdatesService.class).putExtra("com.elralio.com.started_from_notification", true);
        // startCommand is called with flags 0 and start id 1.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class, intent).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

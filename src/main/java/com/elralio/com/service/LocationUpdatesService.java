/*
 * Obtains a single device location fix and stores it in the app's preferences. onCreate builds the
 * fused location client, a callback, a high-accuracy request and a background handler thread, and
 * asks for the last known location. A bound client then calls requestLocationUpdates, which starts
 * the service and registers the callback. The first delivered result is written to preferences
 * both as a "lat,lng" string and as separate latitude and longitude strings; the callback then
 * unregisters itself and stops the service. Binding takes the service out of foreground mode, and
 * onDestroy shuts down the handler thread.
 */
package com.elralio.com.service;

import res.StringIds;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import helper.ProfitHelper;

import constants.AppConstants;

public class LocationUpdatesService extends Service {

    public static final String TAG = LocationUpdatesService.class.getSimpleName();


    public final IBinder binder = new LocalBinder();

    /**
     * Set when the configuration changes while the service runs, and cleared on each bind or
     * rebind, so it is true only between a configuration change and the next bind.
     */
    public boolean changingConfiguration = false;

    public NotificationManager notificationManager;

    public LocationRequest locationRequest;

    public FusedLocationProviderClient fusedLocationClient;

    public LocationCallback locationCallback;

    public Handler serviceHandler;

    /**
     * Last known location cached by requestLastLocation; it stays null when the provider has none
     * or the call fails.
     */
    public Location currentLocation;

    @Override
    public void onCreate() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Handles only one fix: it saves the newest location of the batch and then removes itself,
        // so later request intervals are never delivered.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                ProfitHelper preferences = new ProfitHelper(getApplicationContext());
                // Stored as one comma-joined string, e.g. latitude 12.5 and longitude 77.25 become
                // "12.5,77.25".
                preferences.setLatLng(locationResult.getLastLocation().getLatitude() +","+locationResult.getLastLocation().getLongitude());

                preferences.setLatitudeLongitude(""+ locationResult.getLastLocation().getLatitude(),""+locationResult.getLastLocation().getLongitude());

                if (AppConstants.DEBUG) {
                    Log.e(TAG, "Location = " + locationResult.getLastLocation().getLatitude() + ", " + locationResult.getLastLocation().getLongitude());
                }
                // Unregisters this callback and stops the service, which ends the session after
                // this first result.
                removeLocationUpdates();
            }
        };

        createLocationRequest();

        requestLastLocation();

        // Dedicated looper thread named after the class; onDestroy clears its queue and quits its
        // looper.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        serviceHandler = new Handler(handlerThread.getLooper());

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Android O requires a Notification Channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(StringIds.app_name);
            // Create the channel for the notification
            NotificationChannel mChannel =
                    new NotificationChannel("channel_01", name, NotificationManager.IMPORTANCE_DEFAULT);
            // Set the Notification Channel for the Notification Manager.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // An intent carrying this extra as true ends updates and stops the service instead of
        // leaving it running.
        boolean startedFromNotification = intent.getBooleanExtra("com.elralio.com.started_from_notification",
                false);

        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        // Tells the system to not try to recreate the service after it has been killed.
        return START_NOT_STICKY;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changingConfiguration = true;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A bound client takes the service out of the foreground.
        stopForeground(true);
        changingConfiguration = false;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        changingConfiguration = false;
        super.onRebind(intent);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @SuppressWarnings("MissingPermission")
    public void requestLocationUpdates() {

        // Starting the service explicitly keeps it alive after clients unbind, until
        // removeLocationUpdates calls stopSelf.
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        try {
            // Results are delivered on the looper of the thread that calls this method.
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    locationCallback, Looper.myLooper());
        } catch (SecurityException ignored) {
            // without the permission no fix can come, so the start above is undone
            stopSelf();
        }
    }


    public void removeLocationUpdates() {
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            stopSelf();
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Asks for high-accuracy fixes every 10000 ms, and accepts them as often as every 5000 ms when
     * other apps obtain them.
     */
    public final void createLocationRequest() {
        locationRequest = new LocationRequest();
        int UPDATE_INTERVAL = 10000;
        locationRequest.setInterval(UPDATE_INTERVAL);
        int FASTEST_UPDATE_INTERVAL = 5000;
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @SuppressWarnings("MissingPermission")
    public final void requestLastLocation() {
        try {
            // Asynchronous: currentLocation is filled only after the task completes, so it can
            // still be null right after onCreate returns.
            fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        currentLocation = task.getResult();
                    } else {

                        Log.w(TAG, "Failed to get location.");
                    }
                }
            });
        } catch (SecurityException unlikely) {

        }
    }


    /**
     * Binder that hands bound clients this service instance.
     */
    public class LocalBinder extends Binder {

        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Clears queued work on serviceHandler and ends its thread.
        serviceHandler.removeCallbacksAndMessages(null);
        serviceHandler.getLooper().quitSafely();
    }
}

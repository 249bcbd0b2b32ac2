/*
 * Places a HomeFragment in the dashboard container, registers itself as the app-wide action
 * listener and binds the location service once fine location is granted. Commands from other
 * screens arrive through onActionRequested: "Menu" opens the toolbar's overflow menu, and
 * everything else goes to the home fragment, with "REFRESH" rewritten to "HOME" first. The one
 * options item opens the profit report. A binding made in onCreate or after the permission answer
 * is released in onDestroy.
 */
package com.elralio.com.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.elralio.com.R;
import com.elralio.com.model.RechargeBean;
import com.elralio.com.service.LocationUpdatesService;

import app.home.HomeFragment;
import constants.AppConstants;
import helper.ProfitHelper;
import listener.ActionListener;

/** The signed-in user's main screen: it hosts the home screen and takes the app's commands. */
public class DashboardActivity extends AppCompatActivity implements ActionListener {
    /**
     * Kept so commands can be passed straight to the fragment that onCreate placed.
     */
    private HomeFragment home;
    /**
     * True only when bindService reported success; it guards both a second bind and the unbind.
     */
    private boolean locationBound;

    /** Asks the location service for a fix as soon as it is bound. */
    private final ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ((LocationUpdatesService.LocalBinder) binder).getService().requestLocationUpdates();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        home = HomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_container, home).commit();
        // NotificationActivity reads this static to report a read message, so the message reaches
        // this screen.
        AppConstants.GLOBAL_ACTION_LISTENER = this;
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            bindLocationService();
        }
        // The request asks for both permissions whenever either is missing, with request code 1.
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) || !granted(Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    private boolean granted(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void bindLocationService() {
        locationBound = bindService(new Intent(this, LocationUpdatesService.class), locationConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and results are not read; the permission is checked again, so binding
        // happens once location is granted and no binding exists yet.
        if (!locationBound && granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            bindLocationService();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding a connection that was never bound throws IllegalArgumentException, hence the
        // flag.
        if (locationBound) {
            unbindService(locationConnection);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.profit_report);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item opens the profit report, since the menu holds only the one item added above.
        startActivity(new Intent(this, ProfitReportActivity.class));
        return true;
    }

    @Override
    public void onActionRequested(ProfitHelper helper, RechargeBean data, String data1, String data2, String fragment) {
        if ("Menu".equals(data1)) {
            ((Toolbar) findViewById(androidx.appcompat.R.id.action_bar)).showOverflowMenu();
        } else if ("REFRESH".equals(data1)) {
            // A refresh reaches the home fragment as "HOME", so the fragment handles both with one
            // command.
            home.onActionRequested(helper, data, "HOME", data2, fragment);
        } else {
            home.onActionRequested(helper, data, data1, data2, fragment);
        }
    }
}

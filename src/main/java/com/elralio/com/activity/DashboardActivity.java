package com.elralio.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.elralio.com.R;
import com.elralio.com.model.RechargeBean;

import constants.AppConstants;
import helper.ProfitHelper;
import listener.ActionListener;

/** The signed-in user's main screen; it takes the app's commands. */
public class DashboardActivity extends AppCompatActivity implements ActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        AppConstants.GLOBAL_ACTION_LISTENER = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.profit_report);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, ProfitReportActivity.class));
        return true;
    }

    @Override
    public void onActionRequested(ProfitHelper helper, RechargeBean data, String data1, String data2, String fragment) {
        if ("Menu".equals(data1)) {
            openOptionsMenu();
        }
    }
}

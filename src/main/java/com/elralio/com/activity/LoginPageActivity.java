/*
 * Runs the sign-in: it checks for a network, shows a progress dialog and posts the mobile number
 * and password to the login path. On a "SUCCESS" reply that has a data object, it stores the
 * session, fills AppData's operator and banner lists, empties the profit report rows and opens the
 * dashboard. Any other reply shows the server's message.
 */
package com.elralio.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elralio.com.R;
import com.elralio.com.model.BannerModel;
import com.elralio.com.model.OperatorModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import constants.AppConstants;
import dialogs.AlertType;
import helper.ProfitHelper;
import requests.BaseRequest;
import util.AppData;

/** Signs in with mobile number and password, stores the session and opens the dashboard. */
public class LoginPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final ProfitHelper helper = new ProfitHelper(this);
        // Without a network no request is sent and only an alert is shown.
        if (!ProfitHelper.network.isConnected(this)) {
            helper.showAlert(this, AlertType.ALERT, getString(R.string.alert_title), getString(R.string.network_error_message));
            return;
        }
        final dialogs.DialogBuilder progress = helper.showDialog(this, AlertType.PROGRESS, 0, false);
        Map<String, String> params = new HashMap<>();
        // Spaces are trimmed from the mobile number; the password is sent exactly as typed.
        params.put(AppConstants.KEY_MOBILE, ((EditText) findViewById(R.id.login_mobile)).getText().toString().trim());
        params.put(AppConstants.KEY_PASSWORD, ((EditText) findViewById(R.id.login_password)).getText().toString());
        new BaseRequest(this).post(AppConstants.LOGIN_URL, params, new BaseRequest.ReplyHandler() {
            @Override
            public void onReply(JSONObject reply) {
                // The progress dialog closes first, so it goes away on failure as well as on
                // success.
                progress.dismiss();
                JSONObject data = reply.optJSONObject("data");
                // A reply with status "SUCCESS" but no "data" object also counts as a failure.
                if (!"SUCCESS".equals(reply.optString("status")) || data == null) {
                    helper.showAlert(LoginPageActivity.this, AlertType.FAILED, getString(R.string.alert_title), reply.optString("message"));
                    return;
                }
                // The session is stored before the dashboard is opened below.
                helper.store(data.optJSONObject("session"));
                List<OperatorModel> operators = new ArrayList<>();
                JSONArray rows = data.optJSONArray("operators");
                // A missing array leaves the list empty rather than failing; the same holds for
                // banners.
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    operators.add(new OperatorModel(rows.optJSONObject(i)));
                }
                AppData.operatorList = operators;
                List<BannerModel> banners = new ArrayList<>();
                rows = data.optJSONArray("banners");
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    banners.add(new BannerModel(rows.optJSONObject(i).optString("bannerurl")));
                }
                AppData.BANNERS = banners;
                // Replaces any rows that an earlier session left in AppData with an empty list.
                AppData.profitReportRows = new ArrayList<>();
                ProfitHelper.openDashboard(LoginPageActivity.this);
            }
        });
    }
}

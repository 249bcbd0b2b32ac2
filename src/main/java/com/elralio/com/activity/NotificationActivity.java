/*
 * Fills the message screen from the intent extras "title", "body", "time" and "icon", then sends a
 * "READ" command to the app-wide action listener.
 */
package com.elralio.com.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elralio.com.R;
import com.squareup.picasso.Picasso;

import constants.AppConstants;
import helper.ProfitHelper;
import listener.ActionListener;

/** Shows a push message: its title, time, image and body; the app then counts it as read. */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ((TextView) findViewById(R.id.notification_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.notification_body)).setText(getIntent().getStringExtra("body"));
        ((TextView) findViewById(R.id.notification_time)).setText(getIntent().getStringExtra("time"));
        String icon = getIntent().getStringExtra("icon");
        // The image is loaded only when an icon URL is given; otherwise the view keeps its layout
        // default.
        if (icon != null && !icon.isEmpty()) {
            Picasso.get().load(icon).into((ImageView) findViewById(R.id.notification_icon));
        }
        // The listener is null until a DashboardActivity has been created, and then no command is
        // sent. DashboardActivity passes "READ" on to its home fragment unchanged.
        ActionListener listener = AppConstants.GLOBAL_ACTION_LISTENER;
        if (listener != null) {
            listener.onActionRequested(new ProfitHelper(this), null, "READ", "", "");
        }
    }
}

package com.elralio.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.elralio.com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import support.TestSupport;
import util.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() throws Exception {
        final Activity login = TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD);
        TestSupport.waitFor(login::isFinishing);

        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
        assertEquals("Asha Traders", session.getString("name", ""));
        assertEquals("4012345678", session.getString("account_number", ""));
        assertFalse(session.getString("session", "").isEmpty());
        assertEquals(5, AppData.operatorList.size());
        assertEquals("DTH", AppData.operatorList.get(2).getProvidertype());
        assertEquals(2, AppData.BANNERS.size());
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final Activity login = TestSupport.signIn(TestSupport.MOBILE, "wrong");
        TestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_ok).isShown();
        });
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("Invalid mobile number or password", message.getText().toString());
        assertFalse(login.isFinishing());
    }
}

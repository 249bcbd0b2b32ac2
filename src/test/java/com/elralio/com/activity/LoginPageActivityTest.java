/*
 * Signs in against the stub server and checks what a successful login leaves behind: session
 * preferences, the operator and banner lists in AppData, and a started dashboard. A wrong password
 * has to show the server's message and keep the login screen open.
 */
package com.elralio.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elralio.com.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.TestSupport;
import util.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() throws Exception {
        final Activity login = TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD);
        TestSupport.waitFor(login::isFinishing);

        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
        assertEquals("Asha Traders", session.getString("name", ""));
        // The full account number is stored, while the dashboard shows it masked as XXXXXX5678.
        assertEquals("4012345678", session.getString("account_number", ""));
        assertFalse(session.getString("session", "").isEmpty());
        // The sign-in reply fills AppData.operatorList and AppData.BANNERS, and the third operator
        // has provider type DTH.
        assertEquals(5, AppData.operatorList.size());
        assertEquals("DTH", AppData.operatorList.get(2).getProvidertype());
        assertEquals(2, AppData.BANNERS.size());
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final Activity login = TestSupport.signIn(TestSupport.MOBILE, "wrong");
        assertEquals("Invalid mobile number or password", TestSupport.text(TestSupport.alert(), R.id.dialog_message));
        // A login screen that is not finishing means no next screen was opened.
        assertFalse(login.isFinishing());
    }
}

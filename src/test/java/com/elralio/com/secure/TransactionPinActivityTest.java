/*
 * Tests the transaction PIN screen for a mobile recharge against the stub server. Each test signs
 * in first, then opens the activity with type, number, operator, amount and description extras.
 * Digits are entered through the on-screen keypad, and the fourth digit submits. The alert dialog
 * and the stub's txns list then show whether a transaction was recorded, and the pin view is
 * cleared either way.
 */
package com.elralio.com.secure;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elralio.com.R;
import com.elralio.com.activity.DashboardActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import constants.AppConstants;
import server.StubServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionPinActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Before
    public void setUp() throws Exception {
        // Sign-in must finish before every test, since submitting a PIN talks to the stub under
        // that session.
        TestSupport.waitFor(TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD)::isFinishing);
    }

    private static TransactionPinActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionPinActivity.class)
                .putExtra(AppConstants.KEY_TYPE, "MOBILE").putExtra(AppConstants.KEY_MOBILE, "9876500009")
                .putExtra(AppConstants.KEY_OPERATOR, "Airtel").putExtra(AppConstants.KEY_AMOUNT, "149")
                .putExtra(AppConstants.KEY_TEXT, "Airtel recharge of 149");
        return Robolectric.buildActivity(TransactionPinActivity.class, intent).setup().get();
    }

    private static void press(TransactionPinActivity activity, String keys) {
        // An entry's index is the digit it types: keypad_button_10 sits at index 0 and stands for
        // zero, so buttons[key - '0'] maps '0' to '9' directly. Any non-digit character indexes
        // out of range.
        int[] buttons = {R.id.keypad_button_10, R.id.keypad_button_1, R.id.keypad_button_2, R.id.keypad_button_3,
                R.id.keypad_button_4, R.id.keypad_button_5, R.id.keypad_button_6, R.id.keypad_button_7,
                R.id.keypad_button_8, R.id.keypad_button_9};
        for (char key : keys.toCharArray()) {
            activity.findViewById(buttons[key - '0']).performClick();
        }
    }

    @Test
    public void fourKeysSubmitTheTransactionAndSuccessLeadsToTheDashboard() throws Exception {
        TransactionPinActivity activity = open();
        assertEquals("Airtel recharge of 149", ((TextView) activity.findViewById(R.id.message_text)).getText().toString());
        // Taking the size before pressing lets get(before) pick the single new transaction, even
        // if the stub already held entries.
        int before = server.stub.txns.size();
        press(activity, "1234");

        Dialog dialog = TestSupport.alert();
        assertEquals("SUCCESS", TestSupport.text(dialog, R.id.dialog_title));
        // The amount "149" is shown with a rupee sign and two decimals, followed by the target
        // number.
        assertEquals("Airtel of \u20B9 149.00 to 9876500009 is done", TestSupport.text(dialog, R.id.dialog_message));
        StubServer.Txn recorded = server.stub.txns.get(before);
        assertEquals("Airtel", recorded.operator);
        assertEquals(149, recorded.amount, 0.001);
        assertEquals("", activity.pinView.getCode());

        dialog.findViewById(R.id.dialog_ok).performClick();
        // Confirming a success dialog starts DashboardActivity.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidPinStaysForAnotherTry() throws Exception {
        TransactionPinActivity activity = open();
        int before = server.stub.txns.size();
        press(activity, "9999");

        Dialog dialog = TestSupport.alert();
        assertEquals("FAILED", TestSupport.text(dialog, R.id.dialog_title));
        assertEquals("Invalid Pin!", TestSupport.text(dialog, R.id.dialog_message));
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(activity.isFinishing());
        // PIN 9999 is refused: nothing is recorded, the activity stays open, and inProgress is
        // reset so another attempt can submit.
        assertEquals(before, server.stub.txns.size());
        assertEquals("", activity.pinView.getCode());
        assertFalse(activity.inProgress);
    }

    @Test
    public void deleteRemovesOneKeyAndLongPressClearsAll() {
        TransactionPinActivity activity = open();
        View delete = activity.findViewById(R.id.delete_button);
        // Delete stays hidden while the code is empty. A click removes the last digit ("12" to
        // "1"), and a long press clears everything ("15" to "") and hides the button again.
        assertEquals(View.GONE, delete.getVisibility());
        press(activity, "12");
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("1", activity.pinView.getCode());
        press(activity, "5");
        delete.performLongClick();
        assertEquals("", activity.pinView.getCode());
        assertEquals(View.GONE, delete.getVisibility());
    }
}

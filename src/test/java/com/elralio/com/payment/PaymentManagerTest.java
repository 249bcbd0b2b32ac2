/*
 * Robolectric tests drive the PaymentManager activity through each gateway against a local stub
 * server that the TestSupport.Server rule runs. Each test signs in through TestSupport, builds the
 * activity with gateway and amount extras, and waits either for the intent it launches for a
 * result or for isCompleted. It then checks the tvStatus text, the stub's recorded order state,
 * dialogs or toasts. settle posts the bank outcome to the stub before receiveResult simulates
 * returning from the launched app, so the status check that follows sees it. Back-press checks
 * confirm the activity finishes only once a flow has ended.
 */
package com.elralio.com.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.com.R;
import com.sun.net.httpserver.HttpServer;
import com.tezgateway.sdk.TezGateway;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StubServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
    /**
     * The rule exposes server.stub, whose orders map is read by the activity's orderId; one test
     * stops the stub to make the status check fail.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /**
     * The wait on isFinishing makes sure sign-in has completed before the payment screen opens.
     * The fixed extras are amount "500" and reference "R1". setup() runs create, start and resume,
     * so the gateway flow has already begun when the activity is returned.
     */
    private static PaymentManager pay(String mobile, String password, String gateway) throws Exception {
        TestSupport.waitFor(TestSupport.signIn(mobile, password)::isFinishing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentManager.class)
                .putExtra(PaymentConstants.EXTRA_GATEWAY, gateway).putExtra(PaymentConstants.EXTRA_REQUEST_VALUE, "500")
                .putExtra(PaymentConstants.EXTRA_REQUEST_REF, "R1");
        return Robolectric.buildActivity(PaymentManager.class, intent).setup().get();
    }

    /**
     * Reads the label the activity updates as the flow moves on, e.g. "PENDING", "SUCCESS",
     * "FAILED" or an error string.
     */
    private static String status(PaymentManager activity) {
        return ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString();
    }

    /** The next intent the activity launched for a result (the sign-in's plain starts are skipped). */
    private static Intent launched(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand the intent out, because captured locals must be
        // effectively final.
        final Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each call consumes what it reads from the shadow's queue, so a later call sees only
            // newer launches. Entries with a negative request code are dropped, and polling goes
            // on until a real result launch appears.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (next.requestCode >= 0) {
                    found[0] = next.intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Settles the order as the bank would. */
    private static void settle(String orderId, String outcome) throws Exception {
        // Uses StubServer.DEFAULT_PORT, so it reaches the same stub the rule started; the body is
        // form-encoded orderid and status.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/order/settle").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("orderid=" + orderId + "&status=" + outcome).getBytes(StandardCharsets.UTF_8));
        }
        // Asserting 200 makes a rejected settle fail here instead of surfacing later as a wrong
        // status.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void iciciOpensTheUpiChooserAndShowsTheSettledStatusOnReturn() throws Exception {
        final PaymentManager activity = pay(TestSupport.MOBILE, TestSupport.PASSWORD, "icici");
        Intent chooser = launched(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent upi = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(upi.getDataString().startsWith("upi://pay?"));
        assertEquals("PENDING", server.stub.orders.get(activity.orderId).status);

        // Settle must come before receiveResult, because the RESULT_OK return is what triggers the
        // status check that reads the outcome.
        settle(activity.orderId, "SUCCESS");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> activity.isCompleted);
        assertEquals("SUCCESS", status(activity));
        // The "500" extra comes back formatted with a rupee sign and two decimals.
        assertEquals("\u20B9 500.00 added to your wallet", ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void theSixthStatusCheckInOneRunIsAnswered() throws Exception {
        // One sign-in, then six separate icici flows without settling. Every check must still
        // complete and answer PENDING, including the sixth. No reference extra is passed here.
        TestSupport.waitFor(TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD)::isFinishing);
        for (int i = 0; i < 6; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentManager.class)
                    .putExtra(PaymentConstants.EXTRA_GATEWAY, "icici").putExtra(PaymentConstants.EXTRA_REQUEST_VALUE, "100");
            final PaymentManager activity = Robolectric.buildActivity(PaymentManager.class, intent).setup().get();
            shadowOf(activity).receiveResult(launched(activity), Activity.RESULT_OK, null);
            TestSupport.waitFor(() -> activity.isCompleted);
            assertEquals("PENDING", status(activity));
        }
    }

    @Test
    public void aFailedStatusCheckOrNoNetworkEndsTheFlowSoBackCloses() throws Exception {
        final PaymentManager failed = pay(TestSupport.MOBILE, TestSupport.PASSWORD, "icici");
        Intent chooser = launched(failed);
        // Stopping the stub after the chooser opens makes the status check fail. That must show
        // the error string and mark the flow complete, so the back press then finishes the
        // activity.
        server.stub.stop();
        shadowOf(failed).receiveResult(chooser, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> failed.isCompleted);
        assertEquals(failed.getString(R.string.error), status(failed));
        failed.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(failed.isFinishing());

        // With no active network, each of these gateways must end its flow during setup, so an
        // immediate back press closes it.
        shadowOf((ConnectivityManager) failed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (String gateway : new String[]{"payumoney", "mrobo", "tezupi"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentManager.class)
                    .putExtra(PaymentConstants.EXTRA_GATEWAY, gateway).putExtra(PaymentConstants.EXTRA_REQUEST_VALUE, "500");
            PaymentManager offline = Robolectric.buildActivity(PaymentManager.class, intent).setup().get();
            offline.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(gateway, offline.isFinishing());
        }
    }

    @Test
    public void mroboShowsTheLinkAsAQrCode() throws Exception {
        PaymentManager activity = pay(TestSupport.MOBILE, TestSupport.PASSWORD, "mrobo");
        // mrobo launches MobRobQRActivity with the payment link in the request-value extra; the
        // link carries the order id as its tr parameter.
        Intent qr = launched(activity);
        assertEquals(MobRobQRActivity.class.getName(), qr.getComponent().getClassName());
        String link = qr.getStringExtra(PaymentConstants.EXTRA_REQUEST_VALUE);
        assertTrue(link.contains("tr=" + activity.orderId));

        // Building the QR screen from the very intent that was launched checks that it shows the
        // same link and renders an image for it.
        MobRobQRActivity screen = Robolectric.buildActivity(MobRobQRActivity.class, qr).setup().get();
        assertEquals(link, ((TextView) screen.findViewById(R.id.qr_link)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.qr_image)).getDrawable());
    }

    @Test
    public void tezupiClosedCheckoutAndTestSetSuccess() throws Exception {
        final PaymentManager closed = pay(TestSupport.MOBILE, TestSupport.PASSWORD, "tezupi");
        // The checkout fragment tagged "TezCheckout" is added asynchronously, hence the wait
        // before looking it up.
        TestSupport.waitFor(() -> closed.getSupportFragmentManager().findFragmentByTag("TezCheckout") != null);
        TezGateway.Checkout checkout = (TezGateway.Checkout) closed.getSupportFragmentManager().findFragmentByTag("TezCheckout");
        android.view.ViewGroup view = (android.view.ViewGroup) checkout.getView();
        // Clicks the last child of the checkout's view; the flow must then show checkout_closed
        // and be complete.
        view.getChildAt(view.getChildCount() - 1).performClick();
        assertEquals(closed.getString(R.string.checkout_closed), status(closed));
        assertTrue(closed.isCompleted);

        final PaymentManager paid = pay(TestSupport.MOBILE, TestSupport.PASSWORD, "tezupi");
        TestSupport.waitFor(() -> paid.getSupportFragmentManager().findFragmentByTag("TezCheckout") != null);
        // completeForTest passes status, transaction id and message; the activity shows "Payment "
        // plus the status, and the message in tvMessage.
        TezGateway.completeForTest("SUCCESS", "TXN1", "ok");
        assertEquals("Payment SUCCESS", status(paid));
        assertEquals("ok", ((TextView) paid.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void emptyOrderShowsTheGenericErrorAndClosesOnDismiss() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers an ORDERID status with an
        // empty data array.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"ORDERID\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            TestSupport.waitFor(TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD)::isFinishing);
            // Overwriting base_url after sign-in completes sends the payumoney order request to
            // this server instead of the stub.
            RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                    .putString("base_url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/").commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentManager.class)
                    .putExtra(PaymentConstants.EXTRA_GATEWAY, "payumoney").putExtra(PaymentConstants.EXTRA_REQUEST_VALUE, "500");
            final PaymentManager activity = Robolectric.buildActivity(PaymentManager.class, intent).setup().get();
            TestSupport.waitFor(() -> activity.isCompleted);
            // An empty order ends the flow with a dialog carrying something_went_wrong, and its OK
            // button finishes the activity.
            assertEquals(activity.getString(R.string.something_went_wrong),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            TestSupport.waitFor(activity::isFinishing);
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            empty.stop(0);
        }
    }

    @Test
    public void backClosesOnlyOnceComplete() throws Exception {
        // Gateway "none" starts no flow, so back is refused and a toast gives the cancel
        // instruction.
        PaymentManager idle = pay(TestSupport.MOBILE, TestSupport.PASSWORD, "none");
        idle.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(idle.isFinishing());
        assertEquals(idle.getString(R.string.cancel_transaction_instruction), ShadowToast.getTextOfLatestToast());

        // A second account whose icici order is completed as FAILED without any chooser result;
        // once complete, back finishes.
        final PaymentManager refused = pay("9000000002", "secret2", "icici");
        TestSupport.waitFor(() -> refused.isCompleted);
        assertEquals("FAILED", status(refused));
        refused.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(refused.isFinishing());
    }
}

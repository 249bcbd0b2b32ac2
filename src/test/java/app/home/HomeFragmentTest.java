/*
 * Tests the dashboard against the stub server that the rule starts for each test. home signs in,
 * builds the dashboard and empties the queue of started intents. Each test's own taps can then be
 * checked through getNextStartedActivity. text, tiles and tap read labels, list adapter items and
 * click grid cells. Each test covers one path: what the signed-in user sees, the menu, KYC gating,
 * a tile's extras, the add-money flow through to an order on the server, the badge, the profile
 * dialog, and a rejected session.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elralio.com.R;
import com.elralio.com.activity.DashboardActivity;
import com.elralio.com.activity.LoginPageActivity;
import com.elralio.com.activity.OperatorsSelectActivity;
import com.elralio.com.activity.ProfitReportActivity;
import com.elralio.com.model.MenuTabBean;
import com.elralio.com.model.TabBean;
import com.elralio.com.payment.KycPageActivity;
import com.elralio.com.payment.PaymentConstants;
import com.elralio.com.payment.PaymentManager;
import com.elralio.com.usingupi.activity.UsingUPIPayuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import constants.AppConstants;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The rule gives each test a running stub server, and its stub field exposes what the server
     * recorded, such as orders.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Signs in and opens the dashboard. */
    private static DashboardActivity home(String mobile, String password) throws Exception {
        // The login screen finishes once the sign-in reply has been handled, so the session exists
        // before the dashboard is built.
        TestSupport.waitFor(TestSupport.signIn(mobile, password)::isFinishing);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Each call removes one queued intent, so the loop ends once the queue is empty and later
        // assertions see only the intents the test itself causes.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // the sign-in's own start of the dashboard
        }
        return dashboard;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> tiles(Activity activity, int grid) {
        GridView view = activity.findViewById(grid);
        List<String> names = new ArrayList<>();
        // Names come from the adapter in its order, not from laid-out cells, so tiles off screen
        // are counted too.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((MenuTabBean) view.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void tap(GridView grid, int position) {
        // performItemClick needs a cell view, so one is built fresh for the position, and the
        // position is passed as the item id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void signedInHomeShowsTheUserTheEnabledTilesAndTheLastTen() throws Exception {
        DashboardActivity activity = home(TestSupport.MOBILE, TestSupport.PASSWORD);

        // These values are what the stub server returns for TestSupport.MOBILE, and each grid
        // lists only that user's enabled tiles.
        assertEquals("Asha Traders", text(activity.getWindow().getDecorView(), R.id.name_text));
        assertEquals("XXXXXX5678", text(activity.getWindow().getDecorView(), R.id.masked_number_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notice_layout).getVisibility());
        assertEquals("[Balance, Add Money, Refer and Earn]", tiles(activity, R.id.general_grid).toString());
        assertEquals("[Mobile Recharge, DTH, FASTag, BBPS]", tiles(activity, R.id.recharge_grid).toString());
        assertEquals("[Bill Payment, Electricity Bill]", tiles(activity, R.id.biller_grid).toString());
        assertEquals("[Life Insurance, Electricity]", tiles(activity, R.id.insurance_grid).toString());

        final RecyclerView rows = activity.findViewById(R.id.last_ten_list);
        // The rows arrive in a separate reply after the dashboard opens, so the test waits for the
        // first laid-out child.
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        // The adapter holds all five rows, while getChildAt reaches only rows that have been laid
        // out.
        assertEquals(5, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals("Jio", text(first, R.id.last_ten_provider));
        assertEquals("239.0", text(first, R.id.last_ten_amount));
        assertEquals("PENDING", text(first, R.id.last_ten_status));
        // The progress view shows on the PENDING first row and is GONE on the second, so it
        // follows each row's status.
        assertEquals(View.VISIBLE, first.findViewById(R.id.last_ten_progress).getVisibility());
        // Only the 12-hour time at the end of the date text is checked.
        assertTrue(text(first, R.id.last_ten_date).endsWith("08:05 AM"));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.last_ten_progress).getVisibility());
    }

    @Test
    public void menuButtonShowsTheMenuWhoseEntryOpensTheProfitReport() throws Exception {
        DashboardActivity activity = home(TestSupport.MOBILE, TestSupport.PASSWORD);
        activity.findViewById(R.id.menu_button).performClick();
        // The menu button opens the support action bar's overflow, so the test waits on that
        // Toolbar.
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        TestSupport.waitFor(bar::isOverflowMenuShowing);

        // The overflow popup is its own window, added last, and R.id.title in it is the entry's
        // label.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View entry = windows.get(windows.size() - 1).findViewById(R.id.title);
        assertEquals("Profit Report", ((TextView) entry).getText().toString());
        // Climbing to the ListView's direct child gives the row view that performItemClick
        // expects, at position 0.
        while (!(entry.getParent() instanceof ListView)) {
            entry = (View) entry.getParent();
        }
        ((ListView) entry.getParent()).performItemClick(entry, 0, 0);
        assertEquals(ProfitReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutApprovedKycATileOpensTheKycPage() throws Exception {
        // This second user has no approved KYC and a different set of recharge tiles.
        DashboardActivity activity = home("9000000002", "secret2");
        assertEquals("[Mobile Recharge, Landline, Data Card]", tiles(activity, R.id.recharge_grid).toString());
        // Position 1 is Landline for this user, yet the KYC page opens instead of the tile's
        // screen.
        tap(activity.findViewById(R.id.recharge_grid), 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KycPageActivity.class.getName(), next.getComponent().getClassName());
        // The extra is the string "false", not a boolean.
        assertEquals("false", next.getStringExtra(AppConstants.EXTRA_TYPE));
    }

    @Test
    public void aTileOpensItsScreenWithItsExtras() throws Exception {
        DashboardActivity activity = home(TestSupport.MOBILE, TestSupport.PASSWORD);
        // Position 1 of the default user's recharge grid is DTH.
        tap(activity.findViewById(R.id.recharge_grid), 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OperatorsSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DTH", next.getStringExtra(AppConstants.EXTRA_TITLE));
        assertEquals(AppConstants.OPERATOR_TYPE_DTH, next.getStringExtra(AppConstants.EXTRA_TYPE));
        // An empty parameter travels as "", not null.
        assertEquals("", next.getStringExtra(AppConstants.EXTRA_PARAM));
    }

    @Test
    public void addMoneyThroughTheChosenGatewayOpensThePaymentWithItsOrder() throws Exception {
        DashboardActivity activity = home(TestSupport.MOBILE, TestSupport.PASSWORD);
        // Position 1 of the general grid is Add Money, which opens the UPI options dialog instead
        // of starting an activity.
        tap(activity.findViewById(R.id.general_grid), 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView options = dialog.findViewById(R.id.upi_options_grid);
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("Pay by any UPI app", ((TabBean) options.getAdapter().getItem(0)).getTitle());
        assertEquals("PayU UPI", ((TabBean) options.getAdapter().getItem(1)).getTitle());
        // Picking option 1, PayU UPI, starts the PayU screen and dismisses the dialog.
        tap(options, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsingUPIPayuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!dialog.isShowing());

        Activity amount = Robolectric.buildActivity(UsingUPIPayuActivity.class, next).setup().get();
        ((EditText) amount.findViewById(R.id.upi_amount)).setText("250");
        amount.findViewById(R.id.upi_pay_button).performClick();
        // Paying finishes the amount screen and hands the amount on as the string "250", with the
        // user's mobile number as the reference.
        assertTrue(amount.isFinishing());
        next = shadowOf(amount).getNextStartedActivity();
        assertEquals(PaymentManager.class.getName(), next.getComponent().getClassName());
        assertEquals("payumoney", next.getStringExtra(PaymentConstants.EXTRA_GATEWAY));
        assertEquals("250", next.getStringExtra(PaymentConstants.EXTRA_REQUEST_VALUE));
        assertEquals(TestSupport.MOBILE, next.getStringExtra(PaymentConstants.EXTRA_REQUEST_REF));

        // Setting up PaymentManager makes it place the order, so the test polls the server's
        // recorded orders for gateway payumoney with amount 250.
        Robolectric.buildActivity(PaymentManager.class, next).setup();
        TestSupport.waitFor(() -> server.stub.orders.values().stream().anyMatch(o -> o.gateway.equals("payumoney") && o.amount == 250));
    }

    @Test
    public void badgeShowsTheUnreadCountUntilRead() throws Exception {
        DashboardActivity activity = home(TestSupport.MOBILE, TestSupport.PASSWORD);
        final View badge = activity.findViewById(R.id.notification_badge);
        // The unread count arrives in its own reply, so the badge becomes visible only after it,
        // showing "2".
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.notification_badge));

        // A READ action sent through the global listener hides the badge right away, with no wait
        // needed.
        AppConstants.GLOBAL_ACTION_LISTENER.onActionRequested(null, null, "READ", "", "");
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void profileReplyShowsInADialog() throws Exception {
        DashboardActivity activity = home(TestSupport.MOBILE, TestSupport.PASSWORD);
        activity.findViewById(R.id.profile_button).performClick();
        // The profile text arrives in a reply, so the test waits for it before comparing the whole
        // message, whose lines are joined by newlines.
        TestSupport.waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message).startsWith("Asha"));
        assertEquals("Asha Traders\n9000000001\nasha@example.com\nKYC: APPROVED",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
    }

    @Test
    public void loginFailedReplyReturnsToTheLoginPage() throws Exception {
        TestSupport.waitFor(TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD)::isFinishing);
        // Overwriting the stored session with "old" makes the server reject the dashboard's
        // request with LOGIN FAILED.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("session", "old").commit();
        final DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.waitFor(activity::isFinishing);
        Intent next;
        // Intents are drained until LoginPageActivity appears, so any screens started before it
        // are skipped.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(LoginPageActivity.class.getName()));
        // The server's reason is kept under session_error for the login page to read.
        assertEquals("LOGIN FAILED", RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .getString("session_error", ""));
    }
}

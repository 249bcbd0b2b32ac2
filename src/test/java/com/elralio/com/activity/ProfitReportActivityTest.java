/*
 * Tests the profit report against the stub server. openAs signs in, empties AppData.profitList and
 * builds the activity, whose first request is for today. waitForTotal polls the total_amount text
 * because each period change answers asynchronously. Operator filtering and search work on rows
 * already loaded, while a period change requests again. Other tests cover switching users, an
 * empty report and a rejected session.
 */
package com.elralio.com.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elralio.com.R;
import com.elralio.com.model.profit.ProfitModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import constants.AppConstants;
import support.TestSupport;
import util.AppData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfitReportActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private static ProfitReportActivity openAs(String mobile, String password) throws Exception {
        TestSupport.waitFor(TestSupport.signIn(mobile, password)::isFinishing);
        // AppData is static, so replacing the list drops rows left by an earlier sign-in or report
        // before the activity reads it.
        AppData.profitList = new java.util.ArrayList<>();
        return Robolectric.buildActivity(ProfitReportActivity.class).setup().get();
    }

    private static String text(ProfitReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(ProfitReportActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Waits for the reply of the period's request; a spinner set with animate false fires once, as a user's choice does. */
    private static void waitForTotal(final ProfitReportActivity activity, final String total) throws InterruptedException {
        // The comparison is on the shown text, rupee sign and two decimals included.
        TestSupport.waitFor(() -> total.equals(text(activity, R.id.total_amount)));
    }

    @Test
    public void todayShowsEachOperatorsRowAndTheTotals() throws Exception {
        final ProfitReportActivity activity = openAs(TestSupport.MOBILE, TestSupport.PASSWORD);
        waitForTotal(activity, "\u20B9 350.00");

        // Airtel's 100.00 and DTH's 250.00 make the 350.00 total, and their 3.00 and 10.00 profits
        // make the 13.00. The other three rows therefore add nothing.
        assertEquals("\u20B9 13.00", text(activity, R.id.total_profit));
        assertEquals(5, rows(activity).getAdapter().getItemCount());
        assertEquals("Airtel", AppData.profitList.get(0).getOpname());
        // hitreq, amount and profit are kept as strings, not numbers.
        assertEquals("1", AppData.profitList.get(0).getHitreq());
        assertEquals("100.00", AppData.profitList.get(0).getAmount());
        assertEquals("3.00", AppData.profitList.get(0).getProfit());
    }

    @Test
    public void operatorFilterAndSearchNarrowTheRowsWithoutARequest() throws Exception {
        final ProfitReportActivity activity = openAs(TestSupport.MOBILE, TestSupport.PASSWORD);
        waitForTotal(activity, "\u20B9 350.00");

        ((Spinner) activity.findViewById(R.id.operator_spinner)).setSelection(2);
        // The selection listener runs on the looper, so the test waits for operatorFilter,
        // readable here because the test shares the activity's package.
        TestSupport.waitFor(() -> "DTH".equals(activity.operatorFilter));
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        // With the DTH filter, the totals cover only the shown row, 250.00 and 10.00, without a
        // new request.
        assertEquals("\u20B9 250.00", text(activity, R.id.total_amount));
        assertEquals("\u20B9 10.00", text(activity, R.id.total_profit));

        ((Spinner) activity.findViewById(R.id.operator_spinner)).setSelection(0);
        TestSupport.waitFor(() -> "ALL".equals(activity.operatorFilter));
        ((EditText) activity.findViewById(R.id.search_input)).setText("AIR".toLowerCase());
        // No wait is needed because the rows narrow as the text changes.
        assertEquals(1, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void todayAfterLastSevenDaysRequestsTodayAgain() throws Exception {
        final ProfitReportActivity activity = openAs(TestSupport.MOBILE, TestSupport.PASSWORD);
        waitForTotal(activity, "\u20B9 350.00");
        final Spinner period = activity.findViewById(R.id.period_spinner);

        // Position 2 is the last seven days, whose reply totals 899.00.
        period.setSelection(2, false);
        waitForTotal(activity, "\u20B9 899.00");
        // Going back to today requests it again instead of reusing the first reply.
        period.setSelection(0, false);
        waitForTotal(activity, "\u20B9 350.00");
        // Choosing today sets both ends of the range to today's date in AppConstants.DATE_FORMAT.
        String today = new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new Date());
        assertEquals(today, text(activity, R.id.from_date));
        assertEquals(today, text(activity, R.id.to_date));
    }

    @Test
    public void theNextUsersReportHoldsNoneOfTheFirstUsersRows() throws Exception {
        waitForTotal(openAs(TestSupport.MOBILE, TestSupport.PASSWORD), "\u20B9 350.00");

        ProfitReportActivity second = openAs("9000000002", "secret2");
        // The second user's report comes back empty and raises an alert, which the test takes
        // before reading the totals.
        TestSupport.alert();
        // A zero total shows as "₹ .00", with no digit before the point.
        assertEquals("\u20B9 .00", text(second, R.id.total_amount));
        // Every row left has hitreq "0", so none of the first user's counts carried over.
        for (ProfitModel row : AppData.profitList) {
            assertEquals("0", row.getHitreq());
        }
    }

    @Test
    public void emptyReportShowsTheGenericAlert() throws Exception {
        openAs("9000000002", "secret2");
        // An empty report shows the generic something_went_wrong text rather than a server
        // message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong), TestSupport.text(TestSupport.alert(), R.id.dialog_message));
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        TestSupport.waitFor(TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD)::isFinishing);
        // A stored session the server does not accept makes the report's request fail with LOGIN
        // FAILED, which the alert shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("session", "gone").commit();
        Robolectric.buildActivity(ProfitReportActivity.class).setup();
        assertEquals("LOGIN FAILED", TestSupport.text(TestSupport.alert(), R.id.dialog_message));
    }
}

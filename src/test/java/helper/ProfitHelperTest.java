/*
 * Tests how ProfitHelper sums AppData.profitReportRows by operator name, filtered by the operator
 * type taken from AppData.operatorNameList; it also tests InputValidator.isValidDate. Before each
 * test, setUp replaces both static lists with three listed operators and four rows, one of them
 * for an operator missing from the list.
 */
package helper;

import com.elralio.com.model.profit.OPNameModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import util.InputValidator;
import util.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfitHelperTest {

    private static OPNameModel operator(String name, String type) {
        OPNameModel operator = new OPNameModel();
        operator.setOpname(name);
        operator.setType(type);
        return operator;
    }

    private static JSONObject row(String opname, double amount, double profit) throws Exception {
        return new JSONObject().put("opname", opname).put("amount", amount).put("profit", profit);
    }

    @Before
    public void setUp() throws Exception {
        AppData.operatorNameList = new ArrayList<>(Arrays.asList(operator("Airtel", "PREPAID"),
                operator("Jio", "PREPAID"), operator("Tata Play", "DTH")));
        // Airtel: amount 100+200=300, profit 3+6=9, two hits. Tata Play: 350 and 14. Unlisted (50,
        // 1) has no type.
        AppData.profitReportRows = new ArrayList<>(Arrays.asList(row("Airtel", 100, 3), row("Airtel", 200, 6),
                row("Tata Play", 350, 14), row("Unlisted", 50, 1)));
    }

    @Test
    public void operatorSumsCountOnlyThatOperatorsRows() {
        assertEquals(300, ProfitHelper.getOperatorAmount("Airtel", "ALL"), 0.001);
        assertEquals(9, ProfitHelper.getOperatorProfit("Airtel", "ALL"), 0.001);
        assertEquals(2, ProfitHelper.getHitCount("Airtel", "ALL"));
        assertEquals(0, ProfitHelper.getHitCount("Jio", "ALL"));
        assertEquals("DTH", ProfitHelper.getOperatorType("Tata Play"));
        // An operator absent from operatorNameList gets an empty type.
        assertEquals("", ProfitHelper.getOperatorType("Unlisted"));
    }

    @Test
    public void filterIncludesAllOrTheOperatorsType() {
        assertTrue(ProfitHelper.isOperatorIncluded("Airtel", "ALL"));
        assertTrue(ProfitHelper.isOperatorIncluded("Tata Play", "DTH"));
        // "ALL" admits every operator; any other filter must equal the operator's type, and a
        // mismatch makes sums and counts zero.
        assertFalse(ProfitHelper.isOperatorIncluded("Airtel", "DTH"));
        assertEquals(0, ProfitHelper.getOperatorAmount("Airtel", "DTH"), 0.001);
        assertEquals(0, ProfitHelper.getHitCount("Airtel", "DTH"));
    }

    @Test
    public void totalsRunOverTheIncludedListedOperators() {
        // Totals cover listed operators only: 300+350=650 and 9+14=23, leaving out Unlisted.
        // PREPAID is only Airtel's 300 because Jio has no rows, and a type nobody has gives 0.
        assertEquals(650, ProfitHelper.getTotalAmount("ALL"), 0.001);
        assertEquals(23, ProfitHelper.getTotalProfit("ALL"), 0.001);
        assertEquals(300, ProfitHelper.getTotalAmount("PREPAID"), 0.001);
        assertEquals(14, ProfitHelper.getTotalProfit("DTH"), 0.001);
        assertEquals(0, ProfitHelper.getTotalAmount("LANDLINE"), 0.001);
    }

    @Test
    public void dateValidationIsStrict() {
        // Only a plain year-month-day form passes: slashes, an impossible day of the month,
        // trailing text and the empty string are all rejected.
        assertTrue(InputValidator.isValidDate("2026-12-15"));
        assertFalse(InputValidator.isValidDate("15/12/2026"));
        assertFalse(InputValidator.isValidDate("2026-02-30"));
        assertFalse(InputValidator.isValidDate("2026-12-15 trailing"));
        assertFalse(InputValidator.isValidDate(""));
    }
}

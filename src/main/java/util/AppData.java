/*
 * Holds data from the server in mutable static lists that one screen fills and another reads,
 * shared for as long as the process lives. Nothing here clears them, so code that must not show an
 * earlier user's rows has to replace a list itself.
 */
package util;

import com.elralio.com.model.BannerModel;
import com.elralio.com.model.LastTenBean;
import com.elralio.com.model.OperatorModel;
import com.elralio.com.model.profit.OPNameModel;
import com.elralio.com.model.profit.ProfitModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the server sent that the screens share while the app runs. */
public final class AppData {
    public static List<OperatorModel> operatorList = new ArrayList<>();
    public static List<OPNameModel> operatorNameList = new ArrayList<>();
    public static List<ProfitModel> profitList = new ArrayList<>();
    public static List<LastTenBean> LAST_TEN = new ArrayList<>();
    public static List<BannerModel> BANNERS = new ArrayList<>();
    /** The transactions of the last profit report: opname, amount and profit each. */
    public static List<JSONObject> profitReportRows = new ArrayList<>();

    private AppData() {
    }
}

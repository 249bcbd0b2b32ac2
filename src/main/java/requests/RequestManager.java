/*
 * Uses post directly rather than request, so the read hook is skipped and the callback gets codes
 * of its own. Rows are copied into a new list before AppData.profitReportRows is swapped, so
 * ProfitHelper's sums see either the old report or the new one.
 */
package requests;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.ProfitResultCallback;
import util.AppData;

/**
 * The profit report request. "PRO" when rows came (they land in AppData.profitReportRows),
 * "ELSE" with "[]" when none did (the earlier rows are dropped), "ERROR" with the server's
 * message otherwise.
 */
public class RequestManager extends BaseRequest {
    private RequestManager(Context context) {
        super(context);
    }

    public static RequestManager getInstance(Context context) {
        return new RequestManager(context);
    }

    public void sendRequest(final ProfitResultCallback callback, String path, Map<String, String> params) {
        post(path, params, new ReplyHandler() {
            @Override
            public void onReply(JSONObject reply) {
                JSONArray rows = reply.optJSONArray("data");
                // A wrong status and a missing array both map to ERROR, for example status PRO
                // with data as an object. BaseRequest's own error reply lands here too. ERROR
                // leaves the earlier rows in place.
                if (!"PRO".equals(reply.optString("status")) || rows == null) {
                    callback.onResponse("ERROR", reply.optString("message"));
                } else if (rows.length() == 0) {
                    AppData.profitReportRows = new ArrayList<>();
                    callback.onResponse("ELSE", "[]");
                } else {
                    List<JSONObject> report = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        // An element that is not an object is stored as null.
                        report.add(rows.optJSONObject(i));
                    }
                    AppData.profitReportRows = report;
                    // PRO carries an empty message; callers read the rows from AppData.
                    callback.onResponse("PRO", "");
                }
            }
        });
    }
}

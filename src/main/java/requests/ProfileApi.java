/*
 * Overrides only the read hook of BaseRequest.request. When the status is LAST and data is an
 * array, each element becomes a LastTenBean and the new list replaces AppData.LAST_TEN. Any other
 * reply leaves the old list untouched.
 */
package requests;

import android.content.Context;

import com.elralio.com.model.LastTenBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.AppData;

/** The last-ten request: its rows land in AppData.LAST_TEN before the listener hears the reply. */
public class ProfileApi extends BaseRequest {
    private ProfileApi(Context context) {
        super(context);
    }

    public static ProfileApi getInstance(Context context) {
        return new ProfileApi(context);
    }

    @Override
    protected void read(JSONObject reply) {
        JSONArray rows = reply.optJSONArray("data");
        if ("LAST".equals(reply.optString("status")) && rows != null) {
            List<LastTenBean> lastTen = new ArrayList<>();
            // optJSONObject gives null for an element that is not an object, and that null is
            // passed on as it is.
            for (int i = 0; i < rows.length(); i++) {
                lastTen.add(new LastTenBean(rows.optJSONObject(i)));
            }
            // Assigned only after the loop, so readers never see a half-built list.
            AppData.LAST_TEN = lastTen;
        }
    }
}

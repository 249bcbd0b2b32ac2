/*
 * Posts to the given path through BaseRequest and reduces the JSON reply to two strings for the
 * callback: the status, and either the order data or the server's message.
 */
package api;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ApiResultCallback;
import requests.BaseRequest;

/** Asks the server for a payment order: "ORDERID" with the order's JSON, or a code with a message. */
public class ApiClient extends BaseRequest {
    private ApiClient(Context context) {
        super(context);
    }

    public static ApiClient getInstance(Context context) {
        // Each call builds a new client; nothing is kept between calls.
        return new ApiClient(context);
    }

    public void post(final ApiResultCallback callback, String path, Map<String, String> params) {
        post(path, params, new ReplyHandler() {
            @Override
            public void onReply(JSONObject reply) {
                String status = reply.optString("status");
                // With status "ORDERID" the second value is the "data" field as text, or "" if it
                // is absent; any other status, including a missing one, passes the "message" field
                // instead.
                callback.onResult(status, "ORDERID".equals(status) ? reply.optString("data", "") : reply.optString("message"));
            }
        });
    }
}

/*
 * Wraps BaseRequest.post for transaction calls. The reply arrives on the main thread and becomes
 * exactly one RechargeCallback call. A reply with status RECHARGE and a data object yields a
 * RechargeBean built from data's status and remark. Anything else, including BaseRequest's own
 * ERROR reply, passes on its status and message with a null bean.
 */
package network;

import android.content.Context;

import com.elralio.com.model.RechargeBean;

import org.json.JSONObject;

import java.util.Map;

import listener.RechargeCallback;
import requests.BaseRequest;

/** Sends a transaction: "RECHARGE" with its result, or the server's code with its message. */
public class RequestHelper extends BaseRequest {
    private RequestHelper(Context context) {
        super(context);
    }

    public static RequestHelper getInstance(Context context) {
        return new RequestHelper(context);
    }

    public void sendRequest(final RechargeCallback callback, String path, Map<String, String> params) {
        post(path, params, new ReplyHandler() {
            @Override
            public void onReply(JSONObject reply) {
                JSONObject result = reply.optJSONObject("data");
                // A RECHARGE status without a data object also takes the else branch.
                if ("RECHARGE".equals(reply.optString("status")) && result != null) {
                    // The whole reply goes back as text, so the caller can read fields beyond
                    // those in the bean.
                    callback.onRechargeResult("RECHARGE", reply.toString(),
                            new RechargeBean(result.optString("status"), result.optString("remark")));
                } else {
                    callback.onRechargeResult(reply.optString("status"), reply.optString("message"), null);
                }
            }
        });
    }
}

/*
 * RequestHelper calls this on the main thread. rechargeBean is null unless the first argument is
 * "RECHARGE".
 */
package listener;

import com.elralio.com.model.RechargeBean;

/** The answer to a transaction: "RECHARGE" with its result, or another code with a message. */
public interface RechargeCallback {
    void onRechargeResult(String requestId, String response, RechargeBean rechargeBean);
}

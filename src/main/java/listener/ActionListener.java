/*
 * A screen implements this to receive a helper, a RechargeBean, two strings and a fragment name in
 * one call.
 */
package listener;

import com.elralio.com.model.RechargeBean;

import helper.ProfitHelper;

/** A command for a screen: the command name travels in the third argument. */
public interface ActionListener {
    void onActionRequested(ProfitHelper helper, RechargeBean data, String data1, String data2, String fragment);
}

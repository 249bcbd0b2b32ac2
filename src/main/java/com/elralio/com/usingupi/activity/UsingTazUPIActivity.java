/*
 * The same amount screen as UsingUPIActivity, sending "tezupi" as the gateway.
 */
package com.elralio.com.usingupi.activity;

/** The amount screen for the "tezupi" gateway. */
public class UsingTazUPIActivity extends UsingUPIActivity {
    @Override
    protected String gateway() {
        return "tezupi";
    }
}

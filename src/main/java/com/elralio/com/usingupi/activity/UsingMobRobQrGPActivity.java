/*
 * The same amount screen as UsingUPIActivity, sending "mrobo" as the gateway.
 */
package com.elralio.com.usingupi.activity;

/** The amount screen for the "mrobo" gateway. */
public class UsingMobRobQrGPActivity extends UsingUPIActivity {
    @Override
    protected String gateway() {
        return "mrobo";
    }
}

/*
 * The same amount screen as UsingUPIActivity, sending "payumoney" as the gateway.
 */
package com.elralio.com.usingupi.activity;

/** The amount screen for the "payumoney" gateway. */
public class UsingUPIPayuActivity extends UsingUPIActivity {
    @Override
    protected String gateway() {
        return "payumoney";
    }
}

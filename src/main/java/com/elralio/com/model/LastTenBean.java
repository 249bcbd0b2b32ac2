/*
 * Wraps one transaction's JSON object and reads each field on request. A missing key gives "", so
 * no getter returns null.
 */
package com.elralio.com.model;

import org.json.JSONObject;

/** One of the last ten transactions, as the server sends it. */
public class LastTenBean {
    private final JSONObject row;

    public LastTenBean(JSONObject row) {
        this.row = row;
    }

    public String getMn() {
        return row.optString("mn");
    }

    public String getAmt() {
        return row.optString("amt");
    }

    public String getStatus() {
        return row.optString("status");
    }

    public String getProvidername() {
        return row.optString("providername");
    }

    public String getTimestamp() {
        return row.optString("timestamp");
    }
}

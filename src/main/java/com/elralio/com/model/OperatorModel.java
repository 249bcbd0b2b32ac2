/*
 * Reads the name and type from the operator's JSON object on each call, giving "" for a missing
 * key.
 */
package com.elralio.com.model;

import org.json.JSONObject;

/** An operator the server offers: its name and type. */
public class OperatorModel {
    private final JSONObject row;

    public OperatorModel(JSONObject row) {
        this.row = row;
    }

    public String getProvidername() {
        return row.optString("providername");
    }

    public String getProvidertype() {
        return row.optString("providertype");
    }
}

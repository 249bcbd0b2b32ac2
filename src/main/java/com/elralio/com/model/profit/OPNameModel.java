/*
 * A mutable name and type pair; both start as "", so the getters return null only after null has
 * been set.
 */
package com.elralio.com.model.profit;

/** An operator of the profit report: its name and type. */
public class OPNameModel {
    private String opname = "";
    private String type = "";

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

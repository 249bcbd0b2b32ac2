/*
 * A mutable row that ProfitAdapter binds: operator name, type, hit count, amount, profit and image
 * URL, all kept as strings. Every field is null until its setter runs. ProfitAdapter shows amount
 * and profit with the currency symbol joined in front.
 */
package com.elralio.com.model.profit;

/** One operator's row of the profit report. */
public class ProfitModel {
    private String type;
    private String hitreq;
    private String opimg;
    private String opname;
    private String amount;
    private String profit;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHitreq() {
        return hitreq;
    }

    public void setHitreq(String hitreq) {
        this.hitreq = hitreq;
    }

    public String getOpimg() {
        return opimg;
    }

    public void setOpimg(String opimg) {
        this.opimg = opimg;
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}

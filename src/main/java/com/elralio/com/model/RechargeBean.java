/*
 * An immutable pair of status and remark, passed with commands through
 * ActionListener.onActionRequested.
 */
package com.elralio.com.model;

/** The outcome of a transaction: its status and the server's remark. */
public class RechargeBean {
    private final String status;
    private final String remark;

    public RechargeBean(String status, String remark) {
        this.status = status;
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}

/*
 * Implemented by whoever must hear a payment's status, message and transaction id.
 */
package com.elralio.com.payment;

import android.os.Bundle;

/** The outcome of a payment. */
public interface PaymentResultCallback {
    void onPaymentResult(String status, String message, String transactionId, Bundle extra);
}

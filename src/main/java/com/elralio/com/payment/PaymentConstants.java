/*
 * Shared keys for the intent that starts PaymentManager, which UsingUPIActivity fills with
 * gateway, amount and reference.
 */
package com.elralio.com.payment;

/** The extras that open PaymentManager, and the callback it reports to when none is given. */
public final class PaymentConstants {
    public static final String EXTRA_GATEWAY = "gateway";
    public static final String EXTRA_REQUEST_VALUE = "request_value";
    public static final String EXTRA_REQUEST_REF = "request_ref";
    /** Set by the screen that opens a payment to hear its outcome; null leaves the screen open. */
    public static PaymentResultCallback DEFAULT_CALLBACK;

    private PaymentConstants() {
    }
}

/*
 * Stand-in for the Tez gateway SDK (see TezGateway): the outcome of a checkout.
 */
package com.tezgateway.sdk.interfaces;

public interface TezPaymentCallback {
    void onPaymentSuccess(String transactionId, String message);

    void onPaymentFailed(String error, String message);

    void onPaymentPending(String message);
}

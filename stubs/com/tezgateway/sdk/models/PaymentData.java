/*
 * Stand-in for the Tez gateway SDK (see TezGateway): the links a checkout offers.
 */
package com.tezgateway.sdk.models;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentData {
    public final Map<String, String> links = new LinkedHashMap<>();
    public final String reference;

    public PaymentData(String upiLink, String bhimLink, String phonepeLink, String paytmLink, String gpayLink,
                       String amazonPayLink, String credLink, String qrImage, String reference) {
        links.put("UPI", upiLink);
        links.put("BHIM", bhimLink);
        links.put("PhonePe", phonepeLink);
        links.put("Paytm", paytmLink);
        links.put("Google Pay", gpayLink);
        links.put("Amazon Pay", amazonPayLink);
        links.put("CRED", credLink);
        links.put("QR code", qrImage);
        this.reference = reference;
    }
}

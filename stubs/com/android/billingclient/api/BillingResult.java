// Stand-in: Play Billing, not served here.
package com.android.billingclient.api;

/**
 * The builder is the result itself, so setters called after build() still change it.
 */
public class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static BillingResult newBuilder() {
        return new BillingResult();
    }

    public BillingResult setResponseCode(int code) {
        responseCode = code;
        return this;
    }

    public BillingResult setDebugMessage(String message) {
        debugMessage = message;
        return this;
    }

    public BillingResult build() {
        return this;
    }
}

/*
 * Stand-in for the billing library's result (see BillingClientImpl): a response code and message.
 */
package com.android.billingclient.api;

public class BillingResult {
    public int responseCode;
    public String debugMessage = "";
}

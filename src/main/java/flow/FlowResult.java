/*
 * Builds billing results for a purchase flow from a response code and a debug message.
 */
package flow;

import com.android.billingclient.api.BillingResult;

/**
 * The outcome of a purchase flow, reported to the client's purchases listener.
 */
public final class FlowResult extends BillingResult {
    public FlowResult() {
    }

    /**
     * Sets the inherited fields directly; the empty constructor leaves their defaults.
     */
    public FlowResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}

/*
 * Runs as a Callable that asks the billing service for a buy intent at API version 3. It passes
 * the SKU, the item type and the app's package name, with no extra params.
 */
package flow;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * Asks the billing service for a plain buy intent (API 3).
 */
public final class BuyIntentCall implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final SkuDetails details;
    private final String type;

    public BuyIntentCall(BillingClientImpl client, SkuDetails details, String type) {
        this.client = client;
        this.details = details;
        this.type = type;
    }

    @Override
    public Bundle call() {
        // The null last argument means no extra params are sent.
        return client.getBuyIntent(3, client.appContext.getPackageName(), details.getSku(), type, null);
    }
}

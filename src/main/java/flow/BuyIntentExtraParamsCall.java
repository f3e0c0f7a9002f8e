/*
 * Runs as a Callable that asks the billing service for a buy intent at a chosen API version. It
 * passes the SKU and type together with a bundle of extra params.
 */
package flow;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * Asks the billing service for a buy intent with the flow's extra params, at the given API version.
 */
public final class BuyIntentExtraParamsCall implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final int apiVersion;
    private final SkuDetails details;
    private final String type;
    private final Bundle extraParams;

    public BuyIntentExtraParamsCall(BillingClientImpl client, int apiVersion, SkuDetails details, String type,
            FlowParams params, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.details = details;
        this.type = type;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        // Sends the prepared extraParams bundle as it is; the package name always comes from the
        // client's app context.
        return client.getBuyIntent(apiVersion, client.appContext.getPackageName(), details.getSku(), type, extraParams);
    }
}

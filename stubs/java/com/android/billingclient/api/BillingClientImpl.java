/*
 * Stand-in for Google Play's billing client, a service that is not rebuilt here. It connects at
 * once, serves the SKU details in billing/sku_details.json, owns no purchase and answers every buy
 * request with a non-zero response code, unless a test sets ownedSkus or buyResponseCode itself.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;

public class BillingClientImpl {
    public boolean subscriptionsSupported = true;
    public boolean extraParamsSupported = true;
    public boolean multiItemSupported = true;
    public boolean offerIdTokenSupported = true;
    public boolean apiV9Supported = true;
    public boolean apiV15Supported = true;
    public boolean pendingPurchasesEnabled = true;
    public final String libraryVersion = "4.0.0";
    public final Context appContext;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** The SKUs owned; the stand-in owns none. */
    public final List<String> ownedSkus = new ArrayList<>();
    /** The answer to a buy request: 3, billing unavailable. */
    public int buyResponseCode = 3;

    private final PurchasesUpdatedListener listener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean ready;

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.appContext = context;
        this.listener = listener;
    }

    public void startConnection() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public List<SkuDetails> querySkuDetails(String type) {
        List<SkuDetails> details = new ArrayList<>();
        try (InputStream in = BillingClientImpl.class.getClassLoader().getResourceAsStream("billing/sku_details.json")) {
            JSONArray array = new JSONArray(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                SkuDetails sku = new SkuDetails(array.getJSONObject(i).toString());
                if (sku.getType().equals(type)) {
                    details.add(sku);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("billing/sku_details.json is unreadable", e);
        }
        return details;
    }

    public List<String> queryPurchases(String type) {
        return new ArrayList<>(ownedSkus);
    }

    /** The service's buy intent: RESPONSE_CODE and DEBUG_MESSAGE, and no BUY_INTENT. */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", buyResponseCode);
        bundle.putString("DEBUG_MESSAGE", buyResponseCode == 0 ? "" : "Billing is unavailable in this build.");
        return bundle;
    }

    /** Runs the call off the main thread; the caller waits on the future with its own time limit. */
    public <T> Future<T> executeAsync(Callable<T> call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        return executor.submit(call);
    }

    /** Hands a flow's result to the purchases listener on the main thread. */
    public void notifyResult(BillingResult result) {
        uiHandler.post(() -> listener.onPurchasesUpdated(result, null));
    }
}

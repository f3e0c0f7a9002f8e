/*
 * Handles a click in one of two ways chosen by kind: kind 0 passes a mod record to its action
 * handler, and any other kind either opens the main screen when premium is already active or
 * starts a Play billing purchase for one SKU. The purchase path validates the SKU list and fills
 * FlowParams. It then checks the shared billing client's readiness and feature flags, builds a
 * request bundle, and waits up to five seconds for a buy-intent response. Finally it starts
 * ProxyBillingActivity with the returned pending intent. Each failure is reported through the
 * client's notifyResult and leaves the path early through the launch label.
 */
package app.billing.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import dev.orange.seventyfour.json.ModData;
import dev.orange.seventyfour.ui.PremFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import flow.BuyIntentCall;
import flow.BuyIntentExtraParamsCall;
import flow.FlowParams;
import flow.FlowResult;
import flow.FlowResults;
import logging.BillingLogger;
import billing.BillingClientHolder;
import util.StringUtils;

import app.nav.NavUtils;
import mods.ModActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick and fixes how target and payload are cast: 0 means a mod
     * click, every other value means a purchase click.
     */
    public final int kind;

    /**
     * Cast to ModActionHandler when kind is 0, otherwise to PremFragment; an object of the wrong
     * type throws ClassCastException only when the view is clicked.
     */
    public final Object target;

    /**
     * Cast to ModData when kind is 0, otherwise to SkuDetails.
     */
    public final Object payload;

    /**
     * All three fields are final, so one listener instance always performs the same action with
     * the same objects.
     */
    public BillingClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0:
                // The handler and mod are checked through NavUtils before the call, with the given
                // strings as their labels.
                NavUtils.checkNotNullParameter((ModActionHandler)target, "$onClick");
                NavUtils.checkNotNullParameter((ModData)payload, "$mod");
                ((ModActionHandler)target).onModClicked((ModData)payload);
                break;
            default:
                // Every kind other than 0 lands here, so a new kind needs its own case above or it
                // is treated as a purchase click.
                PremFragment this$0 = (PremFragment)target;
                SkuDetails sku = (SkuDetails)payload;
                int i = PremFragment.DEFAULT_INT;
                NavUtils.checkNotNullParameter(this$0, "this$0");
                NavUtils.checkNotNullParameter(sku, "$sku");
                // When premium is already active, no purchase is attempted and the fragment
                // navigates to the main screen instead.
                if(BillingClientHolder.INSTANCE.isPremiumActive()) {
                    this$0.navigateToMain();
                } else {
                    // Validate the selected SKU and launch the purchase flow for it
                    ArrayList<SkuDetails> arrayList = new ArrayList<>();
                    // The list holds the one clicked SKU; the validation that follows is written
                    // for a list of any size.
                    arrayList.add(sku);
                    if (arrayList.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                    int size = arrayList.size();
                    int next;
                    // Rejects a null entry anywhere in the list; next is set before the body runs,
                    // so the loop advances one index per pass.
                    for (int i3 = 0; i3 < size; i3 = next) {
                        next = i3 + 1;
                        if (((SkuDetails) arrayList.get(i3)) == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    // With more than one SKU, every entry must share the first one's type and
                    // package name, except that "play_pass_subs" on either side exempts that pair
                    // from both checks.
                    if (arrayList.size() > 1) {
                        SkuDetails skuDetails = (SkuDetails) arrayList.get(0);
                        String skuType = skuDetails.getType();
                        int size2 = arrayList.size();
                        for (int i4 = 0; i4 < size2; i4++) {
                            SkuDetails skuDetails2 = (SkuDetails) arrayList.get(i4);
                            if (!skuType.equals("play_pass_subs") && !skuDetails2.getType().equals("play_pass_subs") && !skuType.equals(skuDetails2.getType())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String packageName = skuDetails.getSkuPackageName();
                        int size3 = arrayList.size();
                        for (int i5 = 0; i5 < size3; i5++) {
                            SkuDetails skuDetails3 = (SkuDetails) arrayList.get(i5);
                            if (!skuType.equals("play_pass_subs") && !skuDetails3.getType().equals("play_pass_subs") && !packageName.equals(skuDetails3.getSkuPackageName())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    // Only hasPackageName and skuDetailsList carry data here; the other options
                    // get neutral values (null, 0, false), which later decides whether extra
                    // params are needed.
                    FlowParams flowParams = new FlowParams();
                    // True when the first SKU's package name is non-empty, which on its own makes
                    // the request count as needing extra params below.
                    flowParams.hasPackageName = !((SkuDetails) arrayList.get(0)).getSkuPackageName().isEmpty();
                    flowParams.accountId = null;
                    flowParams.obfuscatedProfileId = null;
                    flowParams.oldSkuPurchaseToken = null;
                    flowParams.prorationMode = 0;
                    flowParams.skuDetailsList = arrayList;
                    flowParams.vr = false;
                    BillingClientHolder holder = BillingClientHolder.INSTANCE;
                    // The shared client is read from BillingClientHolder's static field and passed
                    // to NavUtils.throwIfNull before any use.
                    BillingClientImpl billingClient = BillingClientHolder.billingClient;
                    NavUtils.throwIfNull(billingClient);
                    // The activity is used both to read the PROXY_PACKAGE extra from its intent
                    // and to start the billing activity.
                    Activity activity = this$0.requireActivity();
                    FlowResult result;
                    // Each early failure sets result, reports it through notifyResult and leaves
                    // this block with break launch, so result is assigned on every path before
                    // requireNonNull at the end.
                    launch: {
                        // A client that is not ready yields SERVICE_DISCONNECTED without any
                        // request being made.
                        if (!billingClient.isReady()) {
                            result = FlowResults.SERVICE_DISCONNECTED;
                            billingClient.notifyResult(result);
                        } else {
                            ArrayList skuList = new ArrayList<>();
                            skuList.addAll(flowParams.skuDetailsList);
                            SkuDetails details = (SkuDetails) skuList.get(0);
                            String type = details.getType();
                            // Only the "subs" type depends on subscriptionsSupported; other types
                            // pass this check.
                            if (type.equals("subs") && !billingClient.subscriptionsSupported) {
                                BillingLogger.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                                result = FlowResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                                billingClient.notifyResult(result);
                            } else if ((!flowParams.vr && flowParams.accountId == null && flowParams.obfuscatedProfileId == null
                                    && flowParams.prorationMode == 0 && !flowParams.hasPackageName ? 0 : 1) != 0
                                    && !billingClient.extraParamsSupported) {
                                BillingLogger.logWarn("BillingClient",
                                        "Current client doesn't support extra params for buy intent.");
                                result = FlowResults.EXTRA_PARAMS_NOT_SUPPORTED;
                                billingClient.notifyResult(result);
                            } else if (skuList.size() > 1 && !billingClient.multiItemSupported) {
                                // Buying more than one SKU at once needs multiItemSupported.
                                BillingLogger.logWarn("BillingClient", "Current client doesn't support multi-item purchases.");
                                result = FlowResults.MULTI_ITEM_NOT_SUPPORTED;
                                billingClient.notifyResult(result);
                            } else {
                                String skuNames = "";
                                // Joins the SKUs' string forms for logging; for two items A and B
                                // the result is "A, B", with no separator after the last.
                                for (int i1 = 0; i1 < skuList.size(); i1++) {
                                    String prefix = String.valueOf(skuNames);
                                    String item = String.valueOf(skuList.get(i1));
                                    int length = prefix.length();
                                    int length1 = item.length();
                                    skuNames = StringUtils.concat(new StringBuilder(length + length1), prefix, item);
                                    if (i1 < skuList.size() - 1) {
                                        skuNames = String.valueOf(skuNames).concat(", ");
                                    }
                                }
                                int length = String.valueOf(skuNames).length();
                                int length1 = type.length();
                                // The capacity is 41 plus both lengths because the two fixed text
                                // pieces add up to 41 characters; it only presizes the buffer.
                                BillingLogger.logVerbose("BillingClient",
                                        new StringBuilder(length + 41 + length1)
                                        .append("Constructing buy intent for ").append(skuNames).append(", item type: ")
                                        .append(type).toString());
                                Future future;
                                // With extraParamsSupported, BuyIntentExtraParamsCall gets the
                                // full bundle built below; otherwise BuyIntentCall receives only
                                // the first SKU and its type.
                                if (billingClient.extraParamsSupported) {
                                    boolean apiV9 = billingClient.apiV9Supported;
                                    boolean pendingEnabled = billingClient.pendingPurchasesEnabled;
                                    String version = billingClient.libraryVersion;
                                    Bundle bundle = new Bundle();
                                    // The library version is always sent; each optional key below
                                    // is written only when its value is set, so an unset option
                                    // leaves no key in the bundle.
                                    bundle.putString("playBillingLibraryVersion", version);
                                    int prorationMode = flowParams.prorationMode;
                                    if (prorationMode != 0) {
                                        bundle.putInt("prorationMode", prorationMode);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.accountId)) {
                                        bundle.putString("accountId", flowParams.accountId);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                                        bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
                                    }
                                    if (flowParams.vr) {
                                        bundle.putBoolean("vr", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.oldSkuPurchaseToken)) {
                                        bundle.putString("oldSkuPurchaseToken", flowParams.oldSkuPurchaseToken);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("paymentsPurchaseParams", null);
                                    }
                                    // enablePendingPurchases is sent only when the client supports
                                    // API 9 and pending purchases are enabled on it.
                                    if (apiV9 && pendingEnabled) {
                                        bundle.putBoolean("enablePendingPurchases", true);
                                    }
                                    // The offer lists are filled in parallel, one entry per SKU at
                                    // the same index, so each value lines up with its SKU; a SKU
                                    // without a value contributes an empty string or 0.
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> docIds = new ArrayList<>();
                                    int count = skuList.size();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    int hasOfferType = 0;
                                    boolean hasDocId = false;
                                    for (int i2 = 0; i2 < count; i2++) {
                                        SkuDetails current = (SkuDetails) skuList.get(i2);
                                        // skuDetailsToken is added only when present, so unlike
                                        // the other lists this one can be shorter than the SKU
                                        // list.
                                        if (!current.parsedJson.optString("skuDetailsToken").isEmpty()) {
                                            detailsTokens.add(current.parsedJson.optString("skuDetailsToken"));
                                        }
                                        String originalJson = current.originalJson;
                                        String offerIdToken = "";
                                        // offer_id_token comes from a fresh parse of originalJson;
                                        // if parsing fails the token stays empty and the SKU still
                                        // gets its entry.
                                        try {
                                            offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                        } catch (JSONException e2) {}
                                        String offerId = current.parsedJson.optString("offer_id");
                                        int offerType = current.parsedJson.optInt("offer_type");
                                        String docId = current.parsedJson.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        // Each has flag records whether any SKU had a non-empty
                                        // value, and a list is put into the bundle only when its
                                        // flag is set.
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        // hasOfferType is an int used as a flag, ORed with 1 for a
                                        // non-zero offer type; optInt yields 0 when the key is
                                        // absent.
                                        hasOfferType |= offerType != 0 ? 1 : 0;
                                        hasDocId |= !TextUtils.isEmpty(docId);
                                        docIds.add(docId);
                                    }
                                    if (!detailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }
                                    if (hasOfferIdToken) {
                                        // An offer id token on a client without
                                        // offerIdTokenSupported ends the flow with
                                        // OFFER_ID_TOKEN_NOT_SUPPORTED before any call is made.
                                        if (!billingClient.offerIdTokenSupported) {
                                            result = FlowResults.OFFER_ID_TOKEN_NOT_SUPPORTED;
                                            billingClient.notifyResult(result);
                                            break launch;
                                        }
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType != 0) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasDocId) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                    }
                                    int packageNameSet;
                                    // packageNameSet records whether skuPackageName was sent,
                                    // which is one of the conditions for API version 15 below.
                                    if (!TextUtils.isEmpty(details.getSkuPackageName())) {
                                        bundle.putString("skuPackageName", details.getSkuPackageName());
                                        packageNameSet = 1;
                                    } else {
                                        packageNameSet = 0;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    // The first SKU travels as the call's main item; SKUs from
                                    // index 1 on go as additionalSkus, with their types at
                                    // matching positions in additionalSkuTypes.
                                    if (skuList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                        for (int i3 = 1; i3 < skuList.size(); i3++) {
                                            additionalSkus.add(((SkuDetails) skuList.get(i3)).getSku());
                                            additionalSkuTypes.add(((SkuDetails) skuList.get(i3)).getType());
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                    // When the hosting activity was started with a PROXY_PACKAGE
                                    // extra, its name and installed version name are sent; a
                                    // package that is not installed gives the text "package not
                                    // found" instead of an error.
                                    if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", proxyPackage);
                                        try {
                                            bundle.putString("proxyPackageVersion",
                                                    billingClient.appContext.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e2) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    int apiVersion;
                                    // Picks the highest version that applies: 15 needs
                                    // apiV15Supported and a sent package name, then 9 with
                                    // apiV9Supported, else 7 for vr requests and 6 otherwise.
                                    if (billingClient.apiV15Supported && packageNameSet != 0) {
                                        apiVersion = 15;
                                    } else if (billingClient.apiV9Supported) {
                                        apiVersion = 9;
                                    } else {
                                        apiVersion = flowParams.vr ? 7 : 6;
                                    }
                                    // The call is given a 5000 ms timeout and the client's
                                    // uiHandler.
                                    future = billingClient.executeAsync(new BuyIntentExtraParamsCall(billingClient, apiVersion, details, type, flowParams, bundle), 5000L, null, billingClient.uiHandler);
                                } else {
                                    future = billingClient.executeAsync(new BuyIntentCall(billingClient, details, type), 5000L, null, billingClient.uiHandler);
                                }
                                try {
                                    // Blocks the clicking thread for up to 5000 ms while waiting
                                    // for the response bundle.
                                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = BillingLogger.getResponseCode(response, "BillingClient");
                                    BillingLogger.getDebugMessage(response, "BillingClient");
                                    // A non-zero response code is reported as a new FlowResult
                                    // carrying that code, and no activity is started.
                                    if (responseCode != 0) {
                                        BillingLogger.logWarn("BillingClient",
                                                new StringBuilder(52)
                                                .append("Unable to buy item, Error response code: ").append(responseCode)
                                                .toString());
                                        result = new FlowResult();
                                        result.responseCode = responseCode;
                                        billingClient.notifyResult(result);
                                        break launch;
                                    }
                                    // On success the BUY_INTENT pending intent from the response
                                    // is handed to ProxyBillingActivity, started from the
                                    // fragment's activity.
                                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT",
                                            (PendingIntent) response.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e1) {
                                    int length2 = String.valueOf(skuNames).length();
                                    BillingLogger.logWarn("BillingClient",
                                            new StringBuilder(length2 + 68)
                                            .append("Time out while launching billing flow: ; for sku: ").append(skuNames)
                                            .append("; try to reconnect").toString());
                                    result = FlowResults.TIMEOUT;
                                    billingClient.notifyResult(result);
                                    break launch;
                                } catch (Exception e1) {
                                    int length2 = String.valueOf(skuNames).length();
                                    BillingLogger.logWarn("BillingClient",
                                            new StringBuilder(length2 + 69)
                                            .append("Exception while launching billing flow: ; for sku: ")
                                            .append(skuNames).append("; try to reconnect").toString());
                                    result = FlowResults.SERVICE_DISCONNECTED;
                                    billingClient.notifyResult(result);
                                    break launch;
                                }
                                // Success sets OK without calling notifyResult, unlike the failure
                                // paths.
                                result = FlowResults.OK;
                            }
                        }
                    }
                    // The result is checked but not returned, so failures reach the client's
                    // listeners only through notifyResult.
                    Objects.requireNonNull(result);
                }
                return;
        }
    }
}

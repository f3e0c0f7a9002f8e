/*
 * Holds, in public mutable fields, everything a purchase flow needs for its buy intent.
 */
package flow;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * What a purchase flow asks for: the SKUs and the optional extra params of the buy intent.
 */
public final class FlowParams {
    public boolean hasPackageName;
    public String accountId;
    public String obfuscatedProfileId;
    public String oldSkuPurchaseToken;
    public int prorationMode;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean vr;
}

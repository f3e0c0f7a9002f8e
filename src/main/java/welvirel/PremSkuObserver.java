/*
 * Fills the premium screen from subscription details once they arrive, or leaves the screen when
 * none are available. With details, it formats the free-trial and billing periods through
 * BillingClientHolder. It puts the billing period and the price into the disclaimer text, shows
 * the trial text in the price field, and wires the subscribe button to a BillingClickListener for
 * this SKU.
 */
package welvirel;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.billing.ui.BillingClickListener;

import app.syrop.bedwars.battle.R;

import billing.BillingClientHolder;

import com.android.billingclient.api.SkuDetails;

import dev.orange.seventyfour.ui.PremFragment;

public final class PremSkuObserver implements Observer {
    public final PremFragment fragment;

    public PremSkuObserver(PremFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object r) {
        PremFragment prem = fragment;
        SkuDetails sku = (SkuDetails) r;
        if (sku != null) {
            BillingClientHolder billingClientHolder = BillingClientHolder.INSTANCE;
            Context context = prem.requireContext();
            String freeTrialPeriod = sku.getFreeTrialPeriod();
            String trialText = billingClientHolder.formatPeriod(context, freeTrialPeriod, false);
            Context context2 = prem.requireContext();
            String subscriptionPeriod = sku.getSubscriptionPeriod();
            String periodText = billingClientHolder.formatPeriod(context2, subscriptionPeriod, true);
            prem.getBinding().disclaimer.setText(prem.getResources().getString(R.string.prem_disclaimer, periodText, sku.parsedJson.optString("price")));
            prem.getBinding().priceText.setText(trialText);
            prem.getBinding().subscribeButton.setOnClickListener(new BillingClickListener(prem, sku, 1));
        } else {
            prem.navigateToMain();
        }
    }
}

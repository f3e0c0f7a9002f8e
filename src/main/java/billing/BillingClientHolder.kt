/*
 * Keeps one billing client for the app. Initialization connects it, reads whether the subscription
 * is already bought and loads the subscription's SKU details. The purchase state is cached in
 * premium and published on AppData.updates, and the details are published on skuDetails.
 * formatPeriod separately turns a billing period into display text.
 */
package billing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.nav.NavUtils
import app.syrop.bedwars.battle.R
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.SkuDetails
import data.AppData

/**
 * The app's one billing client, the subscription's SKU details and whether it is owned.
 */
object BillingClientHolder {
    @JvmField
    var billingClient: BillingClientImpl? = null

    /**
     * Holds the first SKU details returned for the subscription, or null when the query returned
     * none.
     */
    val skuDetails = MutableLiveData<SkuDetails?>()

    /**
     * Only initialize writes this, so isPremiumActive reports false until initialize has run.
     */
    private var premium = false

    /**
     * Connects the client, then loads the purchase state (published on AppData.updates) and the
     * subscription's SKU details.
     */
    fun initialize(context: Context) {
        // Reuses an existing client, so a second initialize reconnects and re-queries the same
        // client instead of creating another.
        val client = billingClient ?: BillingClientImpl(context.applicationContext, NavUtils())
        billingClient = client
        client.startConnection()
        // Premium means at least one subscription purchase is returned; an empty list sets it
        // false and publishes false.
        premium = client.queryPurchases(SUBS).isNotEmpty()
        AppData.updates.value = premium
        skuDetails.value = client.querySkuDetails(SUBS).firstOrNull()
    }

    fun isPremiumActive(): Boolean = premium

    /**
     * Words for an ISO 8601 period such as P3D or P1M: "3 days"; a subscription period of one
     * unit is the unit alone ("month"). Any other text is returned as it is.
     */
    fun formatPeriod(context: Context, isoPeriod: String, isSubscription: Boolean): String {
        // Only a whole-string match of one number and one unit letter is handled. "P1Y2M" or ""
        // fails to match and is returned unchanged.
        val match = Regex("P(\\d+)([DWMY])").matchEntire(isoPeriod) ?: return isoPeriod
        val count = match.groupValues[1].toInt()
        // The unit's position in "DWMY" indexes both period_units and PERIOD_PLURALS. For "P3D",
        // count is 3 and unit is 0.
        val unit = "DWMY".indexOf(match.groupValues[2])
        // A one-unit subscription such as "P1M" (unit 2) returns period_units[2] alone; otherwise
        // "P3D" picks period_days with quantity 3, formatted with 3.
        if (isSubscription && count == 1) {
            return context.resources.getStringArray(R.array.period_units)[unit]
        }
        return context.resources.getQuantityString(PERIOD_PLURALS[unit], count, count)
    }

    private const val SUBS = "subs"
    /**
     * Must keep the D, W, M, Y order of the index string above.
     */
    private val PERIOD_PLURALS = intArrayOf(R.plurals.period_days, R.plurals.period_weeks, R.plurals.period_months, R.plurals.period_years)
}

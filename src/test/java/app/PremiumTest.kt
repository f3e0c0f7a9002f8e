/*
 * Drives the premium screen and its purchase flow against a billing client that each test can
 * configure. openPremium reaches the screen as a user would, by marking mod 101 premium and
 * tapping its sheet's button. subscribe taps continue and returns the one response code the
 * recorder received. A test that needs particular client behaviour sets
 * BillingClientHolder.billingClient before launch or after the screen opens. The client's warnings
 * are read from the BillingClient log tag.
 */
package app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import app.syrop.bedwars.battle.R
import billing.BillingClientHolder
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.PurchasesUpdatedListener
import data.AppData
import dev.orange.seventyfour.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PremiumTest : AppTest() {
    private val results = mutableListOf<Int>()
    /**
     * Collects the response code of every purchases-updated call, in order.
     */
    private val recorder = PurchasesUpdatedListener { result, _ -> results += result.responseCode }

    /**
     * True once the nav host's current destination has this id within runUntil's time limit.
     */
    private fun MainActivity.at(id: Int) = AppRun.runUntil { Navigation.findNavController(this, R.id.fragment).currentDestination!!.id == id }

    /** From the app's start to the premium screen, through a premium mod's sheet. */
    private fun openPremium(): MainActivity {
        val activity = AppRun.launch().get()
        check(AppRun.runUntil { AppData.mods.value == true })
        // Marking the mod premium after the list loads makes its sheet offer premium instead of an
        // install.
        AppData.modsById!![101]!!.premium = true
        val sheet = AppRun.openSheet(activity, "Castle Walls")
        assertEquals("Get premium", sheet.binding.welviRelBtn.text.toString())
        sheet.binding.welviRelBtn.performClick()
        check(activity.at(R.id.premFragment))
        return activity
    }

    private fun MainActivity.subscribe(): Int {
        results.clear()
        findViewById<View>(R.id.prem_continue_btn).performClick()
        // Idling runs the work the purchase flow posted, so the listener has been called before
        // results are read.
        shadowOf(Looper.getMainLooper()).idle()
        // single throws unless exactly one result arrived, so each tap must report exactly once.
        return results.single()
    }

    private fun warnings() = ShadowLog.getLogsForTag("BillingClient").map { it.msg }

    @Test
    fun thePremiumScreenShowsTheSkuAndSubscribeEndsUnpaid() {
        val activity = openPremium()
        assertEquals(View.GONE, activity.bottomNavigationView.visibility)
        assertEquals("3 days", activity.findViewById<TextView>(R.id.free_period).text.toString())
        assertEquals("The subscription renews every month at $4.99 until cancelled.", activity.findViewById<TextView>(R.id.disclaimer).text.toString())
        activity.findViewById<View>(R.id.prem_continue_btn).performClick()
        // With the client set up by default, the buy fails with response code 3 and logs this
        // warning.
        assertTrue("Unable to buy item, Error response code: 3" in warnings())

        activity.findViewById<View>(R.id.prem_refuse_btn).performClick()
        assertTrue(activity.at(R.id.mainFragment))
    }

    @Test
    fun withoutSkuDetailsTheScreenLeavesForMain() {
        val activity = openPremium()
        // Clearing the SKU details while the screen shows sends it back to the main screen.
        BillingClientHolder.skuDetails.value = null
        assertTrue(activity.at(R.id.mainFragment))
    }

    @Test
    fun thePurchaseFlowReportsEachBranch() {
        val client = BillingClientImpl(RuntimeEnvironment.getApplication(), recorder)
        BillingClientHolder.billingClient = client
        val activity = openPremium()
        // Each unsupported feature ends the flow with -2 and its own warning. A buy response other
        // than 0 reaches the listener unchanged, here 7.
        client.subscriptionsSupported = false
        assertEquals(-2, activity.subscribe())
        assertTrue("Current client doesn't support subscriptions." in warnings())
        client.subscriptionsSupported = true
        client.extraParamsSupported = false
        assertEquals(-2, activity.subscribe())
        assertTrue("Current client doesn't support extra params for buy intent." in warnings())
        client.extraParamsSupported = true
        client.buyResponseCode = 7
        assertEquals(7, activity.subscribe())

        client.buyResponseCode = 0
        // With response 0 the flow starts the library's proxy activity instead of reporting a
        // result.
        activity.findViewById<View>(R.id.prem_continue_btn).performClick()
        assertEquals(ProxyBillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A new client swapped in after the screen opened reports -1 on the next subscribe.
        BillingClientHolder.billingClient = BillingClientImpl(RuntimeEnvironment.getApplication(), recorder)
        assertEquals(-1, activity.subscribe())
    }

    @Test
    fun withPremiumAPremiumModInstallsAndSubscribeGoesToMain() {
        // Owning premium_month before launch makes the premium mod's sheet offer Install. Continue
        // on the premium screen then goes to main with no purchase result.
        BillingClientHolder.billingClient = BillingClientImpl(RuntimeEnvironment.getApplication(), recorder).apply { ownedSkus += "premium_month" }
        val activity = AppRun.launch().get()
        check(AppRun.runUntil { AppData.mods.value == true })
        AppData.modsById!![101]!!.premium = true
        val sheet = AppRun.openSheet(activity, "Castle Walls")
        assertEquals("Install", sheet.binding.welviRelBtn.text.toString())
        sheet.dismiss()

        // Navigates directly, because with premium owned the sheet no longer leads to this screen.
        Navigation.findNavController(activity, R.id.fragment).navigate(R.id.premFragment)
        assertTrue(activity.at(R.id.premFragment))
        activity.findViewById<View>(R.id.prem_continue_btn).performClick()
        assertTrue(activity.at(R.id.mainFragment))
        assertEquals(emptyList<Int>(), results)
    }
}

/*
 * Checks that the processing screen navigates on when the subscription preference reports a
 * completed purchase. After opening member 1's session and building MainActivity, the test
 * replaces the host's graph with one built in code. The new graph holds the settings start, the
 * processing screen and home_graph, the last one a plain Fragment. It navigates to processing with
 * a monthly ProductData parcelable and a null purchase array. Setting PurchaseResult.Purchased on
 * the preference must then move the current destination to home_graph.
 */
package com.obrezo.app.ui.premium

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.createGraph
import app.billing.GooglePlayProduct
import app.billing.Product
import app.billing.ProductData
import app.billing.TimeUnit
import app.factories.PurchaseResult
import injection.findAppComponent
import app.member.MemberSession
import app.member.SessionMember
import app.session.MemberSessionRepository
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumProcessingFragmentTest {

    /**
     * Runs all work queued on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theScreenListensForTheTransactionAndAProcessedPurchaseOpensTheChannels() {
        val graph = RuntimeEnvironment.getApplication().findAppComponent()
        val sessions = graph.userRepositoryProvider.get() as MemberSessionRepository
        runBlocking { sessions.open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Replacing the graph drops the activity's own destinations; plain Fragment classes at
        // settings and home_graph mean only PremiumProcessingFragment's code runs.
        host.navController.graph = host.navController.createGraph(startDestination = R.id.settingsFragment) {
            fragment<Fragment>(R.id.settingsFragment)
            fragment<PremiumProcessingFragment>(R.id.premiumProcessingFragment)
            fragment<Fragment>(R.id.home_graph)
        }
        idle()
        val product = ProductData(
            Product("Premium", false, TimeUnit.MONTHS, 1),
            GooglePlayProduct("premium_monthly", "4.99", "subs", 4_990_000, "EUR", "Premium", "", "P1M", null),
        )
        host.navController.navigate(R.id.premiumProcessingFragment, Bundle().apply {
            putParcelable("product", product.toProductDataParcelable())
            // The key is present with a null array, which the processing fragment must accept.
            putParcelableArray("purchasesToProcess", null)
        })
        idle()
        // This confirms the screen is shown and listening before the result is set.
        assertEquals(R.id.premiumProcessingFragment, host.navController.currentDestination?.id)

        // The result is written straight into the preference the screen listens to, without any
        // store purchase; the idle that follows delivers it.
        graph.subscriptionPreferenceProvider.get().setValue(PurchaseResult.Purchased)
        idle()

        assertEquals(R.id.home_graph, host.navController.currentDestination?.id)
    }
}

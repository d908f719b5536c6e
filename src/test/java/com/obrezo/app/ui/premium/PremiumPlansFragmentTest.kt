/*
 * openedPlansOfMember is a shared fixture, also used by PremiumPurchaseTest. It reports validated
 * internet, opens member 1's session, builds MainActivity and navigates straight to the plans
 * destination. It returns once the view model holds Subscriptions and a user context with an
 * account. PremiumPlansFragmentTest runs it inside withStandInServer, checks the offered SKUs in
 * order, and selects the second plan, whose purchase the store cannot start.
 */
package com.obrezo.app.ui.premium

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.member.MemberSession
import app.member.SessionMember
import app.paywall.PremiumPlansViewModel
import app.paywall.Subscriptions
import app.session.MemberSessionRepository
import app.user.UserContextBase
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import testsupport.idleUntil

/** The plans screen of MainActivity, with member 1's session open and validated internet, once its plans have come. */
fun openedPlansOfMember(): Pair<NavHostFragment, PremiumPlansViewModel> {
    reportValidatedInternet()
    val sessions = RuntimeEnvironment.getApplication().findAppComponent().userRepositoryProvider.get() as MemberSessionRepository
    runBlocking { sessions.open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false))) }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    // Navigates by destination id rather than through an action.
    host.navController.navigate(R.id.premiumPlansFragment)
    shadowOf(Looper.getMainLooper()).idle()
    val fragment = host.childFragmentManager.fragments.filterIsInstance<PremiumPlansFragment>().single()
    val viewModel = ViewModelProvider(fragment)[PremiumPlansViewModel::class.java]
    // The wait holds until both are true, whichever comes first: the plans as Subscriptions and a
    // UserContextBase with an account.
    idleUntil { viewModel.state.value is Subscriptions && (viewModel.userContext as? UserContextBase)?.account != null }
    return host to viewModel
}

@RunWith(RobolectricTestRunner::class)
class PremiumPlansFragmentTest {

    @Test
    fun theScreenListsTheStoresPlansAndAPlanTheStoreCannotSellShowsPaymentFailed() {
        withStandInServer {
            val (host, viewModel) = openedPlansOfMember()

            val plans = (viewModel.state.value as Subscriptions).list
            // The order is asserted because plans[1] below relies on the yearly plan being second.
            assertEquals(listOf("premium_monthly", "premium_yearly"), plans.map { it.productData.googleProduct.sku })

            // The store can't start the purchase, so the payment-failed screen opens.
            val visited = mutableListOf<Int>()
            // NavController calls a newly added listener at once with the current destination, so
            // visited starts with the plans screen. A membership check then passes even if the
            // payment-failed screen is left again before the wait looks.
            host.navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
            viewModel.onPlanSelected(plans[1])
            idleUntil { R.id.paymentFailedFragment in visited }
            assertTrue(R.id.paymentFailedFragment in visited)
        }
    }
}

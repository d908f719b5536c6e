/*
 * Drives the premium screen three ways under Robolectric. The first test opens member 1's session
 * straight in the member repository and reaches the screen through MainActivity's global action.
 * The second signs a member in against a local server whose premium flag the test sets first. The
 * third binds the layout alone and feeds showProductsInfo a hand-built PremiumProductsInfo. The
 * two navigation tests follow one order: the session before navigating, a main-looper idle after
 * each navigation, then the single PremiumFragment and its PremiumViewModel, with a wait on
 * uiState before any view is read.
 */
package com.obrezo.app.ui.premium

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.member.MemberSession
import app.member.SessionMember
import app.billing.TransactionState
import app.paywall.PassState
import app.paywall.PremiumProductsInfo
import app.paywall.PremiumViewModel
import app.session.MemberSessionRepository
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import databinding.FragmentPremiumBinding
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil
import testsupport.reportValidatedInternet
import testsupport.startStandInServer

@RunWith(RobolectricTestRunner::class)
class PremiumFragmentTest {

    @Test
    fun theGlobalPremiumActionShowsAnUnpaidMemberTheUpsellWhoseButtonOpensThePlansAndBackLeaves() {
        // The provider's result is cast to MemberSessionRepository to reach open, which takes a
        // ready MemberSession rather than credentials.
        val sessions = RuntimeEnvironment.getApplication().findAppComponent().userRepositoryProvider.get() as MemberSessionRepository
        // runBlocking makes the session exist before MainActivity is built.
        runBlocking { sessions.open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Idling the paused main looper runs the queued work, so the graph's start destination is
        // current before it is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // Recorded so the last assertion can require the back arrow to return exactly here; if no
        // destination were current this would be null, and the test would then expect null.
        val start = host.navController.currentDestination?.id
        // The settings screen's premium row takes the global action.
        host.navController.navigate(R.id.action_global_premium)
        shadowOf(Looper.getMainLooper()).idle()
        // single fails the test if the navigation left zero or several PremiumFragment instances
        // in the host.
        val fragment = host.childFragmentManager.fragments.filterIsInstance<PremiumFragment>().single()
        // ViewModelProvider returns the instance already kept in the fragment's ViewModelStore
        // under the default key, if there is one, so the test reads the uiState the screen
        // renders.
        val viewModel = ViewModelProvider(fragment)[PremiumViewModel::class.java]
        // The status refresh updates the user context, and the screen shows it.
        idleUntil { viewModel.uiState.value != null }

        assertEquals(PassState.NEVER_BEEN_PREMIUM, viewModel.uiState.value!!.premiumState)
        assertFalse(viewModel.uiState.value!!.premiumActive)
        val view = fragment.requireView()
        // With no premium active, the upsell shows and the active-plan content is gone.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.premiumUpsell).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.premiumActiveContentContainer).visibility)
        assertEquals("Subscribers get", view.findViewById<TextView>(R.id.offerHeading).text.toString())

        // The upsell's button opens the plan picker.
        val button = view.findViewById<ComposeView>(R.id.ctaButton).getChildAt(0) as ViewRootForTest
        // Walks the semantics tree level by level: each element is the children of the previous
        // level, and the sequence ends on an empty level. flatten then yields nodes breadth first,
        // so the clickable node nearest the root is clicked, and first throws if no node has
        // OnClick.
        generateSequence(listOf(button.semanticsOwner.rootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }
            .flatten().first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.premiumPlansFragment, host.navController.currentDestination?.id)
        // Popping the plans screen returns to the premium screen so that its own back arrow can be
        // pressed.
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        // requireView throws if the pop had left the fragment without a view.
        fragment.requireView().findViewById<ImageView>(R.id.backImageView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(start, host.navController.currentDestination?.id)
    }

    @Test
    fun aSubscribedMemberSeesTheDateTheSubscriptionRenews() {
        // The server starts before anything else so that signIn can reach it, and the finally
        // stops it even when an assertion fails.
        val server = startStandInServer()
        try {
            // the service's premium, set by the test's own call
            server.setPremium(1, true)
            val sessions = RuntimeEnvironment.getApplication().findAppComponent().userRepositoryProvider.get() as MemberSessionRepository
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            reportValidatedInternet(true, context = activity)
            // Dispatchers.IO keeps the sign-in work off the main thread, which runBlocking holds
            // here.
            runBlocking(Dispatchers.IO) { sessions.signIn("listener@obrezo.example", "obrezo-demo") }
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            shadowOf(Looper.getMainLooper()).idle()
            host.navController.navigate(R.id.action_global_premium)
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = host.childFragmentManager.fragments.filterIsInstance<PremiumFragment>().single()
            val viewModel = ViewModelProvider(fragment)[PremiumViewModel::class.java]
            // Waits on renewalDate rather than on any uiState, since a state can be present while
            // the date is still null.
            idleUntil { viewModel.uiState.value?.renewalDate != null }

            assertEquals(PassState.ACTIVE_PREMIUM, viewModel.uiState.value!!.premiumState)
            // The text is compared as formatted, so a change to the date format or to the server's
            // renewal date breaks this assertion.
            assertEquals("Monday, January 7, 2030", fragment.requireView().findViewById<TextView>(R.id.renewalDateTextView).text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun anActiveMembershipBoughtOutsideThisAppNamesTheOtherApp() {
        val context = RuntimeEnvironment.getApplication()
        // Inflating without a parent and binding directly tests the layout and showProductsInfo
        // with no fragment, view model or navigation.
        val binding = FragmentPremiumBinding.bind(LayoutInflater.from(context).inflate(R.layout.fragment_premium, null))
        // show builds states that differ only in the app name; the trailing empty lambda fills the
        // last parameter of showProductsInfo and does nothing.
        fun show(appName: String?) = binding.showProductsInfo(PremiumProductsInfo(PassState.ACTIVE_PREMIUM,
            TransactionState(1, emptyList()), "Monday, January 5, 2026", null, null, false, null, appName,
            currentNetworkInApp = false, isTransactionInProgress = true, isPurchasedOnGooglePlay = false, isPurchasedOniTunes = false)) {}

        // With a named app, the upsell and the renewal label hide, and the other-account notice
        // names that app.
        show("Calm Current")
        assertEquals(View.GONE, binding.premiumUpsell.visibility)
        assertEquals(View.VISIBLE, binding.usedAnotherAccount.visibility)
        assertEquals(View.GONE, binding.renewalDateLabelTextView.visibility)
        assertEquals("Please use Calm Current to manage your plan", binding.usedAnotherAccount.text.toString())
        // A null name gives the generic notice, checked on the same binding right after the named
        // case.
        show(null)
        assertEquals("Your premium was purchased in another app", binding.usedAnotherAccount.text.toString())
    }
}

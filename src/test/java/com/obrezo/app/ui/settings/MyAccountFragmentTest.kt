/*
 * Covers the account screen in three tests. A signed-in member opens it from the drawer and signs
 * out. A guest context's sign-in card leads to login. The account rows lead to settings and to the
 * followed channels. The member test stores an ActivePass for the signed-in id so the plan labels
 * have a pass to show. The guest test overwrites userContextFlow after signing in. The rows test
 * waits for the home screen's first tab event before the member signs in.
 */
package com.obrezo.app.ui.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.channel.follow.ChannelTab
import app.channel.follow.ChannelsNavigatorViewModel
import app.channel.follow.InitialTabSelected
import app.billing.ActivePass
import app.billing.PremiumPass
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import app.member.MemberAccount
import app.member.MemberId
import app.user.ExpiredContext
import app.user.UnauthenticatedUser
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.signIn
import testsupport.idleUntil
import testsupport.reportValidatedInternet
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class MyAccountFragmentTest {

    /**
     * Depth first in child order, returning the first match. On the way back up, each enclosing
     * group below the one passed in replaces the result when it is clickable. For example, with
     * drawer > row (clickable) > layout > label, it returns the row, and with no clickable group
     * it returns the TextView itself.
     */
    private fun findByText(group: ViewGroup, text: String): View? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is TextView && child.text.toString() == text) return child
            if (child is ViewGroup) findByText(child, text)?.let { return if (child.isClickable) child else it }
        }
        return null
    }

    @Test
    fun theDrawersAccountEntryShowsTheMemberWithoutSignInAndSignOutOpensTheTour() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The pass below is saved under 42, the same value given to signIn here, and the returned
        // manager is used for both the pass store and userContextFlow.
        val manager = signIn(activity.findAppComponent(), "member@station.example", "42")
        // The member's premium access is a running pass, on its third of thirty days.
        runBlocking { manager.premiumPassManager.repository.store.savePass(42, "device", ActivePass(30, 3, null, null), DateTime.now()) }
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

        val drawer = activity.drawerNavigation!!.leftNavDrawer
        // The drawer entry appears on later looper turns, and it is looked up again after the wait
        // to get the view to click.
        idleUntil { findByText(drawer, activity.getString(R.string.nav_my_account)) != null }
        findByText(drawer, activity.getString(R.string.nav_my_account))!!.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MyAccountFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as MyAccountFragment
        idleUntil { fragment.binding.userLabel.text.toString() == "member@station.example" }
        assertEquals("member@station.example", fragment.binding.userLabel.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.myAccountContentContainer.visibility)
        assertEquals("Premium pass member", fragment.binding.userStatusLabel.text.toString())
        assertEquals("Day 3 of 30 of full access", fragment.binding.myPlanSection.fullAccessStatusLabel.text.toString())
        // A registered member is offered no sign-in.
        assertEquals(View.GONE, fragment.binding.signInCard.root.visibility)

        fragment.binding.signOutButton.performClick()
        // The wait needs both the unauthenticated context and the tour destination, which may
        // arrive in either order.
        idleUntil { manager.userContextFlow.value == UnauthenticatedUser.instance && host.navController.currentDestination?.id == R.id.tourFragment }
        assertEquals(UnauthenticatedUser.instance, manager.userContextFlow.value)
        assertEquals(R.id.tourFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun aGuestSignsInFromTheAccountScreensSignInCard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = signIn(activity.findAppComponent())
        // Setting userContextFlow directly replaces the signed-in context with an ExpiredContext
        // whose account is keyed guest-key.
        manager.userContextFlow.value = ExpiredContext(MemberAccount("guest-key", MemberId("43")), PremiumPass())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.myAccountFragment)
        // The as? and ?. calls keep the wait polling until the account fragment and its binding
        // exist.
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? MyAccountFragment)?.binding?.userLabel?.text?.toString() == "Guest" }
        val fragment = host.childFragmentManager.primaryNavigationFragment as MyAccountFragment
        // The wait compared the literal Guest while this compares the resource, so the resource
        // must read Guest in the test's locale.
        assertEquals(activity.getString(R.string.unregistered_user_name), fragment.binding.userLabel.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.signInCard.root.visibility)
        // A guest's account names its session key, which is no name to show.
        assertEquals("", fragment.binding.signedInUsername.text.toString())

        fragment.binding.signInCard.itemSignIn.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.loginFragment }
        assertEquals(R.id.loginFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun theAccountScreensRowsOpenTheSettingsAndTheFollowedChannels() = withStandInServer {
        val app = RuntimeEnvironment.getApplication()
        reportValidatedInternet(true)
        // Built with the package's launch intent, so the activity starts as it does from the
        // launcher.
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Taken from the activity's store, so the instance outlives the fragments and its
        // tabEvents can be read after navigating.
        val navigator = ViewModelProvider(activity)[ChannelsNavigatorViewModel::class.java]
        // The home screen opened on its list (the popular channels for the signed-out start) before the member signs in.
        idleUntil { navigator.tabEvents.value != null }
        signIn(activity.findAppComponent())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Navigates to the account screen and returns its fragment once it is primary; it is
        // called before each row because each click leaves the screen.
        val account = { host.navController.navigate(R.id.myAccountFragment); idleUntil { host.childFragmentManager.primaryNavigationFragment is MyAccountFragment }; host.childFragmentManager.primaryNavigationFragment as MyAccountFragment }

        account().binding.navSettings.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.settingsFragment }
        assertEquals(R.id.settingsFragment, host.navController.currentDestination?.id)

        account().binding.myCollectionSection.navFollowedChannels.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.channelsNavigatorFragment }
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)
        // The followed-channels row must replace the earlier start event with an initial FOLLOWED
        // tab.
        assertEquals(InitialTabSelected(ChannelTab.FOLLOWED), navigator.tabEvents.value)
    }
}

package com.obrezo.app.ui.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.billing.PremiumPass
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
import testsupport.signIn
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class MyAccountFragmentTest {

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
        val manager = signIn(activity.findAppComponent(), "member@station.example", "42")
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

        val drawer = activity.drawerNavigation!!.leftNavDrawer
        idleUntil { findByText(drawer, activity.getString(R.string.nav_my_account)) != null }
        findByText(drawer, activity.getString(R.string.nav_my_account))!!.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MyAccountFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as MyAccountFragment
        idleUntil { fragment.binding.userLabel.text.toString() == "member@station.example" }
        assertEquals("member@station.example", fragment.binding.userLabel.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.myAccountContentContainer.visibility)
        // A registered member is offered no sign-in.
        assertEquals(View.GONE, fragment.binding.signInCard.root.visibility)

        fragment.binding.signOutButton.performClick()
        idleUntil { manager.userContextFlow.value == UnauthenticatedUser.instance && host.navController.currentDestination?.id == R.id.tourFragment }
        assertEquals(UnauthenticatedUser.instance, manager.userContextFlow.value)
        assertEquals(R.id.tourFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun aGuestSignsInFromTheAccountScreensSignInCard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = signIn(activity.findAppComponent())
        manager.userContextFlow.value = ExpiredContext(MemberAccount("guest-key", MemberId("43")), PremiumPass())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.myAccountFragment)
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? MyAccountFragment)?.binding?.userLabel?.text?.toString() == "Guest" }
        val fragment = host.childFragmentManager.primaryNavigationFragment as MyAccountFragment
        assertEquals(activity.getString(R.string.unregistered_user_name), fragment.binding.userLabel.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.signInCard.root.visibility)
        // A guest's account names its session key, which is no name to show.
        assertEquals("", fragment.binding.signedInUsername.text.toString())

        fragment.binding.signInCard.itemSignIn.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.loginFragment }
        assertEquals(R.id.loginFragment, host.navController.currentDestination?.id)
    }
}

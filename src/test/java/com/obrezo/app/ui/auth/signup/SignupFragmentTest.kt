/*
 * Robolectric test of the path from log-in through the sign-up choice screen to the email form, on
 * a three-destination graph built in code. LoginFragment is the start, and its createAccount click
 * must follow the action to SignupFragment, whose Google button is checked visible. The email
 * button must then reach the signupEmailFragment id. That destination is a bare Fragment, so only
 * the navigation is checked.
 */
package com.obrezo.app.ui.auth.signup

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.obrezo.app.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
class SignupFragmentTest {

    @Test
    fun logInsCreateAccountOpensSignUpWhoseEmailMethodOpensTheEmailForm() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        val provider = navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        // Creates a fragment destination with the given id and class name.
        fun screen(id: Int, type: Class<out Fragment>) = fragments.createDestination().apply { this.id = id; setClassName(type.name) }
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        graph.addDestination(screen(R.id.loginFragment, LoginFragment::class.java).apply {
            putAction(R.id.action_loginFragment_to_signupFragment, NavAction(R.id.signupFragment))
        })
        graph.addDestination(screen(R.id.signupFragment, SignupFragment::class.java).apply {
            putAction(R.id.action_signupFragment_to_signupEmailFragment, NavAction(R.id.signupEmailFragment))
        })
        // The email form is a bare Fragment, so only its id is checked.
        graph.addDestination(screen(R.id.signupEmailFragment, Fragment::class.java))
        graph.setStartDestination(R.id.loginFragment)
        navController.graph = graph
        // The main looper is idled after setting the graph and after each click, so the next
        // fragment has replaced the old one before single() or the destination check runs.
        shadowOf(Looper.getMainLooper()).idle()

        (navHost.childFragmentManager.fragments.single() as LoginFragment).binding.createAccount.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val signup = navHost.childFragmentManager.fragments.single() as SignupFragment
        // The social sign-up buttons are reached through signupMethodsBinding, separately from the
        // email button found by id below.
        assertEquals(View.VISIBLE, signup.signupMethodsBinding.socialSignupLayout.googleButton.visibility)

        signup.requireView().findViewById<View>(R.id.emailButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.signupEmailFragment, navController.currentDestination?.id)
    }
}

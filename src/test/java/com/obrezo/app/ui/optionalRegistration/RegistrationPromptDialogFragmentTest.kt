/*
 * Tests RegistrationPromptDialogFragment inside MainActivity's nav host, after replacing the
 * host's graph with a small one. That graph holds two plain Fragment destinations, loginFragment
 * and postponedRegistrationFragment, and the prompt as a dialog destination. openPrompt builds the
 * graph, navigates to the prompt with a registrationRequired argument, and returns the shown
 * dialog fragment. The optional prompt must clear the repository's pending PromptState and stay
 * cancelable. The required prompt must not be cancelable, and its sign-up must leave it for
 * postponedRegistrationFragment.
 */
package com.obrezo.app.ui.optionalRegistration

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.fetch.PromptState
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import registrationprompt.RegistrationPromptViewModel

@RunWith(RobolectricTestRunner::class)
class RegistrationPromptDialogFragmentTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity,
     * nav host and controller from these fields.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    private val navController: NavController = navHost.navController

    /** The prompt and the screens it leads to, as the nav host's graph holds them. */
    private fun openPrompt(registrationRequired: Boolean): DialogFragment {
        // Destinations are created from the controller's own navigator provider, so they use the
        // navigators the nav host registered.
        val provider = navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        // Both screen destinations are bare Fragment classes; only their ids matter to the
        // assertions.
        graph.addDestination(fragments.createDestination().apply { id = R.id.loginFragment; setClassName(Fragment::class.java.name) })
        graph.addDestination(fragments.createDestination().apply { id = R.id.postponedRegistrationFragment; setClassName(Fragment::class.java.name) })
        graph.addDestination(provider.getNavigator(DialogFragmentNavigator::class.java).createDestination().apply {
            id = R.id.registrationPromptDialog; setClassName(RegistrationPromptDialogFragment::class.java.name)
        })
        // loginFragment as start keeps a screen under the dialog once the prompt is opened.
        graph.setStartDestination(R.id.loginFragment)
        // Assigning the graph replaces the activity's graph and navigates to the start
        // destination.
        navController.graph = graph
        // The argument key must match what the prompt reads to decide whether it is required.
        navController.navigate(R.id.registrationPromptDialog, bundleOf("registrationRequired" to registrationRequired))
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog fragment is found among the nav host's children, where
        // DialogFragmentNavigator adds it.
        return navHost.childFragmentManager.fragments.filterIsInstance<RegistrationPromptDialogFragment>().single()
    }

    @Test
    fun showingTheEncouragedPromptClearsItAndLetsItBeClosed() {
        val manager = activity.findAppComponent().registrationPromptRepositoryProvider.get()
        // A pending OPTIONAL state is set first, so the test can see the prompt clear it when
        // shown.
        manager.updatePrompt(PromptState.OPTIONAL)

        val dialog = openPrompt(registrationRequired = false).requireDialog()

        // Only showing the prompt happened in between, so showing it is what reset the state to
        // null.
        assertNull(manager.promptState.value)
        assertTrue(shadowOf(dialog).isCancelable)
    }

    @Test
    fun requiredPromptCannotBeCancelledAndSignUpLeavesItForTheSignUpScreen() {
        val fragment = openPrompt(registrationRequired = true)
        assertFalse(shadowOf(fragment.requireDialog()).isCancelable)

        // The fragment-scoped view model triggers sign-up, skipping the dismissal animation so one
        // idle finishes the transition.
        ViewModelProvider(fragment)[RegistrationPromptViewModel::class.java].signUp(dismissWithoutAnimation = true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.postponedRegistrationFragment, navController.currentDestination?.id)
        // Leaving for the sign-up screen must also remove the dialog fragment, not just change the
        // destination.
        assertTrue(navHost.childFragmentManager.fragments.none { it is RegistrationPromptDialogFragment })
    }
}

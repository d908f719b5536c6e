/*
 * Tests TourFragment, which a fresh MainActivity shows when no one is signed in. One test counts
 * the page dots and checks that Log in navigates to loginFragment. Another scrolls the pager
 * through its three pages and checks that each page's background is an opaque ColorDrawable in its
 * own colour. A third sets the install's wasPreviouslyAssociatedWithRegisteredAccount flag and
 * posts the sign-up confirmation result the log-in-instead prompt uses; it expects navigation to
 * logInInsteadDialogFragment. Every test first waits until the tour is the nav host's primary
 * navigation fragment.
 */
package com.obrezo.app.ui.onboarding.tour

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.coroutines.AppFlagsRepository
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.optionalRegistration.LogInInsteadPromptDialogFragment
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import service.TourViewModel
import java.time.Duration
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class TourFragmentTest {

    @Test
    fun theTourShowsADotPerPageAndItsLogInButtonOpensTheLogInScreen() {
        // Each test builds its own activity, so the tour is the start destination again.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        // the signed-out start shows the tour
        idleUntil { navHost.childFragmentManager.primaryNavigationFragment is TourFragment }

        // single() also asserts that the tour is the nav host's only child fragment at this point.
        val tour = navHost.childFragmentManager.fragments.single() as TourFragment
        // One dot is expected for each of the three pages.
        assertEquals(3, tour.requireView().findViewById<android.widget.LinearLayout>(R.id.viewPagerCountDots).childCount)
        tour.requireView().findViewById<Button>(R.id.logInButton).performClick()
        // The click's navigation is committed on the main looper; idling runs it before the
        // destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }

    @Test
    fun eachTourPageShowsItsOwnSolidPlaceholder() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        idleUntil { navHost.childFragmentManager.primaryNavigationFragment is TourFragment }
        // The pager lives in the tour's view, reached through the primary navigation fragment.
        val pager = navHost.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<ViewPager2>(R.id.pager)

        val colours = (0 until 3).map { position ->
            pager.setCurrentItem(position, false)
            // ViewPager2 keeps a RecyclerView as its first child. The lambda looks the holder up
            // anew on each call, since the page may be bound only after later layout passes.
            val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView }
            // A 16 ms step, about one frame, is used until the page is shown and laid out with a
            // non-zero size.
            idleUntil(step = Duration.ofMillis(16)) { page()?.let { it.isShown && it.width > 0 && it.height > 0 } == true }
            assertTrue(page()!!.isShown && page()!!.width > 0 && page()!!.height > 0)
            (page()!!.background as ColorDrawable).color
        }
        // one opaque colour a page, each its own
        assertTrue(colours.all { Color.alpha(it) == 255 })
        // Three distinct colours: a repeated colour on two pages would leave a set of size 2.
        assertEquals(3, colours.toSet().size)
    }

    @Test
    fun theTourHearsTheLogInInsteadPromptsConfirmation() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        idleUntil { navHost.childFragmentManager.primaryNavigationFragment is TourFragment }
        // The activity-scoped TourViewModel gives access to the same preference repository the
        // tour reads.
        val vm = ViewModelProvider(activity)[TourViewModel::class.java]
        // The flag is set before the result is posted, so the tour's answer sees it.
        runBlocking { (vm.readPreferenceUseCase.repository as AppFlagsRepository).preferences
            .setBoolean("wasPreviouslyAssociatedWithRegisteredAccount", true) }

        // (posted as the prompt posts it, on its parent fragment manager: the nav host's)
        navHost.childFragmentManager.setFragmentResult(LogInInsteadPromptDialogFragment.UNREGISTERED_SIGNUP_CONFIRMED_KEY, Bundle())
        // the tour answers as it answers Create account: with this install's flag set, the prompt
        idleUntil(seconds = 10) { navHost.navController.currentDestination?.id != R.id.tourFragment }
        // With the flag set, the tour answers by opening the log-in-instead dialog rather than
        // signing up.
        assertEquals(R.id.logInInsteadDialogFragment, navHost.navController.currentDestination?.id)
    }
}

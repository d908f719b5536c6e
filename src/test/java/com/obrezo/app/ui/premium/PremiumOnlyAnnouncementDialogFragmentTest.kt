/*
 * Opens the premium-only announcement dialog through MainActivity's global action and waits for
 * its view model to decide eligibility. It then confirms the dialog and waits for it to leave the
 * host's fragment manager.
 */
package com.obrezo.app.ui.premium

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.premium.plans.PremiumOnlyAnnouncementArgs
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodels.PremiumOnlyAnnouncementViewModel
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class PremiumOnlyAnnouncementDialogFragmentTest {

    @Test
    fun theGlobalActionShowsTheGiftAnnouncementWhichOnlyConfirmingCloses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The arguments go through PremiumOnlyAnnouncementArgs.toBundle, so the bundle's keys are
        // the ones that class defines.
        host.navController.navigate(R.id.action_global_premiumOnlyAnnouncementDialog, PremiumOnlyAnnouncementArgs(7, false).toBundle())
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<PremiumOnlyAnnouncementDialogFragment>().single()
        val viewModel = ViewModelProvider(fragment)[PremiumOnlyAnnouncementViewModel::class.java]
        // Shown once the user context is loaded; outside reminder mode it offers the gift.
        idleUntil { viewModel.eligible.value != null }
        assertEquals(true, viewModel.eligible.value)
        // A non-cancelable dialog ignores back presses and taps outside, which leaves confirm as
        // the way out this test covers.
        assertFalse(shadowOf(fragment.requireDialog()).isCancelable)

        viewModel.confirm()
        // Fragment removal happens on later looper turns, hence the wait on the fragment list
        // before asserting.
        idleUntil { host.childFragmentManager.fragments.none { it is PremiumOnlyAnnouncementDialogFragment } }
        assertTrue(host.childFragmentManager.fragments.none { it is PremiumOnlyAnnouncementDialogFragment })
    }
}

/*
 * Saves a ready pass for member 1 in the pass repository's store and opens that member's session,
 * both inside one runBlocking. It first checks that the pass surfaces as a PremiumPassActivation
 * consent in the user context, before any activity exists. Only then does it build MainActivity
 * and navigate to settings, expecting the announcement dialog to be added without the test
 * navigating to it.
 */
package com.obrezo.app.ui.premium

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.billing.PremiumPassActivation
import app.billing.ReadyPass
import app.member.MemberSession
import app.member.SessionMember
import app.session.MemberSessionRepository
import app.user.UserContextBase
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil

/** A member whose stored premium pass waits to be activated is offered it on a screen for members. */
@RunWith(RobolectricTestRunner::class)
class PremiumPassAnnouncementTest {

    @Test
    fun aReadyPassOpensThePremiumAnnouncement() {
        val component = RuntimeEnvironment.getApplication().findAppComponent()
        val users = component.authenticationService()
        val sessions = component.userRepositoryProvider.get() as MemberSessionRepository
        runBlocking {
            // The pass is saved for member id 1, the same id as the session opened next, and its 7
            // days are what both checks below expect in the consent.
            users.premiumPassManager.repository.store.savePass(1, "device", ReadyPass(7), DateTime.now())
            sessions.open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false)))
        }
        // The stored pass reaches the member's user context.
        idleUntil { ((users.userContext.value as? UserContextBase)?.getConsent() as? PremiumPassActivation)?.durationDays == 7 }
        // The as? casts in the wait keep it polling while the context or the consent is of another
        // type; the plain casts here fail the test if that is still so.
        assertEquals(7, ((users.userContext.value as UserContextBase).getConsent() as PremiumPassActivation).durationDays)

        // The activity is built only after the consent is in the user context.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        shadowOf(Looper.getMainLooper()).idle()
        // A screen that needs a signed-in member (settings) asks for the pass's activation.
        host.navController.navigate(R.id.action_global_settings)
        // The dialog is added by the app after settings opens, so the test waits on the fragment
        // list rather than on a destination it chose.
        idleUntil { host.childFragmentManager.fragments.any { it is PremiumOnlyAnnouncementDialogFragment } }
        assertTrue(host.childFragmentManager.fragments.any { it is PremiumOnlyAnnouncementDialogFragment })
    }
}

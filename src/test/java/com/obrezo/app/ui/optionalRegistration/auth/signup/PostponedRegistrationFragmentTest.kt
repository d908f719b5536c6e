/*
 * Checks the optional sign-up screen opened straight from MainActivity's nav host: its log-in
 * option starts hidden, and its email button navigates to signupEmailFragment.
 */
package com.obrezo.app.ui.optionalRegistration.auth.signup

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostponedRegistrationFragmentTest {

    @Test
    fun theOptionalSignUpHidesTheLogInOptionByDefaultAndItsEmailMethodOpensTheEmailForm() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        // The screen is reached by destination id directly; the test relies on no argument being
        // required.
        navController.navigate(R.id.postponedRegistrationFragment)
        shadowOf(Looper.getMainLooper()).idle()

        // single() asserts the screen is the nav host's only child after navigation.
        val screen = navHost.childFragmentManager.fragments.single() as PostponedRegistrationFragment
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.loginOptionContainer).visibility)
        screen.requireView().findViewById<View>(R.id.emailButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The email button's navigation is committed by the preceding idle.
        assertEquals(R.id.signupEmailFragment, navController.currentDestination?.id)
    }
}

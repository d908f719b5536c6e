package com.obrezo.app.ui.onboarding.tour

import android.os.Looper
import android.widget.Button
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
class TourFragmentTest {

    @Test
    fun theTourShowsADotPerPageAndItsLogInButtonOpensTheLogInScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        navController.navigate(R.id.tourFragment)
        shadowOf(Looper.getMainLooper()).idle()

        val tour = navHost.childFragmentManager.fragments.single() as TourFragment
        assertEquals(3, tour.requireView().findViewById<android.widget.LinearLayout>(R.id.viewPagerCountDots).childCount)
        tour.requireView().findViewById<Button>(R.id.logInButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }
}

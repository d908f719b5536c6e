package com.obrezo.app.ui

import android.os.Looper
import android.view.View
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun mainScreenStartsLockedWhileThereIsNoInternet() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.mainViewModel.isNoInternetLocked())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noInternetModeContentOverlay).visibility)
    }
}

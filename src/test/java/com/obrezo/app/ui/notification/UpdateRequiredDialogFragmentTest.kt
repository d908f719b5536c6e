/*
 * One test navigates straight to the update-required dialog. It checks that the dialog cannot be
 * cancelled, that its positive button starts an activity for the market URI of the app's own
 * package, and that the dialog is still showing afterwards.
 */
package com.obrezo.app.ui.notification

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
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

@RunWith(RobolectricTestRunner::class)
class UpdateRequiredDialogFragmentTest {

    @Test
    fun theUpdateButtonOpensTheStoreListingAndTheDialogStays() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.updateRequiredDialogFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<UpdateRequiredDialogFragment>().single()
        // The cast targets the AndroidX AlertDialog, unlike the platform AlertDialog used in the
        // notification start test, and fails if the fragment builds the other kind.
        val dialog = fragment.requireDialog() as AlertDialog
        assertFalse(fragment.isCancelable)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity takes the most recently recorded intent, and dataString is its full
        // URI.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(dialog.isShowing)
    }
}

/*
 * Each test puts a type and a message into the server's mobileNotification map, starts a visible
 * MainActivity, and waits for the nav controller to reach the dialog expected for that type. start
 * then passes the controller and host to a per-test check, which runs while the server is still
 * up. An announcement leads to the generic notification dialog, and forced_update leads to the
 * update-required dialog.
 */
package com.obrezo.app.ui.notification

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import testsupport.idleUntil

/** The service's mobile notification opens its dialog once the main screen has started. */
@RunWith(RobolectricTestRunner::class)
class MobileNotificationStartTest {

    /** Starts the main screen against a stand-in that sends [type] and waits until [destination] shows (or a minute). */
    private fun start(type: String, destination: Int, check: (NavController, NavHostFragment) -> Unit) {
        withStandInServer { server ->
            server.mobileNotification = mapOf("type" to type, "message" to "Maintenance tonight")
            // validated internet (the app's client refuses calls without it)
            reportValidatedInternet()
            // visible() attaches the window, so dialogs the activity shows once started actually
            // get shown.
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            // Polls every 100 ms. If the destination never shows, the assertion below fails and
            // reports the destination actually reached.
            idleUntil(step = java.time.Duration.ofMillis(100)) { host.navController.currentDestination?.id == destination }
            assertEquals(destination, host.navController.currentDestination?.id)
            check(host.navController, host)
        }
    }

    @Test
    fun anAnnouncementShowsItsMessageUntilOk() = start("announcement", R.id.genericNotificationDialogFragment) { navController, host ->
        val fragment = host.childFragmentManager.fragments.filterIsInstance<GenericNotificationDialogFragment>().single()
        val dialog = fragment.requireDialog() as AlertDialog
        // android.R.id.message is the platform AlertDialog's message view.
        assertEquals("Maintenance tonight", dialog.findViewById<TextView>(android.R.id.message).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The test only requires that the dialog is no longer current; it accepts any destination
        // that follows.
        assertNotEquals(R.id.genericNotificationDialogFragment, navController.currentDestination?.id)
    }

    @Test
    fun aForcedUpdateOpensTheUpdateRequiredDialog() = start("forced_update", R.id.updateRequiredDialogFragment) { _, _ -> }
}

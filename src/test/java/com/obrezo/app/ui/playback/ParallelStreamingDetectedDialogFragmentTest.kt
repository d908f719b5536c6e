/*
 * Tests ParallelStreamingDetectedDialogFragment in a bare FragmentActivity with its own
 * NavHostFragment and a two-destination route graph. An active ParallelStreamingModalRequest is
 * set on the repository from the app component. Showing the dialog must leave that request in
 * place, and dismissing it must clear the repository's activeRequest.
 */
package com.obrezo.app.ui.playback

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.playback.monitor.ParallelStreamingModalRequest
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ParallelStreamingDetectedDialogFragmentTest {

    @Test
    fun closingTheDialogAcknowledgesTheParallelStreamAtTheDetector() {
        // A plain FragmentActivity keeps MainActivity's own navigation out of the test.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController is usable on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val navController = host.navController
        // The dialog's route takes networkName as an optional, nullable string query argument.
        navController.graph = navController.createGraph(startDestination = "start") {
            fragment<Fragment>("start")
            dialog<ParallelStreamingDetectedDialogFragment>("parallel?networkName={networkName}") {
                argument("networkName") { type = NavType.StringType; nullable = true }
            }
        }
        val detector = activity.findAppComponent().parallelStreamingRepositoryProvider.get()
        // The request carries the network name "Kitchen" and an empty callback.
        val request = ParallelStreamingModalRequest("Kitchen") {}
        runBlocking { detector.setActiveRequest(request) }

        navController.navigate("parallel?networkName=Kitchen")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ParallelStreamingDetectedDialogFragment>().single()
        // Opening the dialog alone must not consume the request.
        assertEquals(request, detector.activeRequest)

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // The acknowledgement may complete after the looper idles once, so the null request is
        // polled for.
        idleUntil { detector.activeRequest == null }
        assertNull(detector.activeRequest)
    }
}

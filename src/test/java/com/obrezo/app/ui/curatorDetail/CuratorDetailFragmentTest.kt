/*
 * One test opens the curator page through its global action with CuratorDetailFragmentArgs,
 * running against withStandInServer with a signed-in member. It reads the RecyclerView's attached
 * rows as text. The curator row must come first, with its name and description on two lines,
 * followed by the playlists in the expected order.
 */
package com.obrezo.app.ui.curatorDetail

import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import curatordetail.CuratorDetailFragmentArgs
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.withStandInServer
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class CuratorDetailFragmentTest {

    @Test
    fun thePageListsTheCuratorAndItsPlaylistsFromTheService() {
        withStandInServer {
            // the system reports validated internet, so the app's requests go out
            reportValidatedInternet()
            // visible() attaches the window so the RecyclerView lays out and creates child views
            // that can be read.
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            signIn(activity.findAppComponent(), id = "1")
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            host.navController.navigate(R.id.action_global_curatorDetailFragment, CuratorDetailFragmentArgs("ada").toBundle())
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = host.childFragmentManager.fragments.filterIsInstance<CuratorDetailFragment>().single()
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.curatorRecyclerView)
            // Only attached children are read, and each is cast to TextView. A row of another view
            // type would throw ClassCastException.
            val rows = { (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }
            val expected = listOf("Ada\nPicks jazz", "Jazz Evening", "House Party")
            // The check polls every 100 ms, since the rows appear only after the service answers
            // and the list lays them out.
            idleUntil(step = java.time.Duration.ofMillis(100)) { rows() == expected }

            assertEquals(expected, rows())
        }
    }
}

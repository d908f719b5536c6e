/*
 * Checks in Robolectric that the expanded player's follow action for a playlist reaches the server
 * run by withStandInServer and comes back as a result. The test reports validated internet and
 * builds MainActivity. It idles the main looper so the player host fragment and its expanded
 * player exist, then signs in member 1. Finally it calls the player view model directly and waits
 * on its followResult.
 */
package com.obrezo.app.ui.player

import android.os.Looper
import app.player2.CastEvent
import app.playlists.Playlist
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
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
class ExpandedPlayerPlaylistFollowTest {

    @Test
    fun theFollowButtonFollowsThePlayingPlaylistThroughTheService() {
        withStandInServer {
            reportValidatedInternet()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Runs the work that setup posted, so the player host fragment and its child fragments
            // are attached before they are looked up.
            shadowOf(Looper.getMainLooper()).idle()
            signIn(activity.findAppComponent(), id = "1")
            val player = activity.supportFragmentManager.findFragmentByTag("MainActivity.PlayerHostFragment")!!
            val viewModel = (player.childFragmentManager.findFragmentById(R.id.expandedPlayerContainer) as ExpandedPlayerFragment).playerViewModel
            val playlist = Playlist(1, "Jazz Evening", "jazz-evening", null, null, null, null, null, null, null, null, null, null, null)

            // what the follow toggle sends for a playing playlist
            viewModel.sendFollowAction(true, playlist)
            // The follow request finishes on later looper turns, so the looper keeps running until
            // followResult holds a value.
            idleUntil { viewModel.followResult.value != null }

            assertEquals(CastEvent.PLAYLIST_FOLLOWED, viewModel.followResult.value)
        }
    }
}

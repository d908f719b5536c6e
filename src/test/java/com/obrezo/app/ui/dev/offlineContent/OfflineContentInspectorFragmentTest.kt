/*
 * One test stores a content entry for a channel together with two tracks, one completed and one
 * queued, in the offline tracks repository. It then reaches the inspector through
 * PremiumOnlyAnnouncementNavigation's "downloads" destination. The inspector's view model must
 * join the entry with its tracks into one row that counts one completed track out of two stored,
 * and must report a bufferStatus of 1.
 */
package com.obrezo.app.ui.dev.offlineContent

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.artwork.RadioByIdContent
import app.navigation3.PremiumOnlyAnnouncementNavigation
import app.offline.cleanup.DownloadState
import app.offline.content.TrackInfo
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import offlinecontent.OfflineContentInspectorViewModel
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class OfflineContentInspectorFragmentTest {

    @Test
    fun theDevDownloadsKeyOpensTheInspectorWhichListsTheSyncedContentWithItsDownloadedTracks() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val tracks = activity.findAppComponent().offlineTracksRepository()
        val channel = RadioByIdContent(7L)
        // runBlocking waits for the writes on Dispatchers.IO, so the data is stored before the
        // screen opens.
        runBlocking(Dispatchers.IO) {
            tracks.addContentEntry(channel)
            // The two tracks differ in id, title, URI and download state. Only the state affects
            // the counts asserted below.
            tracks.addTrack(channel, TrackInfo(1L, "Artist", "Done", Duration.standardMinutes(3), null, URI("http://127.0.0.1/1"), 10L, null), DownloadState.COMPLETED)
            tracks.addTrack(channel, TrackInfo(2L, "Artist", "Queued", Duration.standardMinutes(3), null, URI("http://127.0.0.1/2"), 10L, null), DownloadState.QUEUED)
        }

        // The account screen's developer destination "downloads".
        assertTrue(PremiumOnlyAnnouncementNavigation(host.navController, 1).tryNavigate("downloads"))
        // Navigation settles asynchronously, so the test waits until the inspector is the primary
        // fragment before casting.
        idleUntil { host.childFragmentManager.primaryNavigationFragment is OfflineContentInspectorFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as OfflineContentInspectorFragment
        assertEquals("Offline content inspector", activity.title)
        val viewModel = ViewModelProvider(fragment)[OfflineContentInspectorViewModel::class.java]
        // joinedContent stays empty until the repository data has been joined.
        idleUntil { viewModel.joinedContent.value.isNotEmpty() }
        val content = viewModel.joinedContent.value.single()
        assertEquals(channel, content.contentId)
        // Only the COMPLETED track counts as completed, while both tracks count as stored.
        assertEquals(1, content.completedTracks)
        assertEquals(2, content.storedTracks)
        // bufferStatus is awaited on its own, because it can update after joinedContent.
        idleUntil { viewModel.bufferStatus.value == 1 }
        assertEquals(1, viewModel.bufferStatus.value)
    }
}

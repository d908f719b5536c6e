/*
 * Builds suspend blocks that run track maintenance through the data source's offline content
 * repository. The observing block collects a Room flow over OfflineTrackEntity, so it keeps
 * running until its scope is cancelled. Because it uses collectLatest, work on one emission is
 * cancelled when a newer emission arrives. The other blocks each make a single repository call and
 * return.
 */
package app.data.sync

import androidx.room.CoroutinesRoom
import app.auth.AuthCallback
import app.offline.cleanup.DownloadState
import app.offline2.OfflineTrackRepository
import app.offline2.OfflineTrackRepositoryImpl
import app.offline2.TrackCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Observes the offline track table and hands every emission to a [TrackCollector].
 */
internal fun LocalOfflineContentDataSource.collectTrackChangesBlock(): suspend CoroutineScope.() -> Unit = {
    CoroutinesRoom.createFlow(
        (offlineContentStore.trackDao as OfflineTrackRepositoryImpl).db,
        false,
        arrayOf("OfflineTrackEntity"),
        AuthCallback(20),
    ).collectLatest(TrackCollector(2, 0, null))
}

internal fun LocalOfflineContentDataSource.refreshTracksBlock(): suspend CoroutineScope.() -> Unit = {
    offlineContentStore.refreshTracks()
}

internal fun LocalOfflineContentDataSource.loadTracksBlock(): suspend CoroutineScope.() -> Any? = {
    offlineContentStore.loadTracks()
}

internal fun LocalOfflineContentDataSource.updateStoppedTracksBlock(): suspend CoroutineScope.() -> Any? = {
    offlineContentStore.updateTracksInStates(setOf(DownloadState.STOPPED), null)
}

/**
 * Targets the repository's full active-state set, while the stopped update above targets STOPPED
 * alone.
 */
internal fun LocalOfflineContentDataSource.updateActiveTracksBlock(): suspend CoroutineScope.() -> Any? = {
    offlineContentStore.updateTracksInStates(OfflineTrackRepository.activeStates, null)
}

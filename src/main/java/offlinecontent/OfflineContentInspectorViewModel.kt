package offlinecontent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.channel.ChannelUseCase
import app.detail2.DetailNavDestination
import app.offline.cleanup.DownloadState
import app.offline.cleanup.OfflineContentManager
import app.offline2.OfflineContentRepository
import app.playlists.usecase.GetPlaylistUseCase
import common.OfflineContentLookup
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.joda.time.Duration
import storage.StorageUsageUseCase
import upcomingevents.ShowRepositoryHolder

/** One synced content as the inspector lists it: its title, its sync state, and its downloaded of stored tracks. */
data class InspectedContent(val contentId: Any, val title: String?, val state: Any, val completedTracks: Int, val storedTracks: Int)

/**
 * The offline content inspector (a developer screen): whether content may be downloaded now, the
 * target buffer, how many tracks are downloaded, and every synced content with its tracks. The
 * flows are built on first read, once the screen has set the sources.
 */
class OfflineContentInspectorViewModel : ViewModel() {
    lateinit var offlineTracksRepository: OfflineContentRepository
    lateinit var offlineChannelsRepository: ChannelUseCase
    var downloadManager: Any? = null
    lateinit var offlinePlaylistsRepository: GetPlaylistUseCase
    lateinit var downloadQueue: OfflineContentManager
    lateinit var offlineShowsRepository: ShowRepositoryHolder
    lateinit var offlineEpisodesRepository: ShowRepositoryHolder
    lateinit var storageStats: StorageUsageUseCase
    lateinit var contentLookup: OfflineContentLookup

    var navigation: DetailNavDestination? = null

    /** Null until known. */
    val contentDownloadEnabled: StateFlow<Boolean?> by lazy {
        downloadQueue._offlineAvailability.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /** The target buffer duration; null until the settings were read. */
    val bufferSize: StateFlow<Duration?> by lazy { downloadQueue.configRepository.targetBufferDurationFlow }

    val joinedContent: StateFlow<List<InspectedContent>> by lazy {
        downloadQueue.offlineItems.map { items ->
            val tracks = contentLookup.tracksByContent()
            items.map { item ->
                val stored = tracks[item.contentId].orEmpty()
                InspectedContent(item.contentId, contentLookup.titleOf(item.contentId), item.state,
                    stored.count { it.downloadState == DownloadState.COMPLETED }, stored.size)
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }

    /** How many tracks of the synced content are downloaded. */
    val bufferStatus: StateFlow<Int> by lazy {
        joinedContent.map { list -> list.sumOf { it.completedTracks } }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    }
}
